package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nizaima.pechoin.R;

/**
 * Spinner with a message. mDialog is what models show while a request is in flight.
 */
public class MyProgressDialog {

    public Dialog mDialog;

    public MyProgressDialog(Context context) {
        this(context, context.getString(R.string.progress_loading));
    }

    public MyProgressDialog(Context context, String message) {
        mDialog = getProgressDialog(context, message);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * A dialog showing the spinner and message; touching outside does not close it.
     */
    public static Dialog getProgressDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        ((TextView) view.findViewById(R.id.progress_dialog_message)).setText(message);
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
