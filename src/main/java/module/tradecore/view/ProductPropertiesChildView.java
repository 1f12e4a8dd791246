/*
 * Draws one product property as a name and a row of attribute buttons on
 * ProductPropertiesActivity. The layout inflater creates the view, and onFinishInflate finds its
 * children. Then bindData, called for each property, rebuilds the buttons, asks the activity which
 * attribute is chosen, and sends taps to activity.selectAttr. The view only works inside a
 * ProductPropertiesActivity context, since bindData casts to it.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.tradecore.activity.ProductPropertiesActivity;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_STOCK;

/**
 * One property on the properties screen: its name and a button per attribute. The chosen one is
 * filled; one whose combinations are all out of stock is greyed and can't be chosen.
 */
public class ProductPropertiesChildView extends LinearLayout {

    private TextView mName;
    private LinearLayout mAttrs;

    public ProductPropertiesChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation finishes, so bindData must not run before this
        // method.
        mName = (TextView) findViewById(R.id.product_properties_child_name);
        mAttrs = (LinearLayout) findViewById(R.id.product_properties_child_attrs);
        mName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    public void bindData(final PRODUCT_PROPERTY property, ArrayList<PRODUCT_STOCK> stock, PRODUCT product) {
        // The cast throws if the view is inflated in any other context.
        final ProductPropertiesActivity activity = (ProductPropertiesActivity) getContext();
        mName.setText(property.name);
        // Old buttons are cleared first, because a reused view may have shown another property or
        // an earlier choice.
        mAttrs.removeAllViews();
        for (final PRODUCT_SELECT_ATTACHMENT.ATTRIBUTE attr : property.attrs) {
            TextView button = (TextView) inflate(getContext(), R.layout.product_properties_attr, null);
            button.setText(attr.attr_name);
            boolean chosen = activity.isSelected(property, attr);
            // A chosen attribute gets the primary colour and every other attribute a fixed colour.
            // This happens before the sold-out check, so a chosen button that is sold out stays
            // filled.
            button.setBackgroundColor(chosen ? ThemeCenter.getInstance().getPrimaryColor() : 0xFFEEEEEE);
            if (soldOut(attr, stock)) {
                // A sold-out button is disabled and gets no listener, so it can never call
                // selectAttr.
                button.setEnabled(false);
                button.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            } else {
                button.setTextColor(chosen ? ThemeCenter.getInstance().getPrimaryBtnTextColor() : ThemeCenter.getInstance().getTextColor());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.selectAttr(property, attr);
                    }
                });
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 10 dp gap is converted to pixels. For example, with a density of 2 the margin is
            // 20 px.
            params.rightMargin = (int) (10 * getResources().getDisplayMetrics().density);
            mAttrs.addView(button, params);
        }
    }

    /**
     * True when stock entries name the attribute and all of them are at zero.
     */
    private boolean soldOut(PRODUCT_SELECT_ATTACHMENT.ATTRIBUTE attr, ArrayList<PRODUCT_STOCK> stock) {
        boolean named = false;
        for (PRODUCT_STOCK entry : stock) {
            // Padding both sides with "|" makes the match cover whole ids only. For example, entry
            // "12|30" becomes "|12|30|", and attribute id 3 looks for "|3|", which is not found
            // even though "30" contains a 3.
            if (("|" + entry.goods_attr + "|").contains("|" + attr.id + "|")) {
                if (entry.stock_number > 0) {
                    // One entry above zero is enough to keep the attribute choosable, so the loop
                    // stops there.
                    return false;
                }
                named = true;
            }
        }
        // When no stock entry names the attribute, named stays false. An empty stock list
        // therefore never greys a button.
        return named;
    }
}
