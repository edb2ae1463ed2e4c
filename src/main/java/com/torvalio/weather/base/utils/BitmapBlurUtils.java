package com.torvalio.weather.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur. The source bitmap is left untouched (callers recycle it right after), and the result
 * is a new ARGB_8888 bitmap of the same size.
 */
public class BitmapBlurUtils {

    /**
     * Blurs with a box of (2 * radius + 1) pixels, run horizontally and then vertically; edge
     * pixels are repeated beyond the border. A null or recycled source gives null; a radius below
     * 1 gives a plain copy.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        if (copy == null || radius < 1) {
            return copy;
        }
        int w = copy.getWidth();
        int h = copy.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        copy.getPixels(pixels, 0, w, 0, 0, w, h);
        boxPass(pixels, buffer, w, h, radius, true);
        boxPass(buffer, pixels, w, h, radius, false);
        copy.setPixels(pixels, 0, w, 0, 0, w, h);
        return copy;
    }

    /**
     * One running-sum pass along rows (horizontal) or columns, averaging each ARGB channel over
     * the window.
     */
    private static void boxPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) ((a / window) << 24 | (r / window) << 16
                        | (g / window) << 8 | (b / window));
                int pOut = in[index(line, clamp(i - radius, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }

    private static int clamp(int pos, int length) {
        return pos < 0 ? 0 : (pos >= length ? length - 1 : pos);
    }
}
