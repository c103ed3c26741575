/*
 * Custom title bar view that inflates a fixed layout of left, centre and right areas and exposes
 * them through getters and setters. Outside a layout preview, the constructor inflates the views,
 * applies default styling, reads TitleBar XML attributes and attaches a left-area click listener;
 * in a preview it does none of these. init() must be called separately to make the left image and
 * the left area close the hosting Activity, which requires the view's context to be an Activity.
 * The setters act on the inflated child views, so they only work outside edit mode.
 */
package com.pelvovel.lg.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovel.lg.R;

public class BtctWebCustomerTitleBar extends RelativeLayout {


    /**
     * Child views found by id after inflation; in edit mode each one stays null.
     */
    public TextView leftText, centerText, rightText;
    public ImageView leftImage, rightImage;
    public RelativeLayout leftLayout, rightLayout, titleLayout;
    public LinearLayout contentLayout;
    public View statusBarPlaceView;
    /**
     * Context passed to the constructor; initAttrs() reads attributes through it and init() casts
     * it to Activity.
     */
    public Context context;

    public LinearLayout getLayout() {
        return contentLayout;
    }

    public void setLayout(LinearLayout layout) {
        this.contentLayout = layout;
    }

    public BtctWebCustomerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
        if (!isInEditMode()) {
            setListeners();
        }
    }

    public void initViews(Context ctx, AttributeSet attrs) {
        // In a layout preview nothing is inflated and every view field stays null, so the
        // constructor then sets no listeners either.
        if (isInEditMode()) {
            return;
        }
        // Must be set before initAttrs() runs, because initAttrs() reads styled attributes through
        // this field.
        this.context = ctx;
        // Passing true for attachToRoot adds the inflated layout as a child of this view, so the
        // findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.btct_qhgs_include_title, this, true);
        leftText = findViewById(R.id.left_tx);
        leftImage = findViewById(R.id.left_img);
        leftLayout = findViewById(R.id.left_rl);
        centerText = findViewById(R.id.center_tx);
        rightText = findViewById(R.id.right_tx);
        rightImage = findViewById(R.id.right_img);
        rightLayout = findViewById(R.id.right_rl);
        titleLayout = findViewById(R.id.title_rl);
        contentLayout = findViewById(R.id.layout);
        statusBarPlaceView = findViewById(R.id.view_status_bar_place);


        // Defaults are applied before initAttrs(), so XML attributes can override text, colour and
        // visibility.
        rightLayout.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.VISIBLE);
        centerText.setTextColor(Color.parseColor("#f6f6f6"));
        rightText.setTextColor(Color.parseColor("#f6f6f6"));
        rightText.setTextSize(14);
        initAttrs(attrs);
    }

    /**
     * Reads five TitleBar attributes as resource ids and applies only those that were set.
     */
    public final void initAttrs(AttributeSet attrs) {
        // A result of 0 means the attribute was not set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        int rightImgSrc = array.getResourceId(R.styleable.TitleBar_titleRightImg, 0);
        int leftImgSrc = array.getResourceId(R.styleable.TitleBar_titleLeftImg, 0);
        int centerTxTitle = array.getResourceId(R.styleable.TitleBar_titleCenterText, 0);
        int rightTxTitle = array.getResourceId(R.styleable.TitleBar_titleRightText, 0);
        int bgColor = array.getResourceId(R.styleable.TitleBar_titleBgColor, 0);
        if (rightImgSrc != 0) {
            rightImage.setImageResource(rightImgSrc);
            Log.i("TAG", "initAttrs: " + rightImgSrc);
        }
        if (leftImgSrc != 0) {
            leftImage.setImageResource(leftImgSrc);
        }
        if (centerTxTitle != 0) {
            centerText.setText("详情");
            centerText.setTextColor(getResources().getColor(R.color.black));
            centerText.setVisibility(View.VISIBLE);
        }
        // rightTxTitle is a string resource id, so setText shows that string.
        if (rightTxTitle != 0) {
            rightText.setText(rightTxTitle);
            rightLayout.setVisibility(View.VISIBLE);
        }
        // bgColor is a colour resource id resolved here, whereas setBgColor() takes a colour
        // value.
        if (bgColor != 0) {
            contentLayout.setBackgroundColor(getResources().getColor(bgColor));
        }
    }

    /**
     * Called from the constructor only outside edit mode; init() later replaces this listener on
     * the left area.
     */
    public void setListeners() {
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * A tap on the back image, or anywhere in the left area, closes the hosting Activity.
     */
    public void init() {
        // One listener is shared by the image and the area, so both finish the same Activity; the
        // cast throws ClassCastException if the context is not an Activity.
        OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        };
        leftImage.setOnClickListener(back);
        leftLayout.setOnClickListener(back);
    }

    public TextView getLeft_tx() {
        return leftText;
    }

    public ImageView getLeft_img() {
        return leftImage;
    }

    public RelativeLayout getLeft_rl() {
        return leftLayout;
    }

    public TextView getCenter_tx() {
        return centerText;
    }

    public TextView getRight_tx() {
        return rightText;
    }

    public ImageView getRight_img() {
        return rightImage;
    }

    public RelativeLayout getRight_rl() {
        return rightLayout;
    }

    public RelativeLayout getTitle_rl() {
        return titleLayout;
    }

    public View getView_status_bar_place() {
        return statusBarPlaceView;
    }

    /**
     * 设置背景色
     */
    public void setBgColor(int color) {
        contentLayout.setBackgroundColor(color);
    }

    /**
     * Sets the alpha of the whole content layout: 0 is fully transparent and 1 is opaque.
     */
    public void setBgAlpha(float alpha) {
        contentLayout.setAlpha(alpha);
    }

    /**
     * 设置文本
     */
    public void setRightTx(String string) {
        rightText.setText(string);
    }

    /**
     * 设置文本
     */
    public void setCenterTitle(String string, int color) {
        // color is a colour value, not a resource id.
        centerText.setText(string);
        centerText.setTextColor(color);
    }




}
