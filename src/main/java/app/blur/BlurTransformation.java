/*
 * Blurs a bitmap for Glide. The source is first drawn into a new ARGB_8888 bitmap of the same
 * size, reused from the pool when one is available. The RenderScript intrinsic blur then runs over
 * that copy, its output is written back into the same bitmap, and the result is wrapped as a
 * pooled resource. The radius is clamped once, at construction, and it is also part of the id.
 */
package app.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.lang.ref.WeakReference;

/**
 * Transformation to blur a {@link Bitmap} image.
 * <p>
 * {@linkplain BlurTransformation} will run RenderScript on a image to apply blur effect {@link
 * ScriptIntrinsicBlur}.
 */
public class BlurTransformation implements Transformation<Bitmap> {
    /**
     * The upper bound matches the limit that ScriptIntrinsicBlur.setRadius accepts, so a larger
     * value is capped rather than rejected.
     */
    private static final int MAX_BLUR_RADIUS = 25;
    private static final int MIN_BLUR_RADIUS = 1;
    /**
     * Held weakly so the transformation does not keep the context alive. If the context has been
     * collected, transform skips the blur and returns an unblurred copy.
     */
    private final WeakReference<Context> contextRef;
    private final BitmapPool bitmapPool;
    private final int radius;


    /**
     * Creates a blur transformation with context, pool and radius for blurring.
     */
    public BlurTransformation(Context context, BitmapPool pool, int radius) {
        this.contextRef = new WeakReference<>(context);
        this.bitmapPool = pool;
        // Out-of-range radii are clamped, never rejected. For example, 0 becomes 1 and 40 becomes
        // 25.
        if (radius < MIN_BLUR_RADIUS) {
            radius = MIN_BLUR_RADIUS;
        } else if (radius > MAX_BLUR_RADIUS) {
            radius = MAX_BLUR_RADIUS;
        }
        this.radius = radius;
    }

    @TargetApi(17)
    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> source, int outWidth,
                       int outHeight) {
        Bitmap originBitmap = source.get();
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();

        // The pool may return null, so a fresh bitmap is allocated as the fallback.
        Bitmap blurBitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (blurBitmap == null) {
            blurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(blurBitmap);
        Paint paint = new Paint();
        // Turns on bitmap filtering for the copy, which is drawn at 0,0 onto a bitmap of the same
        // size.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(originBitmap, 0, 0, paint);
        if (contextRef.get() != null) {
            RenderScript rs = RenderScript.create(contextRef.get());
            Allocation input = Allocation.createFromBitmap(rs, blurBitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation shares the input's type, so the blurred pixels fit blurBitmap
            // exactly.
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blur;
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            // Writes the blur back over the copy, so no second bitmap is returned.
            output.copyTo(blurBitmap);

            // Frees the RenderScript context created for this call, since each transform creates a
            // new one.
            rs.destroy();
        }

        return BitmapResource.obtain(blurBitmap, this.bitmapPool);
    }

    @Override
    public String getId() {
        // Includes the radius so that transformations with different radii get distinct ids.
        return "GlideTransformation(radius=" + radius + ")";
    }
}
