/*
 * Shows the recommended brands in a grid and opens a brand's goods list when a cell is tapped. The
 * fragment creates a RecommendBrandListModel, sets a BrandAdapter that reads mModel.brands
 * directly, then asks the model for brands with itself as the callback. On any response it only
 * notifies the adapter, so the grid always shows whatever the model's list currently holds. The
 * same list is indexed on a tap.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsListActivity;

import brarilia.model.RecommendBrandListModel;
import brarilia.protocol.BRAND;
import brarilia.protocol.ENUM_SORT_KEY;

/**
 * The recommended brands as a grid of logos and names; a tap lists the brand's goods.
 */
public class RecommendBrandListFragment extends Fragment implements HttpApiResponse, AdapterView.OnItemClickListener {

    private RecommendBrandListModel mModel;
    private BaseAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_brand_list, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.recommend_brand);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow in the top bar closes the hosting activity, not only the
                // fragment.
                getActivity().finish();
            }
        });
        // The model must exist before the adapter is set, because the grid calls getCount, which
        // reads mModel.brands.
        mModel = new RecommendBrandListModel(getActivity());
        GridView grid = (GridView) view.findViewById(R.id.recommend_brand_grid);
        grid.setAdapter(mAdapter = new BrandAdapter());
        grid.setOnItemClickListener(this);
        // The request is made after the grid is wired, so the response only needs to refresh the
        // adapter.
        mModel.getBrands(this);
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The adapter keeps no list of its own, so notifying it is enough to show what the model
        // has loaded.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mModel.brands, the same list the adapter draws from, so a tap opens
        // the brand shown in that cell.
        BRAND brand = mModel.brands.get(position);
        // GoodsListActivity receives the brand id, the DEFAULT sort key value as "shop_new", and
        // the brand name as its title.
        startActivity(new Intent(getActivity(), GoodsListActivity.class).putExtra("brand_id", brand.id)
                .putExtra("shop_new", ENUM_SORT_KEY.DEFAULT.value()).putExtra("title", brand.name));
    }

    private class BrandAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mModel.brands.size();
        }

        @Override
        public Object getItem(int position) {
            return mModel.brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The name's size and colour are set only when a cell is inflated; a reused cell
                // keeps them from its first bind.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_brand_item, parent, false);
                TextView name = (TextView) convertView.findViewById(R.id.recommend_brand_item_name);
                name.setTextSize(ThemeCenter.getInstance().getH4Size());
                name.setTextColor(ThemeCenter.getInstance().getTextColor());
            }
            BRAND brand = mModel.brands.get(position);
            // The logo and name are set on every bind, so a reused cell always shows the brand at
            // its current position.
            ImageLoaderUtils.getInstance().setImage(
                    (SimpleDraweeView) convertView.findViewById(R.id.recommend_brand_item_logo), brand.logo.thumb);
            ((TextView) convertView.findViewById(R.id.recommend_brand_item_name)).setText(brand.name);
            return convertView;
        }
    }
}
