/*
 * Builds a two-button dialog from dialog_layout in one of three ways: title only, title with
 * message, or message, title and a label for the negative button. The first two take text sizes
 * and colours from ThemeCenter. The third sets texts only and keeps the layout's own styling. The
 * views are public fields, so callers attach click listeners to positive and negative, then call
 * show and later dismiss. All three constructors let a touch outside cancel the dialog.
 */
package uikit.component;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

public class MyDialog {
	public Dialog mDialog;
	public TextView dialog_message;
	public TextView dialog_title;
	private LinearLayout titleLayout;
	public View line;
	public TextView positive;
	public TextView negative;

	/**
	 * Title-only form. The message view is set to GONE so it takes no space. The title uses the H1
	 * size and the main text colour. Both buttons use the H2 size, with the primary colour on
	 * positive and the light text colour on negative.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public MyDialog(Context context, String title) {

		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_layout, null);

		mDialog = new Dialog(context, R.style.dialog);

		mDialog.setContentView(dialogView);
		mDialog.setCanceledOnTouchOutside(true);
		titleLayout = (LinearLayout) dialogView.findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
		line = dialogView.findViewById(R.id.line);
		dialog_title.setText(title);
		dialog_title.setTextSize(ThemeCenter.getInstance().getH1Size());
		dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		dialog_message = (TextView) dialogView
				.findViewById(R.id.dialog_message);
		dialog_message.setVisibility(View.GONE);
		positive = (TextView) dialogView.findViewById(R.id.yes);
		negative = (TextView) dialogView.findViewById(R.id.no);
		negative.setTextSize(ThemeCenter.getInstance().getH2Size());
		negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		positive.setTextSize(ThemeCenter.getInstance().getH2Size());
		positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
	}

	/**
	 * Title-and-message form. It matches the title-only form except that the message is made
	 * VISIBLE and styled with the H2 size and the main text colour.
	 */
	public MyDialog(Context context, String title, String message) {

		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_layout, null);

		mDialog = new Dialog(context, R.style.dialog);

		mDialog.setContentView(dialogView);
		mDialog.setCanceledOnTouchOutside(true);
		titleLayout = (LinearLayout) dialogView.findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		dialog_message = (TextView) dialogView
				.findViewById(R.id.dialog_message);
		dialog_message.setVisibility(View.VISIBLE);
		line = dialogView.findViewById(R.id.line);
		dialog_message.setTextSize(ThemeCenter.getInstance().getH2Size());
		dialog_message.setTextColor(ThemeCenter.getInstance().getTextColor());
		dialog_message.setText(message);

		dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
		dialog_title.setTextSize(ThemeCenter.getInstance().getH1Size());
		dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		dialog_title.setText(title);

		positive = (TextView) dialogView.findViewById(R.id.yes);
		negative = (TextView) dialogView.findViewById(R.id.no);
		negative.setTextSize(ThemeCenter.getInstance().getH2Size());
		negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		positive.setTextSize(ThemeCenter.getInstance().getH2Size());
		positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
	}

	public void show() {
		mDialog.show();
	}

	/**
	 * Unlike DownloadProgressDialog, this calls dismiss without first checking isShowing.
	 */
	public void dismiss() {
		mDialog.dismiss();
	}

	/**
	 * Arguments come as message then title, the reverse of the (context, title, message)
	 * constructor, so a swapped call compiles and shows the texts in the wrong places. Message
	 * visibility stays as inflated and no ThemeCenter styling is applied.
	 */
	public MyDialog(Context context, String message, String title,
			String negative) {

		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_layout, null);

		mDialog = new Dialog(context, R.style.dialog);

		mDialog.setContentView(dialogView);
		mDialog.setCanceledOnTouchOutside(true);
		titleLayout = (LinearLayout) dialogView.findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		line = dialogView.findViewById(R.id.line);
		dialog_message = (TextView) dialogView
				.findViewById(R.id.dialog_message);

		dialog_message.setText(message);

		dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);

		dialog_title.setText(title);

		// The this prefix is needed because the parameter named negative hides the field. Without
		// it, the label would be assigned to the String parameter rather than the button.
		this.positive = (TextView) dialogView.findViewById(R.id.yes);
		this.negative = (TextView) dialogView.findViewById(R.id.no);
		this.negative.setText(negative);
	}
}
