/*
 * A themed dialog showing the privacy layout that the back key and outside taps cannot close, so
 * it stays until code dismisses it.
 */
package privacy.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.pelvovel.lg.R;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(@NonNull Context context) {
        super(context,R.style.PrivacyThemeDialog);
        setContentView(R.layout.btct_dialog_privacy);
        // 设置按返回键不隐藏弹窗，默认可以隐藏
        setCancelable(false);
        // 设置点击空白处不隐藏弹窗，默认可以隐藏
        setCanceledOnTouchOutside(false);
    }
}
