/*
 * Fixes the setup order for activities: onCreate sets the layout, binds ButterKnife views, then
 * calls initView, initData, initListener and loadData in that order. Views are therefore bound
 * before any hook runs. A helper also slides a view horizontally.
 */
package app.common.core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    public Context context;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void loadData();

    public void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // Binding looks up views in the content set just above, so it must follow setContentView.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
        loadData();
    }

    /**
     * Moves view along x from fromX to toX in duration ms; hideWhenDone is hidden once it ends.
     */
    public void startTranslateAnimation(float fromX, float toX, long duration, View view, final View hideWhenDone) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(duration);
        // Keeps the view drawn at toX after the animation ends, though its layout position does
        // not move.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once the slide ends, and hideWhenDone may be a different view from the one
                // animated.
                hideWhenDone.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
