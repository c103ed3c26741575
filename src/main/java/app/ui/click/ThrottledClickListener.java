package app.ui.click;

import android.view.View;

// Ignores further clicks until the clicked view has run the posted re-enable task.
public abstract class ThrottledClickListener implements View.OnClickListener {
    /**
     * This flag is static, so one click blocks every throttled listener until the posted task
     * runs.
     */
    public static boolean enabled = true;
    public static final Runnable reenableRunnable = () -> enabled = true;

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(reenableRunnable);
            onSingleClick(v);
        }
    }
}
