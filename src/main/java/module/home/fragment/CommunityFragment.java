/*
 * Builds the community screen: a pull-to-refresh list with a banner header and a category header
 * above the posts, fed by three models. A refresh asks all three models, and each reply comes back
 * separately to OnHttpResponse, which picks the view to update by the reply's exact class. The
 * fragment is on the event bus from view creation to view destruction, and an event whose what is
 * 10086 restarts the refresh.
 */
package module.home.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.CommunityAdapter;
import module.home.view.BannerView;
import module.home.view.CommunitySectionView;

import brarilia.model.CommunityBannerModel;
import brarilia.model.CommunityCateModel;
import brarilia.model.CommunityListModel;
import brarilia.protocol.EcapiCommunityBannerApi;
import brarilia.protocol.EcapiCommunityCateApi;
import brarilia.protocol.EcapiCommunityListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 圈子: banners and the category strip over the paged list of all posts. A new post (event 10086)
 * reloads it.
 */
public class CommunityFragment extends Fragment implements HttpApiResponse, IXListViewListener {

    private XListView mListView;
    private BannerView mBannerView;
    private CommunitySectionView mSectionView;
    private CommunityAdapter mAdapter;
    private CommunityBannerModel mBannerModel;
    private CommunityCateModel mCateModel;
    private CommunityListModel mListModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.community);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mListView = (XListView) view.findViewById(R.id.list_community);
        // Both headers are inflated against the list so they get its layout params, and they are
        // added before setAdapter, which older ListView versions require.
        mBannerView = (BannerView) inflater.inflate(R.layout.banner_view, mListView, false);
        mSectionView = (CommunitySectionView) inflater.inflate(R.layout.community_section_view, mListView, false);
        mSectionView.setCateFilter(new CommunityCateFilter(this));
        mListView.addHeaderView(mBannerView);
        mListView.addHeaderView(mSectionView);
        mListView.setAdapter(mAdapter = new CommunityAdapter(getActivity(), CommunityAdapter.TYPE_COMMUNITY));
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);

        mBannerModel = new CommunityBannerModel(getActivity());
        mCateModel = new CommunityCateModel(getActivity());
        mListModel = new CommunityListModel(getActivity());
        // The first load starts with the list's header refresh, the same call the bus event uses.
        mListView.startHeaderRefresh();
        // Registered here and unregistered in onDestroyView, so each view lifetime registers once;
        // EventBus 2.x rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Called for every object posted on the bus, whatever its type.
     */
    public void onEvent(Object event) {
        if (((Message) event).what == 10086) {
            mListView.startHeaderRefresh();
        }
    }

    @Override
    public void onRefresh(int id) {
        // The three requests are not chained; each reply is handled on its own.
        mBannerModel.getBanners(this);
        mCateModel.getCommunityCates(this);
        mListModel.obtain(this);
    }

    @Override
    public void onLoadMore(int id) {
        mListModel.obtainMore(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class comparison, so a subclass of one of these APIs matches no branch.
        if (api.getClass() == EcapiCommunityBannerApi.class) {
            mBannerView.bindData(mBannerModel.banners);
        } else if (api.getClass() == EcapiCommunityCateApi.class) {
            mSectionView.bindData(mCateModel.communityCates);
        } else if (api.getClass() == EcapiCommunityListApi.class) {
            // The same reply ends a pull and a load-more, so both indicators are stopped.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // The adapter is emptied and refilled from the model's whole list on every reply,
            // first page or later.
            mAdapter.clear();
            mAdapter.addAll(mListModel.communities);
            // Load-more stays on while the model reports a non-zero more.
            mListView.setPullLoadEnable(mListModel.more != 0);
        }
    }
}
