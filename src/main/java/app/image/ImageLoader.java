/*
 * Builds Glide requests for rounded images. Both methods bypass the memory cache, cache on disk
 * with DiskCacheStrategy.ALL and center-crop before rounding. The caller receives the
 * RequestBuilder and must still call into() to start the load.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    public static RequestBuilder<Drawable> loadRoundedRect(Context context,Object url,boolean isAll) {
        RequestOptions requestOptions =  new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Uses a 5dp radius, with the corners squared from y=100 px down.
        return Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform( new RoundedRectTransform(5,isAll)));

    }

    public static RequestBuilder<Drawable> loadRounded(Context context,Object url,boolean isAll){
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Rounds every corner with the 4dp radius of RoundedCorners.
        return Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform( new RoundedCorners(isAll)));
    }

}
