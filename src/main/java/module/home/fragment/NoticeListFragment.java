/*
 * Shows the notice list with pull-to-refresh and paging through NoticeListModel; both kinds of
 * load come back to OnHttpResponse, which creates the adapter on the first reply and afterwards
 * only tells it the data changed.
 */
package module.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.NoticeAdapter;

import brarilia.model.NoticeListModel;
import brarilia.protocol.EcapiNoticeListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 商城快报: the shop's notices, newest first; a row opens the notice's page.
 */
public class NoticeListFragment extends Fragment implements HttpApiResponse, IXListViewListener {

    private XListView mListView;
    private NoticeAdapter mAdapter;
    private NoticeListModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.notice_list);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mListView = (XListView) view.findViewById(R.id.notice_list);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mModel = new NoticeListModel(getActivity());
        // The first load starts with the list's header refresh; no adapter is set until a reply
        // arrives.
        mListView.startHeaderRefresh();
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcapiNoticeListApi.class)) {
            // One handler serves refresh and load-more, so both indicators are stopped.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (mAdapter == null) {
                // The adapter keeps the list object the model holds at this moment; later replies
                // only notify it, so the model must update that same list rather than replace it.
                mAdapter = new NoticeAdapter(getActivity(), mModel.notices);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Paging continues only while more is exactly 1.
            mListView.setPullLoadEnable(mModel.more == 1);
        }
    }

    @Override
    public void onRefresh(int id) {
        mModel.getNotices(this);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.getNoticesMore(this);
    }
}
