/*
 * Lists the liked goods in a pull-to-refresh XListView. Each resume starts a header refresh, which
 * calls onRefresh to load the first page through ProductLikedListModel; onLoadMore asks the model
 * for the next page. Both replies reach OnHttpResponse, which creates the GoodsListAdapter over
 * the model's products on the first reply and afterwards only notifies it.
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.GoodsListAdapter;

import brarilia.model.ProductLikedListModel;
import brarilia.protocol.EcapiProductLikedListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 我的收藏: the goods the user has liked, one per row; a row opens the goods detail.
 */
public class CollectedFragment extends Fragment implements HttpApiResponse, IXListViewListener {

    private XListView mListView;
    private GoodsListAdapter mAdapter;
    private ProductLikedListModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collected, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.my_collect);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mListView = (XListView) view.findViewById(R.id.collected_list);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mModel = new ProductLikedListModel(getActivity());
        return view;
    }

    /**
     * Reloads on each return, so goods unliked on their detail page leave the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The model is created in onCreateView, which runs before onResume, so onRefresh always
        // finds it.
        mListView.startHeaderRefresh();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only replies to the liked-list request are handled; any other reply is ignored.
        if (api.getClass().equals(EcapiProductLikedListApi.class)) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (mAdapter == null) {
                // The adapter is given mModel.products as it stands at the first reply, and later
                // replies rely on it seeing changes through notifyDataSetChanged.
                mAdapter = new GoodsListAdapter(getActivity(), mModel.products);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Load-more is offered only when more is exactly 1; any other value hides it.
            mListView.setPullLoadEnable(mModel.more == 1);
        }
    }

    @Override
    public void onRefresh(int id) {
        mModel.getProducts(this);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.getProductsMore(this);
    }
}
