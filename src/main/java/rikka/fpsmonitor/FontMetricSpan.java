/*
 * Measures a replacement span by scaling values from a metadata table to the paint's font height.
 * getSize reads the paint's metrics into a reused instance and divides the em height by the
 * table's slot 14 value to get the scale, which is kept in a field. It returns the slot 12 value
 * times that scale as the width and copies the paint's vertical metrics into the caller's object.
 */
package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public abstract class FontMetricSpan extends ReplacementSpan {

    public final Metadata metadata;

    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public float scale = 1.0F;

    public FontMetricSpan(Metadata metadata) {
        if (metadata == null) {
            throw new NullPointerException("metadata cannot be null");
        } else {
            this.metadata = metadata;
        }
    }

    @Override
    public final int getSize(Paint paint, @SuppressLint({"UnknownNullness"}) CharSequence input, int i, int j, Paint.FontMetricsInt outPaintFontMetrics) {
        Paint.FontMetricsInt fontMetrics = this.fontMetrics;
        paint.getFontMetricsInt(fontMetrics);
        float emSize = 1.0F * (float)Math.abs(fontMetrics.descent - fontMetrics.ascent);
        Metadata metadata = this.metadata;
        FlatTable flatTable = metadata.getTable();
        int offset = flatTable.getSlotOffset(14);
        // For example, ascent -30 and descent 10 give an em size of 40, and a slot 14 value of 20
        // gives a scale of 2.
        this.scale = emSize / (float) (offset != 0 ? flatTable.buffer.getShort(offset + flatTable.tableOffset) : 0);
        FlatTable flatTable1 = metadata.getTable();
        int offset1 = flatTable1.getSlotOffset(14);
        if (offset1 != 0) {
            flatTable1.buffer.getShort(offset1 + flatTable1.tableOffset);
        }

        FlatTable flatTable2 = metadata.getTable();
        int offset2 = flatTable2.getSlotOffset(12);
        // The scaled width is truncated to int and then to short, so a slot 12 value of 15 at
        // scale 2 returns 30.
        short width = (short) (int) ((offset2 != 0 ? flatTable2.buffer.getShort(offset2 + flatTable2.tableOffset) : (short) 0) * this.scale);
        if (outPaintFontMetrics != null) {
            outPaintFontMetrics.ascent = fontMetrics.ascent;
            outPaintFontMetrics.descent = fontMetrics.descent;
            outPaintFontMetrics.top = fontMetrics.top;
            outPaintFontMetrics.bottom = fontMetrics.bottom;
        }
        return width;
    }
}
