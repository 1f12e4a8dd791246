package module.tradecore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.helper.Utils;

import brarilia.protocol.ORDER;

import uikit.component.BaseActivity;

/**
 * Tells the user that the order in the ORDER extra is paid, with its amount.
 */
public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    public static final String ORDER = "order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_success);
        ORDER order = (ORDER) getIntent().getSerializableExtra(ORDER);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.pay_success);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.pay_success_total)).setText(getString(R.string.order_total)
                + getString(R.string.RMB_one) + Utils.formatBalance(order.total));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
