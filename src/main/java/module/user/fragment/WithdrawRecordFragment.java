/*
 * Shows the user's withdrawal records in a pull-to-refresh list. onCreateView builds the model and
 * starts a header refresh, and the list's callbacks ask the model for the first page (onRefresh)
 * or the next one (onLoadMore), with this fragment as the receiver. Each withdraw-list response
 * stops both loading indicators, shows or updates the model's records, and turns load-more on only
 * while the model reports more pages.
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

import module.user.adapter.WithdrawRecordAdapter;

import brarilia.model.WithdrawRecordModel;
import brarilia.protocol.EcapiWithdrawListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 提现记录: the user's withdrawals, newest first, with their state.
 */
public class WithdrawRecordFragment extends Fragment implements HttpApiResponse, IXListViewListener {

    private XListView mListView;
    private WithdrawRecordAdapter mAdapter;
    private WithdrawRecordModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_record, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.withdraw_record);
        // Back closes the whole host activity, not just this fragment.
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mListView = (XListView) view.findViewById(R.id.withdraw_record_list);
        // The id 0 is passed back to onRefresh and onLoadMore, which ignore it.
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // The model must exist before the refresh starts, since the refresh callbacks call into
        // it.
        mModel = new WithdrawRecordModel(getActivity());
        mListView.startHeaderRefresh();
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only withdraw-list responses are handled; others arriving on this receiver are ignored.
        if (api.getClass().equals(EcapiWithdrawListApi.class)) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // The adapter is built once over the model's record list. Later responses only notify
            // it, so they show new data only if the model changes that same list in place.
            if (mAdapter == null) {
                mAdapter = new WithdrawRecordAdapter(getActivity(), mModel.withdraws);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Any value other than 1, such as 0, hides load-more.
            mListView.setPullLoadEnable(mModel.more == 1);
        }
    }

    @Override
    public void onRefresh(int id) {
        mModel.getWithdraws(this);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.getWithdrawsMore(this);
    }
}
