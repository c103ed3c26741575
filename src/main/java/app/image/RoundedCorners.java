/*
 * Glide transformation that center-crops a bitmap to the target size. It then draws the bitmap
 * through a shader onto a same-sized ARGB_8888 bitmap, shaped as a rounded rectangle, so the
 * corners stay transparent. The radius is converted from dp to pixels with the system display
 * density.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCorners extends BitmapTransformation {
    private static float radius = 0.0f;


    public RoundedCorners(boolean isAll) {
        this(4);
    }
    public RoundedCorners(int dp) {
        super();
        // For example, 4dp at density 2.75 gives 11 px.
        this.radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transformedBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, transformedBitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class name plus the pixel radius form the disk cache key, so results rounded at
        // different radii are cached apart.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
    private static Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // A pooled bitmap of the same size is reused when one is available; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP only matters at the edges, since the drawn rectangle matches the source size
        // exactly.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }


}
