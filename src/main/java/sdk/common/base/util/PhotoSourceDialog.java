/*
 * A title-less dialog whose album, camera and cancel rows all route to this class's onClick.
 * onClick closes the dialog and then, if a listener is set, reports an album or camera choice.
 */
package sdk.common.base.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.pelvovel.lg.R;

/**
 * Lets the user take a photo from the album or the camera. Any choice closes the dialog.
 */
public class PhotoSourceDialog extends Dialog implements View.OnClickListener {

    private OnSelectListener listener;

    public PhotoSourceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_dialog_photo_source);
        findViewById(R.id.tv_source_album).setOnClickListener(this);
        findViewById(R.id.tv_source_camera).setOnClickListener(this);
        findViewById(R.id.tv_source_cancel).setOnClickListener(this);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so anything the listener opens appears
        // after this dialog is gone. Without a listener the dialog still closes.
        dismiss();
        if (listener == null) {
            return;
        }
        // The cancel row matches neither id, so it only dismisses.
        if (view.getId() == R.id.tv_source_album) {
            listener.onAlbumSelected(this, view);
        } else if (view.getId() == R.id.tv_source_camera) {
            listener.onCameraSelected(this, view);
        }
    }

    /**
     * Both callbacks receive this dialog and the view that was tapped.
     */
    public interface OnSelectListener {
        void onAlbumSelected(PhotoSourceDialog dlg, View view);

        void onCameraSelected(PhotoSourceDialog dlg, View view);
    }
}
