package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Title of the home page's sale list, the last header of CardDefaultView; its inner
 * product_sale_home_view shows once sale products are bound.
 */
public class ProductSaleHomeTopView extends LinearLayout {

    public ProductSaleHomeTopView(Context context) {
        super(context);
    }

    public ProductSaleHomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSaleHomeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
