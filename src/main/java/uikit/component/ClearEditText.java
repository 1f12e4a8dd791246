/*
 * EditText whose right-hand drawable clears the text when tapped. The constructor picks the icon,
 * gives it bounds, and shows it only if there is already text. The text watcher then shows or
 * hides it on each change. A touch released over the right padding area, while the icon is
 * showing, empties the field.
 */
package uikit.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it holds text. The button is the
 * right compound drawable, or the system's delete icon when none is set.
 */
public class ClearEditText extends EditText implements TextWatcher {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable, as set in the layout.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_delete);
        }
        // Bounds are required because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws with the bounds the drawable already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(length() > 0);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifted over the right edge clears the field, and only while the icon is
        // shown. getTotalPaddingRight includes the icon's width, so for example a 400px-wide field
        // with 60px total right padding clears on touches with x above 340.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing fires onTextChanged with empty text, which hides the icon again.
            setText("");
        }
        // The event still reaches EditText, so the tap also focuses the field and places the
        // cursor.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
