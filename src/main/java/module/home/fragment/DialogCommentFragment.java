/*
 * Shows a bottom comment dialog with a text field, a send button and a like button, and passes
 * each tap to the ICommentHandler set on it; the dialog does not dismiss itself.
 */
package module.home.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.nizaima.pechoin.R;

/**
 * Comment bar over the keyboard at the bottom of the screen. Sending and liking go to the
 * handler, which closes the dialog once the comment is stored.
 */
public class DialogCommentFragment extends DialogFragment {

    public interface ICommentHandler {
        void favorite();

        void sendComment(String content);
    }

    private ICommentHandler mHandler;

    /**
     * Returns this so it can be chained on creation; it must be set before either button is
     * tapped, as both clicks call mHandler without a null check.
     */
    public DialogCommentFragment setCommentHandler(ICommentHandler handler) {
        mHandler = handler;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_comment, null);
        dialog.setContentView(view);
        // Pinned to the bottom at full width, with the keyboard asked to show when the window
        // appears.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final EditText content = (EditText) view.findViewById(R.id.edit_comment);
        view.findViewById(R.id.btn_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, empty or not.
                mHandler.sendComment(content.getText().toString());
            }
        });
        view.findViewById(R.id.btn_comment_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.favorite();
            }
        });
        return dialog;
    }
}
