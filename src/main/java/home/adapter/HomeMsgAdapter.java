/*
 * Fills one grid cell per item: author, title, a date, and a rounded image. The date is the item's
 * ctime passed to new Date and printed as yyyy-MM-dd. The image is loaded through ImageLoader with
 * the activity given to the constructor as its context.
 */
package home.adapter;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvovel.lg.R;
import com.pelvovel.lg.model.BtctBean;

import app.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeMsgAdapter extends BaseQuickAdapter<BtctBean.ChMsgDTO, BaseViewHolder> {
    public Activity context;
    public HomeMsgAdapter(int layoutResId,Activity context) {
        super(layoutResId);
        this.context=context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BtctBean.ChMsgDTO BtctHomeBean) {
        baseViewHolder.setText(R.id.btct_tv_item_content, BtctHomeBean.getAuthor())
                .setText(R.id.btct_tv_item_title, BtctHomeBean.getTitle())
                .setText(R.id.Btct_tv_item_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(BtctHomeBean.getCtime())));
        ImageView imageView = baseViewHolder.getView(R.id.Btct_iv_item);
        Log.d("BtctHomeContentAdapter", "convert: " + BtctHomeBean.getImage());
        ImageLoader.loadRoundedRect(context, BtctHomeBean.getImage(), false).into(imageView);
    }
}
