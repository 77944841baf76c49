// Stand-in for the obfuscated colour picker dialog (d) that AlphaSeekBarListener reads: its four
// transparency members under those names; the real ColorPickerDialog keeps them package-private.
package com.jaredrummler.android.colorpicker;

import android.widget.LinearLayout;
import android.widget.TextView;

public class d {
    /** The transparency percentage label. */
    public TextView B0;
    /** The preset swatches. */
    public Palette y0;
    /** The row of shade panels. */
    public LinearLayout z0;
    /** The colour being picked. */
    public int u0;

    /** The library's swatch adapter; h is the colour array it draws. */
    public static final class Palette extends ColorPaletteAdapter {
        public final int[] h;

        public Palette(OnColorSelectedListener listener, int[] colors, int selectedPosition, int colorShape) {
            super(listener, colors, selectedPosition, colorShape);
            this.h = colors;
        }
    }
}
