/*
 * Shows a goods category view and keeps it subscribed to the event bus while this tab is attached.
 * After inflation, outside the layout editor, initView finds the category view, binds it with null
 * data and registers it. Attaching registers it again and detaching unregisters it.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.nizaima.pechoin.R;

import module.brarilia.view.GoodsCategoryView;

/**
 * Category tab whose event bus registration is tied to this view's inflation, attachment and
 * detachment.
 */
public class TabCategoryView extends BackgroundLinearLayout {
    private GoodsCategoryView mGoodsCategoryView;

    public TabCategoryView(Context context) {
        super(context);
    }

    public TabCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            initView();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        mGoodsCategoryView = (GoodsCategoryView) findViewById(R.id.category_view);
        // bindData receives null here, so what it shows in that case is decided inside
        // GoodsCategoryView.
        mGoodsCategoryView.bindData(null);
        // Registered at inflation and on every attach, unregistered on every detach.
        mGoodsCategoryView.registerEventBus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Relies on initView having set mGoodsCategoryView. Together with the unregister on
        // detach, this lets a view that is removed and added again subscribe anew.
        mGoodsCategoryView.registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mGoodsCategoryView.unregisterEventBus();
    }
}
