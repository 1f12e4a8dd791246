/*
 * Confirm dialog whose constructor takes message before title and hands them to the parent in the
 * parent's own order; both setters return the dialog so calls can chain.
 */
package uikit.component.commView;

import android.content.Context;
import android.view.View;

/**
 * The confirm dialog taking message, then title, with fluent button listeners.
 */
public class MyDialog extends uikit.component.MyDialog {

    public MyDialog(Context context, String message, String title) {
        super(context, title, message);
    }

    public MyDialog setNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
        return this;
    }

    public MyDialog setPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
        return this;
    }
}
