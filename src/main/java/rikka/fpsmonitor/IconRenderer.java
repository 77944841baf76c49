/*
 * Renders a Drawable into a new square iconSize × iconSize ARGB bitmap. Adaptive icons are inset
 * by a padding, while other drawables are aspect-fitted and scaled about the centre. One Canvas
 * and one Rect are reused across calls: renderIcon attaches the target bitmap, draws, restores the
 * drawable's bounds and detaches the bitmap. Because of that shared state, calls must not overlap.
 * getIconPack lazily creates one IconProcessor per renderer, and close resets only the index and
 * active flag.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class IconRenderer implements AutoCloseable {

    public static final int BACKGROUND_COLOR = Color.rgb(0xF5, 0xF5, 0xF5);

    public final Context appContext;
    public final boolean featureEnabled;
    public final int iconSize;
    public IconProcessor iconPack;
    public IconEffect iconEffect;
    public final PackageManager packageManager;
    public final IconColorHelper colorHelper;

    public final Canvas canvas;
    public final Rect savedBounds = new Rect();
    public Drawable currentDrawable;

    public int currentIndex = -1;
    public boolean active;

    public IconRenderer(Context context, int iconSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.appContext = context.getApplicationContext();
        this.packageManager = this.appContext.getPackageManager();
        this.colorHelper = new IconColorHelper();
        this.canvas = new Canvas();
        // The filter clears dithering and forces bitmap filtering on every draw made through this
        // canvas, whatever the paint passed in.
        this.canvas.setDrawFilter(new PaintFlagsDrawFilter(
                Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG
        ));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(BACKGROUND_COLOR);
        paint.setTextSize(20.0f * context.getResources().getDisplayMetrics().density);
        this.featureEnabled = true;
        this.iconSize = iconSize;
        this.currentIndex = -1;
        this.active = false;
    }

    /**
     * scale is a fraction of iconSize. A new bitmap is returned on each call, and the caller owns
     * it.
     */
    public final Bitmap renderIcon(Drawable drawable, float scale) {
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        // A null drawable yields a fully transparent bitmap.
        if (drawable == null) {
            return bitmap;
        }
        Canvas target = this.canvas;
        target.setBitmap(bitmap);
        Rect rect = drawable.getBounds();
        Rect saved = this.savedBounds;
        // The drawable's bounds are copied so they can be put back at the end, because setBounds
        // below changes state that other users of the drawable see.
        saved.set(rect);
        if (drawable instanceof AdaptiveIconDrawable) {
            // The padding is the larger of a fixed border and the inset implied by scale. For
            // iconSize 144 and scale 0.9: ceil(1.5) = 2 and round(7.2) = 7, so the padding is 7
            // and the icon spans 7..137. With scale 1.0, the border of 2 still applies.
            int padding = Math.max((int) Math.ceil(iconSize * (1.5f / 144.0f)), Math.round((iconSize * (1.0f - scale)) / 2f));
            int l = 0;
            int t = 0;
            int sz = iconSize - padding * 2;
            drawable.setBounds(l, t, sz, sz);
            target.translate(padding, padding);
            // Drawables of type IconDrawable.Custom are drawn through drawCustom() rather than
            // draw(target).
            if (drawable instanceof IconDrawable.Custom) {
                ((IconDrawable.Custom) drawable).drawCustom();
            } else {
                drawable.draw(target);
            }
            // The translation is undone so the shared canvas returns to its untranslated state.
            target.translate(-padding, -padding);
        } else {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bmp = bitmapDrawable.getBitmap();
                // A bitmap with DENSITY_NONE is given the display metrics as its target density
                // before its intrinsic size is read.
                if (bmp != null && bmp.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(this.appContext.getResources().getDisplayMetrics());
                }
            }
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int w = iconSize;
            int h = w;
            // Aspect fit: a 200×100 drawable at iconSize 144 has ratio 2, so w = 144, h = 72 and
            // the bounds are (0, 36, 144, 108). Square drawables, or ones with a non-positive
            // intrinsic size, fill the whole square.
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                float ratio = intrinsicWidth / (float) intrinsicHeight;
                if (intrinsicWidth > intrinsicHeight) {
                    w = iconSize;
                    h = (int) (iconSize / ratio);
                } else if (intrinsicHeight > intrinsicWidth) {
                    h = iconSize;
                    w = (int) (iconSize * ratio);
                }
            }
            int left = (iconSize - w) / 2;
            int top = (iconSize - h) / 2;
            int right = left + w;
            int bottom = top + h;
            drawable.setBounds(left, top, right, bottom);
            target.save();
            // Scales about the centre, using integer division for the pivot. save/restore undoes
            // the scale for the next call.
            target.scale(scale, scale, iconSize / 2, iconSize / 2);
            drawable.draw(target);
            target.restore();
        }
        drawable.setBounds(saved);
        // Detaching the bitmap keeps the shared canvas from holding a reference to the returned
        // bitmap.
        target.setBitmap(null);
        return bitmap;
    }

    /**
     * Both intrinsic dimensions equal the bitmap width, so renderIcon's aspect fit treats it as
     * square and fills the full iconSize.
     */
    public static final class BitmapWrapperDrawable extends BitmapDrawable {
        public BitmapWrapperDrawable(Bitmap bmp) {
            super(null, bmp);
        }

        // Both dimensions report the bitmap width.
        @Override
        public final int getIntrinsicHeight() {
            return getBitmap().getWidth();
        }

        @Override
        public final int getIntrinsicWidth() {
            return getBitmap().getWidth();
        }
    }

    /**
     * Created on first call and reused afterwards. There is no synchronization.
     */
    public final IconProcessor getIconPack() {
        if (this.iconPack == null) {
            this.iconPack = new IconProcessor(this.iconSize, this.appContext, this.featureEnabled);
        }
        return this.iconPack;
    }

    /**
     * Restores currentIndex and active to their constructor values. The canvas and iconPack are
     * left as they are.
     */
    @Override
    public final void close() {
        this.currentIndex = -1;
        this.active = false;
    }

}
