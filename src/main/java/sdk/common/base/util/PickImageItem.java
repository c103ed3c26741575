package sdk.common.base.util;

import android.view.View;
import android.widget.ImageView;

import com.pelvovel.lg.R;

/**
 * One tile of PickImageView: its view, the image, the delete control and the path it shows.
 */
public class PickImageItem {

    public final View itemView;
    public final ImageView imageView;
    public final View deleteView;
    public final String path;

    public PickImageItem(View itemView, String path) {
        this.itemView = itemView;
        this.imageView = itemView.findViewById(R.id.iv_pick_image);
        this.deleteView = itemView.findViewById(R.id.tv_pick_delete);
        this.path = path;
    }
}
