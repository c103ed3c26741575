/*
 * Builds one short-duration Toast in the constructor; each show call displays that same Toast.
 */
package sdk.common.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastView {

    private final Toast toast;

    public ToastView(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void show() {
        toast.show();
    }
}
