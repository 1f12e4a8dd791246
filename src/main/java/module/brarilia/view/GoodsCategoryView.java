/*
 * Shows CATEGORY items in a grid; a tap opens GoodsListActivity for that category. The constructor
 * inflates the view's own layout and attaches an inner adapter that reads mCategories. bindData
 * either copies a supplied list into mCategories or, given null, asks a CategoryListModel to
 * fetch. The model's reply arrives in OnHttpResponse, which calls bindData again with the model's
 * list. registerEventBus and unregisterEventBus let the host tie the view to the bus.
 */
package module.brarilia.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsListActivity;

import brarilia.model.CategoryListModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcapiCategoryListApi;

/**
 * The product categories as a grid (category tab and category screen); a tap lists the goods of
 * the category. It builds its own content, so a host layout only places it.
 */
public class GoodsCategoryView extends LinearLayout implements HttpApiResponse, AdapterView.OnItemClickListener {

    /**
     * The view owns this list, and bindData only replaces its contents. Because the reference
     * never changes, the adapter, which reads this field, always sees the current data.
     */
    private final ArrayList<CATEGORY> mCategories = new ArrayList<>();
    private CategoryListModel mModel;
    private BaseAdapter mAdapter;

    public GoodsCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.goods_category_view, this);
        GridView grid = (GridView) findViewById(R.id.goods_category_grid);
        grid.setAdapter(mAdapter = new CategoryAdapter());
        grid.setOnItemClickListener(this);
    }

    /**
     * Shows the given categories; null loads them from the server.
     */
    public void bindData(ArrayList<CATEGORY> categories) {
        if (categories == null) {
            // The model is created on the first null call and reused for every later refresh.
            if (mModel == null) {
                mModel = new CategoryListModel(getContext());
            }
            mModel.getCategories(this);
        } else {
            // The caller's list is copied, not kept, so later changes to that list don't reach the
            // grid until bindData runs again.
            mCategories.clear();
            mCategories.addAll(categories);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the category list reply is handled, matched by its exact class.
        if (api.getClass() == EcapiCategoryListApi.class) {
            bindData(mModel.categories);
        }
    }

    public void registerEventBus() {
        // The check stops a second call from registering the view twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The bus registers only subscribers with an onEvent method; no event is addressed to the
     * categories.
     */
    public void onEvent(Object event) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mCategories directly, which fits because the grid's adapter has exactly
        // one cell per category.
        CATEGORY category = mCategories.get(position);
        getContext().startActivity(new Intent(getContext(), GoodsListActivity.class)
                .putExtra("CATEGORY_ID", category.id).putExtra("title", category.name));
    }

    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a newly inflated cell is styled; a reused cell keeps its styling.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.goods_category_item, parent, false);
                TextView name = (TextView) convertView.findViewById(R.id.goods_category_item_name);
                name.setTextSize(ThemeCenter.getInstance().getH4Size());
                name.setTextColor(ThemeCenter.getInstance().getTextColor());
            }
            CATEGORY category = mCategories.get(position);
            // The adapter keeps no holder, so both child views are looked up by id on every bind.
            ImageLoaderUtils.getInstance().setImage(
                    (SimpleDraweeView) convertView.findViewById(R.id.goods_category_item_image), category.photo);
            ((TextView) convertView.findViewById(R.id.goods_category_item_name)).setText(category.name);
            return convertView;
        }
    }
}
