package uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling first page of the product detail.
 */
public class YsnowScrollViewPageOne extends ScrollView {

    public YsnowScrollViewPageOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
