/*
 * A splash screen that uses the stored "first" flag to choose its path. On a first launch, one
 * Timer slides the first welcome image off to the left and the second in from the right at two
 * seconds. At four seconds it stores the flag and opens BtctwelcomeActivity. On later launches it
 * opens that activity at once.
 */
package com.pelvovel.lg.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.pelvovel.lg.R;

import app.common.core.base.BaseActivity;
import app.util.ScreenUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Timer;
import java.util.TimerTask;

public class Btct0neSplashActivity extends BaseActivity {


    public ImageView ivOneWelcome;
    public ImageView ivTwoWelcome;
    /**
     * Holds the stored flag: false on a first launch, and true after forwardTask has run once on
     * an earlier launch.
     */
    public boolean firstLaunch = false;
    public Timer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_btct0ne_splash;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).init();

        ivOneWelcome = findViewById(R.id.btct_iv_one_welcome);
        ivTwoWelcome = findViewById(R.id.btct_iv_two_welcome);

    }

    @Override
    public void initData() {

        // "first" reads false until forwardTask commits true. Only the first launch plays the slide
        // and waits four seconds; later launches go straight to the welcome screen.
        SharedPreferences mShared = getSharedPreferences("first", MODE_PRIVATE);
        firstLaunch = mShared.getBoolean("first", false);//取出布尔类型变量

        if (firstLaunch) {
            startActivity(new Intent(Btct0neSplashActivity.this, BtctwelcomeActivity.class));
            finish();
        } else {
            // A java.util.Timer runs its tasks one at a time on a single background thread, so
            // slideTask and forwardTask never run on the UI thread.
            timer = new Timer();
            TimerTask slideTask = new TimerTask() {

                @Override
                public void run() {

                    // The image animations have to start on the main thread, and this task runs on
                    // the timer thread.
                    runOnUiThread(new Runnable() { // UI thread


                        @Override
                        public void run() {

                            // Both animations start in the same UI step with the same 300
                            // duration, so the two images move together.
                            startTranslateAnimation(0, -ScreenUtil.getScreenSize(Btct0neSplashActivity.this)[0], 300, ivOneWelcome, ivOneWelcome);
                            startTranslateAnimation(ScreenUtil.getScreenSize(Btct0neSplashActivity.this)[0], 0, 300, ivTwoWelcome, ivOneWelcome);

                        }
                    });
                }
            };


            TimerTask forwardTask = new TimerTask() {
                @Override
                public void run() {
                    SharedPreferences mShared = getSharedPreferences("first", MODE_PRIVATE);
                    SharedPreferences.Editor editor = mShared.edit();
                    // commit() writes the flag before returning, so it is on disk before the
                    // activity finishes and the next launch can read it.
                    editor.putBoolean("first", true).commit();

                    startActivity(new Intent(Btct0neSplashActivity.this, BtctwelcomeActivity.class));
                    // Android applies this transition only when it is called right after
                    // startActivity or finish, so it has to stay directly after the startActivity
                    // call.
                    overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_left); //切换动画
                    finish();

                }
            };

            timer.schedule(slideTask, 2000);
            // The slide at 2000 ms has about two seconds to play before the screen is replaced at
            // 4000 ms.
            timer.schedule(forwardTask, 4000);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer thread, and with it any task that has not run yet.
        if (timer != null) {
            timer.cancel();
        }
    }
}
