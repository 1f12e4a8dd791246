/*
 * Shows a download progress dialog built from download_progress_view: a fixed message set once at
 * construction and a percentage text updated by the caller. A typical run calls show, then
 * setProgress repeatedly, then dismiss. Touching outside does not close it unless
 * setCanceledOnTouchOutside(true) is called.
 */
package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nizaima.pechoin.R;

public class DownloadProgressDialog {

    public Dialog mDialog;

    public TextView mProgressText;

    public DownloadProgressDialog(Context context, String title) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.download_progress_view, null);

        TextView text = (TextView) dialogView.findViewById(R.id.progress_message);
        text.setText(title);
        mProgressText = (TextView) dialogView.findViewById(R.id.progress_text);

        mDialog = new Dialog(context, R.style.dialog);

        mDialog.setContentView(dialogView);
        mDialog.setCanceledOnTouchOutside(false);

    }

    public void show() {
        mDialog.show();
    }

    public void setCanceledOnTouchOutside(boolean isCanceled) {
        mDialog.setCanceledOnTouchOutside(isCanceled);
    }

    /**
     * Writes the number with a percent sign and no clamping, so 42 shows "42%" and out-of-range
     * values appear as given.
     */
    public void setProgress(int progress) {
        mProgressText.setText(progress + "%");
    }

    /**
     * Dismisses only while showing, so a second call does nothing.
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
