/*
 * Applies a transparency seek bar to a color picker dialog: each progress change rewrites the
 * alpha of every palette color, every shade panel and the dialog's current color, keeping their
 * red, green and blue. The dialog's adapter, shades layout and percentage text are shared state
 * that this listener edits directly.
 */
package com.jaredrummler.android.colorpicker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;

import java.util.Locale;

public final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ColorPickerDialog dialog;

    public AlphaSeekBarListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is shown as a truncated share of 255, so progress 90 gives (int) 35.29 = "35%".
        // Alpha is 255 minus progress, so higher progress means more transparency.
        dialog.transparencyPercText.setText(String.format(Locale.ENGLISH, "%d%%", (int) (progress * 100.0d / 255.0d)));
        int alpha = 255 - progress;
        for (int i = 0; i < dialog.adapter.colors.length; i++) {
            int color = dialog.adapter.colors[i];
            dialog.adapter.colors[i] = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }
        dialog.adapter.notifyDataSetChanged();
        for (int i = 0; i < dialog.shadesLayout.getChildCount(); i++) {
            FrameLayout frameLayout = (FrameLayout) dialog.shadesLayout.getChildAt(i);
            ColorPanelView colorPanelView = frameLayout.findViewById(R.id.cpv_color_panel_view);
            ImageView imageView = frameLayout.findViewById(R.id.cpv_color_image_view);
            // Caches the panel's original border color on the first change, before any border is
            // altered, so it can be restored once alpha rises above 165.
            if (frameLayout.getTag() == null) {
                frameLayout.setTag(colorPanelView.getBorderColor());
            }
            int alphaColor = Color.argb(alpha, Color.red(colorPanelView.getColor()), Color.green(colorPanelView.getColor()), Color.blue(colorPanelView.getColor()));
            if (alpha <= 165) {
                // OR with Color.BLACK sets the alpha byte to 0xFF, giving an opaque border in the
                // shade's own RGB.
                colorPanelView.setBorderColor(Color.BLACK | alphaColor);
            } else {
                colorPanelView.setBorderColor((Integer) frameLayout.getTag());
            }
            // Only panels whose tag is true tint their icon: black when alpha is at most 165 or
            // the color is bright, white otherwise.
            if (colorPanelView.getTag() != null && (Boolean) colorPanelView.getTag()) {
                if (alpha <= 165) {
                    imageView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                } else if (ColorUtils.calculateLuminance(alphaColor) >= 0.65d) {
                    imageView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                } else {
                    imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }
            colorPanelView.setColor(alphaColor);
        }
        dialog.color = Color.argb(alpha, Color.red(dialog.color), Color.green(dialog.color), Color.blue(dialog.color));
    }
}
