/*
 * Shows the balance from AmountModel and a BalanceListView log, both reloaded in onResume. The top
 * bar's right text opens WithdrawRecordActivity, and the withdraw button opens WithdrawActivity;
 * both slide in from the right. The balance text changes only when an EcapiAmountApi reply
 * arrives.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Locale;

import module.user.view.BalanceListView;

import brarilia.model.AmountModel;
import brarilia.protocol.EcapiAmountApi;

/**
 * 我的余额: the balance and its log, with the ways to withdraw and to the withdrawal records.
 */
public class MoneyActivity extends BaseFragmentActivity implements View.OnClickListener, HttpApiResponse {

    private TextView mBalance;
    private BalanceListView mBalanceList;
    private AmountModel mAmountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        ((TextView) findView(R.id.user_top_view_title)).setText(R.string.my_money);
        // The top bar's right text view is reused as the link to the withdrawal records and made
        // visible.
        TextView records = findView(R.id.user_top_view_right);
        records.setText(R.string.withdraw_record);
        records.setVisibility(View.VISIBLE);
        records.setOnClickListener(this);
        findView(R.id.user_top_view_back).setOnClickListener(this);
        findView(R.id.money_withdraw_btn).setOnClickListener(this);
        mBalance = findView(R.id.money_balance);
        mBalanceList = findView(R.id.balance_list_view);
        // The model is only created here; the first request is sent from onResume, which runs
        // after onCreate.
        mAmountModel = new AmountModel(this);
    }

    /**
     * Reloads the balance and its log on each return, e.g. after a withdrawal.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAmountModel.getAmount(this);
        // The log view is bound with 0 on every resume, alongside the balance request.
        mBalanceList.bindData(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                startActivity(new Intent(this, WithdrawRecordActivity.class));
                // Both the records and withdraw screens use the same slide-in pair.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.money_withdraw_btn:
                startActivity(new Intent(this, WithdrawActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcapiAmountApi.class)) {
            // The amount is shown with two decimals in the default locale. For example, 12.5 shows
            // as ￥12.50, and a locale that uses a comma decimal separator shows ￥12,50.
            mBalance.setText(String.format(Locale.getDefault(), "￥%.2f", mAmountModel.amount));
        }
    }
}
