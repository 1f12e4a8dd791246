/*
 * Lets the user pick one attribute per property and a quantity, then hands the choice back to the
 * goods detail. mSelected is the shared state: ProductPropertiesChildView buttons read it through
 * isSelected and change it through selectAttr. Each change redraws the buttons and runs setAttr,
 * which uses stockOfChoice to recompute mProductTotalCount. The quantity is kept only as the text
 * of mFooterEdit, and plus, minus and confirm read it back from there.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;
import module.tradecore.adapter.ProductPropertiesChildAdapter;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_STOCK;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * Chooses one attribute per property of a product ("product") and the quantity, which stays
 * within the stock of the chosen combination. Starts from the earlier choice ("product_property",
 * "product_count"); "确定" posts the choice with what 10055 (obj the attachments, arg1 the
 * quantity, data "product_id") for the goods detail and closes.
 */
public class ProductPropertiesActivity extends BaseActivity implements View.OnClickListener {

    EditText mFooterEdit;
    PRODUCT mProduct;
    int mProductTotalCount;

    private final ArrayList<PRODUCT_SELECT_ATTACHMENT> mSelected = new ArrayList<>();
    private TextView mStock;
    private TextView mAttr;
    private ProductPropertiesChildAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_properties);
        // The product must be present, because photos, prices, properties and stock are all read
        // from it without a null check.
        mProduct = (PRODUCT) getIntent().getSerializableExtra("product");
        // This is an unchecked cast of the serialized list. When there is no earlier choice the
        // extra is null and mSelected starts empty.
        List<PRODUCT_SELECT_ATTACHMENT> selected = (List<PRODUCT_SELECT_ATTACHMENT>) getIntent().getSerializableExtra("product_property");
        if (selected != null) {
            mSelected.addAll(selected);
        }

        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.product_properties_image);
        // Only the first photo is shown. A product with no photos leaves the image unset.
        if (mProduct.photos.size() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, mProduct.photos.get(0).thumb);
        }
        TextView price = (TextView) findViewById(R.id.product_properties_price);
        price.setTextColor(ThemeCenter.getInstance().getProminentColor());
        // A non-empty current_price wins over price. For example, a current_price of "" shows
        // price instead.
        price.setText(getString(R.string.RMB_one) + Utils.formatBalance(
                mProduct.current_price != null && mProduct.current_price.length() > 0 ? mProduct.current_price : mProduct.price));
        mStock = (TextView) findViewById(R.id.product_properties_stock);
        mAttr = (TextView) findViewById(R.id.product_properties_attr);

        // The adapter's rows are ProductPropertiesChildViews, which call back into this activity
        // to mark and change the choice.
        mAdapter = new ProductPropertiesChildAdapter(this, mProduct.properties, mProduct.stock, mProduct);
        ((ListView) findViewById(R.id.product_properties_list)).setAdapter(mAdapter);

        // mStock, mAttr and mFooterEdit must all be assigned before setAttr runs, because it
        // writes to the first two and reads the third.
        mFooterEdit = (EditText) findViewById(R.id.product_properties_count);
        // The text is set before the watcher is attached, so this starting count (1 when there is
        // no extra) does not fire the watcher.
        mFooterEdit.setText(String.valueOf(getIntent().getIntExtra("product_count", 1)));
        setAttr();
        mFooterEdit.addTextChangedListener(new FooterEditTextWatcher(this));
        findViewById(R.id.product_properties_close).setOnClickListener(this);
        findViewById(R.id.product_properties_minus).setOnClickListener(this);
        findViewById(R.id.product_properties_plus).setOnClickListener(this);
        TextView confirm = (TextView) findViewById(R.id.product_properties_confirm);
        confirm.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        confirm.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        confirm.setOnClickListener(this);
    }

    /**
     * Shows the stock of the chosen combination (mProductTotalCount) and the choice.
     */
    public void setAttr() {
        // The summary lists names in mSelected order, each followed by the comma string, then the
        // count string and the box text. Because selectAttr removes and then appends, re-choosing
        // a property moves it to the end. For example, "red" then "L" with a count of 2 reads
        // selected+red,+L,+count+2.
        mProductTotalCount = stockOfChoice();
        mStock.setText(getString(R.string.product_stock, mProductTotalCount));
        String text = getString(R.string.selected);
        for (PRODUCT_SELECT_ATTACHMENT attachment : mSelected) {
            text += attachment.attribute.attr_name + getString(R.string.comma);
        }
        mAttr.setText(text + getString(R.string.count) + mFooterEdit.getText());
    }

    /**
     * The stock of the entry whose attributes are the chosen ones, or the product's stock while a
     * property is unchosen or the product keeps no stock per combination.
     */
    private int stockOfChoice() {
        if (mProduct.stock.isEmpty() || mSelected.size() < mProduct.properties.size()) {
            return mProduct.good_stock;
        }
        // The ids are joined with "|" in the order of mProduct.properties, and goods_attr must
        // match that string exactly. For example, color id 12 and size id 30 give "12|30", which
        // does not match an entry stored as "30|12".
        String ids = "";
        for (PRODUCT_PROPERTY property : mProduct.properties) {
            ids += (ids.length() > 0 ? "|" : "") + selected(property).attribute.id;
        }
        for (PRODUCT_STOCK stock : mProduct.stock) {
            if (ids.equals(stock.goods_attr)) {
                return stock.stock_number;
            }
        }
        // When every property is chosen but no entry matches the combination, the stock is 0.
        return 0;
    }

    /**
     * Returns the first attachment whose property_id equals the property's id, or null when that
     * property is unchosen.
     */
    private PRODUCT_SELECT_ATTACHMENT selected(PRODUCT_PROPERTY property) {
        for (PRODUCT_SELECT_ATTACHMENT attachment : mSelected) {
            if (property.id.equals(attachment.property_id)) {
                return attachment;
            }
        }
        return null;
    }

    /**
     * Used by each attribute button to decide whether it is drawn filled.
     */
    public boolean isSelected(PRODUCT_PROPERTY property, PRODUCT_SELECT_ATTACHMENT.ATTRIBUTE attr) {
        PRODUCT_SELECT_ATTACHMENT attachment = selected(property);
        return attachment != null && attachment.attribute.id.equals(attr.id);
    }

    /**
     * Chooses attr for its property; the quantity is then clamped to the new stock.
     */
    public void selectAttr(PRODUCT_PROPERTY property, PRODUCT_SELECT_ATTACHMENT.ATTRIBUTE attr) {
        // When the property has no choice yet, selected returns null and this remove changes
        // nothing.
        mSelected.remove(selected(property));
        PRODUCT_SELECT_ATTACHMENT attachment = new PRODUCT_SELECT_ATTACHMENT();
        attachment.property_id = property.id;
        attachment.attribute = attr;
        mSelected.add(attachment);
        // Notifying the adapter makes every property row redraw, so the filled buttons follow the
        // new choice.
        mAdapter.notifyDataSetChanged();
        setAttr();
        // Setting the same text fires the watcher attached in onCreate, so the quantity is checked
        // again against the new mProductTotalCount.
        mFooterEdit.setText(mFooterEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        String text = mFooterEdit.getText().toString();
        // An empty box counts as 1. For example, pressing plus on an empty box writes "2".
        int count = text.length() == 0 ? 1 : Integer.valueOf(text);
        switch (v.getId()) {
            case R.id.product_properties_minus:
                // The new value goes back into the box, so the watcher sees plus and minus just as
                // it sees typing.
                mFooterEdit.setText(String.valueOf(count - 1));
                break;
            case R.id.product_properties_plus:
                mFooterEdit.setText(String.valueOf(count + 1));
                break;
            case R.id.product_properties_confirm:
                // Confirm is refused until every property has a choice. The toast names the first
                // unchosen property, in property order.
                for (PRODUCT_PROPERTY property : mProduct.properties) {
                    if (selected(property) == null) {
                        ToastUtil.toastShow(this, getString(R.string.please_select) + property.name);
                        return;
                    }
                }
                Message msg = new Message();
                msg.what = 10055;
                // Copying the list means later changes to mSelected do not change the posted list.
                // The attachment objects themselves are shared.
                msg.obj = new ArrayList<>(mSelected);
                msg.arg1 = count;
                // Message.getData creates the Bundle on first use, so the product id can be put
                // into it directly.
                msg.getData().putString("product_id", mProduct.id);
                EventBus.getDefault().post(msg);
                finish();
                break;
            case R.id.product_properties_close:
                finish();
                break;
        }
    }
}
