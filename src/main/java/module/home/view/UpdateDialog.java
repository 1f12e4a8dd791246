/*
 * Builds a themed two-button dialog from the update_dialog layout. The constructor fills in the
 * title and message and styles all four text views from the shared ThemeCenter sizes and colours.
 * Callers then reach the views through the public fields, set button text and click listeners on
 * positive and negative, and call show or dismiss, which forward to the wrapped Dialog.
 */
package module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

public class UpdateDialog {

    /**
     * The wrapped Dialog. show and dismiss act on it, and callers can use it directly for settings
     * this class does not expose.
     */
    public Dialog mDialog;
    public TextView dialog_title;
    public TextView dialog_message;
    public TextView negative;
    public TextView positive;
    /**
     * Looked up but left unstyled here; it is public so callers can change it.
     */
    public View line;
    private LinearLayout titleLayout;

    public UpdateDialog(Context context, String title, String message) {
        // Inflated with a null parent because the view gets its owner later, through
        // setContentView on the Dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);

        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        // A tap outside also closes the dialog, so callers cannot assume one of the two buttons
        // was pressed.
        mDialog.setCanceledOnTouchOutside(true);

        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);

        dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_message.setVisibility(View.VISIBLE);
        line = view.findViewById(R.id.line);

        // Lets a message longer than the view's height scroll inside the TextView.
        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());

        dialog_message.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_message.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_message.setText(message);

        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setTextSize(ThemeCenter.getInstance().getH1Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_title.setText(title);

        positive = (TextView) view.findViewById(R.id.yes);
        negative = (TextView) view.findViewById(R.id.no);

        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        // The positive button gets the primary colour and the negative one the lighter text
        // colour, so the confirming action stands out.
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
