package module.message.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.message.adapter.MessageListAdapter;

import brarilia.model.MessageModel;
import brarilia.protocol.EcapiMessageSystemListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * System messages, newest first, a page at a time; a row with a link opens it.
 */
public class MessageListFragment extends Fragment implements HttpApiResponse, IXListViewListener {
    private XListView mListView;
    private MessageListAdapter mAdapter;
    private MessageModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_list_fragment, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.system_message);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mModel = new MessageModel(getActivity());
        mListView = (XListView) view.findViewById(R.id.message_list);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        // The adapter shows the model's own list, which the replies fill.
        mListView.setAdapter(mAdapter = new MessageListAdapter(getActivity(), mModel.systemMessages));
        mListView.startHeaderRefresh();
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mAdapter.notifyDataSetChanged();
        mListView.setPullLoadEnable(((EcapiMessageSystemListApi) api).response.paged.more != 0);
    }

    @Override
    public void onRefresh(int id) {
        mModel.systemMessageList(this);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.systemMessageListMore(this);
    }
}
