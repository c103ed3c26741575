package common.feedback.ui.support;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvovel.lg.R;

/**
 * A spinner with an optional text. The dialog shown last is kept so that LoadingHelper can dismiss
 * it from anywhere.
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog last;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_dialog_loading);
    }

    public static LoadingDialog showDialog(Context context, String title, String msg) {
        LoadingDialog dialog = new LoadingDialog(context);
        String text = (title + "\n" + msg).trim();
        TextView textView = dialog.findViewById(R.id.tv_loading_text);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        dialog.show();
        last = dialog;
        return dialog;
    }

    /**
     * Call on the UI thread.
     */
    public static void dismissLast() {
        if (last != null && last.isShowing()) {
            last.dismiss();
        }
        last = null;
    }
}
