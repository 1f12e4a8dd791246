/*
 * Shows the address list. onCreate wires the back button, hands the model's address list to the
 * adapter and requests addresses with itself as listener. The reply refreshes the list and toggles
 * the empty-state text.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.AddressAdapter;

import brarilia.model.AddressListModel;
import brarilia.protocol.EcapiAddressListApi;

import uikit.component.BaseActivity;

/**
 * The user's delivery addresses, the default one first.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private TextView mEmpty;
    private AddressAdapter mAdapter;
    private AddressListModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.address_manage);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mEmpty = (TextView) findViewById(R.id.address_empty);
        mModel = new AddressListModel(this);
        mAdapter = new AddressAdapter(this);
        mAdapter.setItems(mModel.addresses);
        ((ListView) findViewById(R.id.address_list)).setAdapter(mAdapter);
        // The request is sent after the adapter is set up, since the reply only notifies the
        // adapter and does not call setItems again.
        mModel.getAddresses(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the address-list reply is handled; other APIs reported here are ignored.
        if (api.getClass().equals(EcapiAddressListApi.class)) {
            mAdapter.notifyDataSetChanged();
            // The empty label shows only when the model's list has no entries after the reply.
            mEmpty.setVisibility(mModel.addresses.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
