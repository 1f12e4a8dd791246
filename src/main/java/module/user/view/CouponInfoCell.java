package module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of a coupon's terms (COUPON.infos), the root of layout conpon_info_cell.
 */
public class CouponInfoCell extends TextView {

    public CouponInfoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(String info) {
        setText(info);
    }
}
