/*
 * Emits one copy of a bitmap scaled so its longer side is at most 320 pixels, keeping the aspect
 * ratio, and then completes. Both sides are also trimmed to even sizes unless a side is a single
 * pixel. If scaling runs out of memory, the original bitmap is emitted instead, and a null bitmap
 * is emitted as null.
 */
package com.torvalio.rxkit.subscribe;

import android.graphics.Bitmap;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class ScaledBitmapOnSubscribe implements Observable.OnSubscribe<Bitmap> {
    private static final int MAX_SIZE = 320;

    private Bitmap bitmap;

    public ScaledBitmapOnSubscribe(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override public void call(Subscriber<? super Bitmap> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            Bitmap scaled = null;
            try {
                scaled = scaleBitmap(bitmap, MAX_SIZE);
            } catch (OutOfMemoryError outOfMemoryError) {
                // Falls back to the unscaled source, so the subscriber still gets an item.
                scaled = bitmap;
            }
            subscriber.onNext(scaled);
        }

        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
            }
        });

        subscriber.onCompleted();
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int boundaryPixel) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Landscape images cap the width and portrait or square images cap the height, e.g.
        // 1000x500 gives ratio 2, so 320x160, and 500x1000 gives 160x320; images within the bound
        // keep their size.
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > boundaryPixel) {
            float ratio = (float)bitmap.getWidth() / bitmap.getHeight();
            if (ratio > 1) {
                if (w > boundaryPixel) {
                    w = boundaryPixel;
                }
                h = Math.max(1, (int)(w / ratio));
            } else {
                if (h > boundaryPixel) {
                    h = boundaryPixel;
                }
                w = Math.max(1, (int)(h * ratio));
            }
        }

        // keep both dimensions even, except a single pixel
        if (w % 2 == 1 || h % 2 == 1) {
            // e.g. 101x75, which is under the bound, becomes 100x74, while a side of 1 stays 1.
            if (w % 2 == 1 && w > 1) --w;
            if (h % 2 == 1 && h > 1) --h;
        }

        // A new bitmap is created even when the size is unchanged; the source bitmap is left as it
        // is.
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
