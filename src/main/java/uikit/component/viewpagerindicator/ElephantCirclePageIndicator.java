package uikit.component.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page dots of the banner and the product pages.
 */
public class ElephantCirclePageIndicator extends CirclePageIndicator {

    public ElephantCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
