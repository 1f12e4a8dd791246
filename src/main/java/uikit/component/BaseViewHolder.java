/*
 * Wraps one item view and fills in its children by id. Each setter goes through findViewById,
 * which caches the child it finds, so repeated updates to the same holder skip the view-tree
 * search. Setters cast to TextView or to an image view type, so an id whose view has another type
 * fails at run time.
 */
package uikit.component;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import module.ImageLoaderUtils;

public abstract class BaseViewHolder {

    public View itemView;
    private final SparseArray<View> mViews;


    public BaseViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
        this.mViews = new SparseArray<>();
    }

    /**
     * Checks the per-holder SparseArray first and falls back to itemView.findViewById, storing
     * what it finds. A missing id gives null. That null is stored too, but it reads back as a
     * miss, so the tree is searched again on every call. The cast to T is unchecked, so a wrong
     * target type fails at the caller's assignment and not here.
     */
    public <T extends View> T findViewById(@IdRes int id) {

        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    /**
     * This and every other setter call a method on the looked-up view, so an id absent from
     * itemView ends in a NullPointerException.
     */
    public void setVisibility(@IdRes int id,int visibility){
        View view =findViewById(id);
        view.setVisibility(visibility);
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        View view = findViewById(id);
        view.setOnClickListener(listener);
    }

    public void setBackground(@IdRes int id, Drawable background) {
        View view = findViewById(id);
        view.setBackground(background);
    }

    public void setBackground(@IdRes int id, @DrawableRes int resId) {
        View view = findViewById(id);
        view.setBackgroundResource(resId);
    }

    public void setBackgroundColor(@IdRes int id, @ColorInt int color) {
        View view = findViewById(id);
        view.setBackgroundColor(color);
    }


    /**
     * Needs a TextView or subclass under this id, or the cast throws ClassCastException. The same
     * holds for the next two setters.
     */
    public void setText(@IdRes int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
    }

    public void setTextColor(@IdRes int id, @ColorInt int color) {
        TextView view = (TextView) findViewById(id);
        view.setTextColor(color);
    }

    public void setTextSize(@IdRes int id, float textSize) {
        TextView view = (TextView) findViewById(id);
        view.setTextSize(textSize);
    }

    /**
     * SimpleDraweeView is tested first because it is itself an ImageView, so swapping the branches
     * would send Fresco views to the plain ImageView overload. Any other view type throws
     * IllegalStateException naming its class.
     */
    public void setImage(int id, String url) {
        View view = findViewById(id);
        if (view instanceof SimpleDraweeView) {
            ImageLoaderUtils.getInstance().setImage((SimpleDraweeView) view, url);
        } else if (view instanceof ImageView) {
            ImageLoaderUtils.getInstance().setImage((ImageView) view, url);
        } else {
            throw new IllegalStateException(view.getClass().getName() + " can not cast to ImageView");
        }
    }
}
