/*
 * Lets the user request a cash withdrawal of the account balance to a payout account. On start the
 * balance reads ￥0.00 and a balance request is sent, and its answer replaces the figure. The apply
 * button checks that both fields are filled, shows a progress dialog and sends the typed amount
 * and account. A successful answer shows a toast and closes the page.
 */
package module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Locale;

import brarilia.model.AmountModel;
import brarilia.model.WithdrawModel;
import brarilia.protocol.EcapiAmountApi;
import brarilia.protocol.EcapiWithdrawApi;

import uikit.component.MyProgressDialog;

/**
 * 提现
 */
public class WithdrawActivity extends BaseFragmentActivity implements
		View.OnClickListener, HttpApiResponse {

	private View mBack;
	private TextView mTitle;
	private TextView mBalance;
	private EditText mMoneyEdit;
	private EditText mAlipayAccountEdit;
	private Button mApplyBtn;

	private WithdrawModel mModel;
	private AmountModel mAmountModel;
	private MyProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);

		mBack = findView(R.id.user_top_view_back);
		mTitle = (TextView) findView(R.id.user_top_view_title);
		mBalance = (TextView) findView(R.id.withdraw_balance);
		mMoneyEdit = (EditText) findView(R.id.withdraw_money_edit);
		mAlipayAccountEdit = (EditText) findView(R.id.withdraw_alipay_account_edit);
		mApplyBtn = (Button) findView(R.id.withdraw_apply_btn);

		mTitle.setText(R.string.withdraw);
		// Shown until the balance answer arrives; the answer uses the same two-decimal format, so
		// 12.5 shows as ￥12.50.
		mBalance.setText(String.format(Locale.getDefault(), "￥%.2f", 0d));
		mBack.setOnClickListener(this);
		mApplyBtn.setOnClickListener(this);

		mModel = new WithdrawModel(this);
		mAmountModel = new AmountModel(this);
		mAmountModel.getAmount(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_top_view_back:
				finish();
				break;
			case R.id.withdraw_apply_btn:
				withdraw();
				break;
		}

	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// When the withdrawal fails, the page stays open with the entered values.
		if (api.getClass().equals(EcapiWithdrawApi.class)) {
			if (mModel.isSuccess) {
				toast("申请成功，请耐心等待提现结果");
				finish();
			}
		} else if (api.getClass().equals(EcapiAmountApi.class)) {
			mBalance.setText(String.format(Locale.getDefault(), "￥%.2f", mAmountModel.amount));
		}
	}

	private void withdraw() {
		String money = mMoneyEdit.getText().toString();
		String alipay = mAlipayAccountEdit.getText().toString();
		// The checks run in order, so only the first empty field is reported. The amount is sent
		// as typed, without parsing.
		if (TextUtils.isEmpty(money)) {
			toast("请输入提现金额");
		} else if (TextUtils.isEmpty(alipay)) {
			toast("请输入支付宝账号和姓名");
		} else {
			showProgressDialog();
			mModel.withdraw(this, money, alipay, mProgress.mDialog);
		}
	}

	/**
	 * Created once and reused, and its dialog is handed to the model with each request.
	 */
	private void showProgressDialog() {
		if (mProgress == null) {
			mProgress = new MyProgressDialog(this, "正在提交...");
		}
		mProgress.show();
	}

}
