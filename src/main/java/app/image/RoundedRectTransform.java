/*
 * Glide transformation that center-crops a bitmap and draws it with rounded top corners over
 * square lower ones. The source is painted once as a rounded rectangle. It is then painted again
 * as a plain rectangle from y=100 px to the bottom, which fills the lower corners back in.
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

// 自定义圆角矩形图片变换
public class RoundedRectTransform extends BitmapTransformation {
    private final float radius;

    public RoundedRectTransform(int radius, boolean isAll) {
        this(radius);
    }

    public RoundedRectTransform(int radius) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // For example, radius 5 at density 3 gives 15 px.
        this.radius = radius * density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transformedBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCornersWithRect(pool, transformedBitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Including the pixel radius keeps results with different radii in separate disk cache
        // entries.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }

/**
 * Rounded corners of the given radius (dp converted to px) at the top and square corners below
 * y=100.
 */
private Bitmap roundCornersWithRect(BitmapPool pool, Bitmap source) {
    if (source == null) return null;

    // Reuses a same-sized ARGB_8888 bitmap from Glide's pool, or else allocates one.
    Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    if (result == null) {
        result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);

    // 整张图绘制圆角
    RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);

    // 从 y=100 起覆盖为直角，只保留上方的圆角
    RectF rectRound = new RectF(0, 100, source.getWidth(), source.getHeight());
    // The same shader paint is used, so this pass copies the source pixels unchanged; the y=100
    // offset is fixed in pixels and is not scaled by density.
    canvas.drawRect(rectRound, paint); // 直角

    return result;
}
}
