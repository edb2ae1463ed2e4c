package com.torvalio.weather.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws a line of text onto a transparent bitmap, so RemoteViews (widgets, notifications) can
 * show it in a typeface of the app's choosing. One operation under the names the callers use.
 */
public class BitmapTextRenderer {

    /**
     * @param textSizePx text size in pixels
     * @param color      ARGB text colour
     * @return an ARGB_8888 bitmap just large enough for the text (at least 1 x 1)
     */
    public static Bitmap render(Context context, String text, Typeface typeface, int textSizePx,
                                int color) {
        String value = text != null ? text : "";
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        paint.setTextSize(textSizePx);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(value));
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        // The baseline sits one ascent below the top (ascent is negative).
        canvas.drawText(value, 0, -metrics.ascent, paint);
        return bitmap;
    }

    /** Same as {@link #render}. */
    public static Bitmap renderText(Context context, String text, Typeface typeface,
                                    int textSizePx, int color) {
        return render(context, text, typeface, textSizePx, color);
    }

    /** Same as {@link #render}. */
    public static Bitmap textToBitmap(Context context, String text, Typeface typeface,
                                      int textSizePx, int color) {
        return render(context, text, typeface, textSizePx, color);
    }

}
