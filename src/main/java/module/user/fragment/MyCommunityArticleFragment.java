/*
 * Lists the signed-in user's posts in a pull-to-refresh XListView through a personal
 * CommunityAdapter. Refresh and load-more both go to MineCommunityListModel, and each list reply
 * refills the adapter from the model. Deletion is confirmed in a dialog and sent through
 * CommunityDeleteModel; a successful delete removes the post from both the model and the adapter.
 * While the view exists, the fragment listens on EventBus and reloads on events 10086 and 10087.
 */
package module.user.fragment;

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

import brarilia.model.CommunityDeleteModel;
import brarilia.model.MineCommunityListModel;
import brarilia.protocol.COMMUNITY;
import brarilia.protocol.EcapiCommunityDeleteApi;
import brarilia.protocol.EcapiMineCommunityListApi;

import uikit.component.MyDialog;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 我的文章: the signed-in user's posts with their review state; a post under review or refused can
 * be edited or deleted. A published or edited post (events 10086, 10087) reloads the list.
 */
public class MyCommunityArticleFragment extends Fragment implements HttpApiResponse, IXListViewListener {

    private XListView mListView;
    private CommunityAdapter mAdapter;
    private MineCommunityListModel mModel;
    private CommunityDeleteModel mDeleteModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_community_article, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.my_community_article);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mListView = (XListView) view.findViewById(R.id.list_my_community);
        mAdapter = new CommunityAdapter(getActivity(), CommunityAdapter.TYPE_PERSONAL);
        // These listeners are handed this fragment; showDeleteDialog is package-private, so
        // classes in this package can call it.
        mAdapter.setOnStartEditListener(new MyCommunityArticleFragmentEditListener(this));
        mAdapter.setOnDeleteListener(new MyCommunityArticleFragmentDeleteListener(this));
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);

        mModel = new MineCommunityListModel(getActivity());
        mDeleteModel = new CommunityDeleteModel(getActivity());
        // This comes after the models are created, because the refresh calls onRefresh, which uses
        // mModel.
        mListView.startHeaderRefresh();
        // Registration is paired with onDestroyView, so events arrive only while mListView exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEvent(Object event) {
        // Every posted event is cast to Message, so any other event type would throw here.
        int what = ((Message) event).what;
        if (what == 10086 || what == 10087) {
            mListView.startHeaderRefresh();
        }
    }

    void showDeleteDialog(final COMMUNITY community) {
        final MyDialog dialog = new MyDialog(getContext(), "删除文章", "您确认删除这篇文章吗？");
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the request is sent; the outcome arrives in
                // OnHttpResponse.
                mDeleteModel.delete(MyCommunityArticleFragment.this, community);
            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh(int id) {
        mModel.obtain(this);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.obtainMore(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiMineCommunityListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // Each list reply, whether from a refresh or a load-more, clears the adapter and
            // refills it from mModel.communities.
            mAdapter.clear();
            mAdapter.addAll(mModel.communities);
            // Any non-zero more keeps load-more on.
            mListView.setPullLoadEnable(mModel.more != 0);
        } else if (api.getClass() == EcapiCommunityDeleteApi.class && mDeleteModel.isSuccess) {
            // Dropped from the model too, so the next page is counted from what the server holds.
            mModel.communities.remove(mDeleteModel.community);
            // This runs only when the delete model reports success, so a refused delete leaves the
            // post in the list.
            mAdapter.remove(mDeleteModel.community);
        }
    }
}
