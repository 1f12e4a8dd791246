/*
 * Lists product properties, and each row is drawn by a ProductPropertiesChildView that gets the
 * property together with the stock list and product given to the constructor. getView does its own
 * inflate-and-bind work and casts the inflated root to ProductPropertiesChildView, so the
 * product_properties_child layout's root must be that view type.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.List;

import module.tradecore.view.ProductPropertiesChildView;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_PROPERTIES;
import brarilia.protocol.PRODUCT_STOCK;

import uikit.component.ElephantBaseAdapter;

public class ProductPropertiesChildAdapter extends ElephantBaseAdapter {
    private List<PRODUCT_SELECT_PROPERTIES> mIds = new ArrayList<>();
    private ArrayList<PRODUCT_STOCK> mStock;
    private PRODUCT mProduct;
    public ProductPropertiesChildAdapter(Context c, ArrayList dataList,ArrayList<PRODUCT_STOCK> stock,PRODUCT product) {
        super(c, dataList);
        mStock = stock;
        mProduct = product;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a recycled view is only handed back for the same
        // position. A type must stay below getViewTypeCount, so this holds only for fewer than
        // 1000 properties.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1000;
    }

    @Override
    public View createCellView() {
        return null;
    }

    @Override
    protected ElephantCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder h) {
        return null;
    }

    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        ElephantCellHolder holder;
        if (cellView == null) {
            cellView = mInflater.inflate(R.layout.product_properties_child, null);
            // createCellHolder here returns null, so no tag is set and holder stays null on later
            // calls too.
            holder = createCellHolder(cellView);
            if (holder != null) {
                cellView.setTag(holder);
            }
        } else {
            holder = (ElephantCellHolder) cellView.getTag();
        }

        if (holder != null) {
            holder.position = position;
        }

        // Every element of dataList must be a PRODUCT_PROPERTY, or this cast throws.
        final PRODUCT_PROPERTY property = (PRODUCT_PROPERTY) dataList.get(position);

        ((ProductPropertiesChildView) cellView).bindData(property, mStock,mProduct);

        return cellView;
    }
}
