/*
 * Checkout screen that pays either a regular ORDER or a REWARD_ORDER received as an intent extra.
 * onCreate requests the server's payment types and, for a regular order, its detail for the total.
 * OnHttpResponse filters the types by the enabled flags in AppDataCenter and lists them. A tap
 * asks the order or reward pay model for payment data, which the next response hands to the Alipay
 * activity, the WeChat SDK or the UnionPay plugin. Outcomes arrive through onActivityResult or
 * EventBus messages, which open the success screen or finish with RESULT_OK.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import module.tradecore.adapter.PayListAdapter;
import module.tradecore.alixpay.AlixPayActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.OrderInfoModel;
import brarilia.model.PaymentPayModel;
import brarilia.model.PaymentTypeListModel;
import brarilia.model.RewardPayModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcapiOrderGetApi;
import brarilia.protocol.EcapiPaymentPayApi;
import brarilia.protocol.EcapiPaymentTypesListApi;
import brarilia.protocol.EcapiRewardPayApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.PAYMENT_TYPE;
import brarilia.protocol.REWARD_ORDER;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class PayListActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse, IWXAPIEventHandler
{
	private ImageView mBack;
	private ImageView mPayImg;
	private TextView mPayTitle;
	private TextView mTitle;
	private ListView mListView;
	private TextView mTotalPrice_title;
	private TextView mTotalPrice;

	private PayListAdapter mPayListAdapter;
	private OrderInfoModel mOrderInfoModel;
	private PaymentPayModel mOrderPayModel;
	private PaymentTypeListModel mPaymentListModel;
	private RewardPayModel mRewardPayModel;
	private MyProgressDialog mProDialog;
	private ArrayList<PAYMENT_TYPE> mPaylist;
	private ORDER mOrder;
	private REWARD_ORDER mRewardOrder;
	/**
	 * This is the request code for AlixPayActivity; onActivityResult treats any other request code
	 * as a UnionPay result.
	 */
	private static final int REQUEST_ALIPAY = 1;
	// api of weixin pay
	private IWXAPI mWeixinAPI = null;
	public static final String ORDER = "order";
	public static final String SOURCE_TYPE = "source_type";
	/**
	 * This field is static and overwritten by every onCreate, so it holds the value from the last
	 * instance created. The reward-versus-order choice and back navigation both read it.
	 */
	public static int sourceType;
	/**
	 * Of these values, only ORDER_CONFIRM and ORDER_REWARD change behaviour in this class.
	 */
	public static int ORDER_LIST = 1;
	public static int ORDER_DETAIL = 2;
	public static int ORDER_CONFIRM = 3;
	public static int ORDER_REWARD = 4;

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_list);

		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mPayImg = (ImageView) findViewById(R.id.pay_total_price_img);
		mPayTitle = (TextView) findViewById(R.id.pay_title);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mListView = (ListView) findViewById(R.id.pay_list);
		mTotalPrice_title = (TextView) findViewById(R.id.pay_total_price_title);
		mTotalPrice = (TextView) findViewById(R.id.pay_total_price);

		mProDialog = new MyProgressDialog(this);

		Serializable serializable = getIntent().getSerializableExtra(ORDER);
		// Any extra that is not an ORDER is cast to REWARD_ORDER. Whichever field ends up set
		// selects the order or reward path everywhere below.
		if (serializable instanceof ORDER)
		{
			mOrder = (ORDER) serializable;
		}
		else
		{
			mRewardOrder = (REWARD_ORDER) serializable;
		}

		sourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);

		mTitle.setText(R.string.checkstand);

		mPayTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mPayTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mTotalPrice_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTotalPrice_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mPayImg.setImageBitmap(ThemeCenter.getInstance().getPromptIcon());
		mBack.setOnClickListener(this);

		mRewardPayModel = new RewardPayModel(this);

		mOrderPayModel = new PaymentPayModel(this);

		mPaymentListModel = new PaymentTypeListModel(this);
		// The types list and the order detail request share one progress dialog.
		mPaymentListModel.list(this, mProDialog.mDialog);

		// A regular order's total is shown only when EcapiOrderGetApi answers, while a reward
		// order carries its amount directly.
		if(mRewardOrder == null)
		{
			mOrderInfoModel = new OrderInfoModel(this);
			mOrderInfoModel.getOrderDetail(this, mOrder.id, mProDialog.mDialog);
		}
		else
		{
			mTotalPrice.setText(String.format(Locale.getDefault(), "￥%s", mRewardOrder.amount));
		}

		if (mWeixinAPI == null)
		{
			// The WeChat API object is created and registered with the app id once, before
			// handleIntent needs it.
			mWeixinAPI = WXAPIFactory.createWXAPI(this, AppDataCenter.getInstance().getWeChatAppId());
			mWeixinAPI.registerApp(AppDataCenter.getInstance().getWeChatAppId());
		}
		// This delivers any WeChat callback carried by the launch intent to onReq or onResp.
		mWeixinAPI.handleIntent(getIntent(), this);

		// Registration is guarded against a double register, and onDestroy undoes it. Posted
		// events reach onEvent.
		if (!EventBus.getDefault().isregister(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		Message msgOne, msgTwo;
		Intent intent;
		switch (v.getId())
		{
			case R.id.user_top_view_back:
				// Leaving posts messages 10025 and 10029 to other subscribers. When the screen
				// came from order confirmation, it then opens the orders list filtered to CREATED
				// status.
				msgOne = new Message();
				msgOne.what = 10025;
				EventBus.getDefault().post(msgOne);
				msgTwo = new Message();
				msgTwo.what = 10029;
				EventBus.getDefault().post(msgTwo);
				if (sourceType == ORDER_CONFIRM)
				{
					intent = new Intent(this, OrdersActivity.class);
					intent.putExtra("order_type", ENUM_ORDER_STATUS.CREATED.value());
					intent.putExtra(SOURCE_TYPE, sourceType);
					startActivity(intent);
				}
				finish();
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A relaunch with a new intent is handed to the WeChat handler as well.
		mWeixinAPI.handleIntent(intent, this);
	}

	@Override
	public void OnHttpResponse(HttpApi api)
	{
		// Responses are told apart by the exact class of the api object.
		if (api.getClass().equals(EcapiPaymentTypesListApi.class))
		{
			mPaylist = new ArrayList<PAYMENT_TYPE>();
			for (PAYMENT_TYPE paymentType : mPaymentListModel.payment_types)
			{
				// Alipay and WeChat are each matched in three spellings of their code. Any other
				// code counts as UnionPay, so "unionpay.app" is listed only when the UnionPay flag
				// is on.
				if (paymentType.code.equals("ALIPAY") || paymentType.code.equals("alipay") || paymentType.code.equals("alipay.app"))
				{
					if (AppDataCenter.getInstance().isPayAlipayEnable())
					{
						mPaylist.add(paymentType);
					}
				}
				else if (paymentType.code.equals("WXPAY") || paymentType.code.equals("wxpay") || paymentType.code.equals("wxpay.app"))
				{
					if (AppDataCenter.getInstance().isPayWeiXinEnable())
					{
						mPaylist.add(paymentType);
					}
				}
				else
				{
					if (AppDataCenter.getInstance().isPayUnionpayEnable())
					{
						mPaylist.add(paymentType);
					}
				}
			}
			// mPaylist is the adapter's data, so an adapter position indexes mPaylist directly in
			// the pay calls and responses.
			mPayListAdapter = new PayListAdapter(this, mPaylist);
			mListView.setAdapter(mPayListAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					LeancloudUtil.onEvent(PayListActivity.this,"/payment","click/method");
					mPayListAdapter.select(position);
					// A payment request is sent only when the adapter reports a selection after
					// select(position).
					if (mPayListAdapter.selected() >= 0)
					{
						if (sourceType == ORDER_REWARD)
						{
							// Reward payments are keyed by order_sn and regular payments by order
							// id. The matching response class selects the branch below.
							mRewardPayModel.pay(PayListActivity.this, mRewardOrder.order_sn, mPaylist.get(mPayListAdapter.selected()).code, mProDialog.mDialog);
						}
						else
						{
							mOrderPayModel.pay(PayListActivity.this, mOrder.id, mPaylist.get(mPayListAdapter.selected()).code, mProDialog.mDialog);
						}
					}
				}
			});
		}
		else if (api.getClass().equals(EcapiPaymentPayApi.class))
		{
			// The selected code is read again here. Only the three ".app" codes launch a payment,
			// and other listed codes such as "ALIPAY" fall through with no action.
			if (mPaylist.get(mPayListAdapter.selected()).code.equals("alipay.app"))
			{
				// Alipay runs for a result under REQUEST_ALIPAY, with the shop name as the
				// subject.
				Intent intent = new Intent(this, AlixPayActivity.class);
				intent.putExtra(AlixPayActivity.ALIPAY, mOrderPayModel.alipay);
				intent.putExtra(AlixPayActivity.ORDER, mOrder);
				intent.putExtra(SOURCE_TYPE, sourceType);
				intent.putExtra(AlixPayActivity.SUBJECT, mOrder.shop.name);
				startActivityForResult(intent, REQUEST_ALIPAY);
			}
			else if (mPaylist.get(mPayListAdapter.selected()).code.equals("wxpay.app"))
			{
				// The PayReq fields are copied from the server's wxpay block, with the app id
				// taken from AppDataCenter.
				if (mWeixinAPI.isWXAppInstalled())
				{
					PayReq req = new PayReq();
					req.appId = AppDataCenter.getInstance().getWeChatAppId();
					req.partnerId = mOrderPayModel.wxpay.mch_id;
					req.prepayId = mOrderPayModel.wxpay.prepay_id;
					req.nonceStr = mOrderPayModel.wxpay.nonce_str;
					req.timeStamp = mOrderPayModel.wxpay.timestamp;
					req.packageValue = mOrderPayModel.wxpay.packages;
					req.sign = mOrderPayModel.wxpay.sign;
					mWeixinAPI.sendReq(req);
				}
				else
				{
					ToastUtil.toastShow(this, R.string.not_weixin);
				}
			}
			else if (mPaylist.get(mPayListAdapter.selected()).code.equals("unionpay.app"))
			{
				if (mOrderPayModel.unionpay.tn != null)
				{
					// The plugin gets the server's transaction number and mode "00". Its result
					// comes back through the else branch of onActivityResult.
					UPPayAssistEx.startPay(this, null, null, mOrderPayModel.unionpay.tn, "00");
				}
				else
				{
					ToastUtil.toastShow(this, R.string.order_error);
				}
			}
		}
		else if (api.getClass().equals(EcapiRewardPayApi.class))
		{
			// The reward path mirrors the order path, except that Alipay gets IS_BASE false and no
			// order or subject.
			if (mPaylist.get(mPayListAdapter.selected()).code.equals("alipay.app"))
			{
				Intent intent = new Intent(this, AlixPayActivity.class);
				intent.putExtra(AlixPayActivity.ALIPAY, mRewardPayModel.alipay);
				intent.putExtra(AlixPayActivity.IS_BASE, false);
				startActivityForResult(intent, REQUEST_ALIPAY);
			}
			else if (mPaylist.get(mPayListAdapter.selected()).code.equals("wxpay.app"))
			{
				if (mWeixinAPI.isWXAppInstalled())
				{
					PayReq req = new PayReq();
					req.appId = AppDataCenter.getInstance().getWeChatAppId();
					req.partnerId = mRewardPayModel.wxpay.mch_id;
					req.prepayId = mRewardPayModel.wxpay.prepay_id;
					req.nonceStr = mRewardPayModel.wxpay.nonce_str;
					req.timeStamp = mRewardPayModel.wxpay.timestamp;
					req.packageValue = mRewardPayModel.wxpay.packages;
					req.sign = mRewardPayModel.wxpay.sign;
					mWeixinAPI.sendReq(req);
				}
				else
				{
					ToastUtil.toastShow(this, R.string.not_weixin);
				}
			}
			else if (mPaylist.get(mPayListAdapter.selected()).code.equals("unionpay.app"))
			{
				if (mRewardPayModel.unionpay.tn != null)
				{
					UPPayAssistEx.startPay(this, null, null, mRewardPayModel.unionpay.tn, "00");
				}
				else
				{
					ToastUtil.toastShow(this, R.string.order_error);
				}
			}
		}
		//get the order detail success, init the charge amount
		else if(api.getClass() == EcapiOrderGetApi.class)
		{
			// The total is prefixed with the RMB string and formatted by Utils.formatBalance.
			mTotalPrice.setText(getResources().getString(R.string.RMB_one) + Utils.formatBalance(mOrderInfoModel.order.total));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ALIPAY)
		{
			// Any non-null Alipay result data passes RESULT_OK up and closes the screen. With null
			// data the screen stays.
			if (data != null)
			{
				setResult(RESULT_OK);
				finish();
			}
		}
		else
		{
			/*
			 * 支付控件返回字符串:success、fail、cancel
			 * 分别代表支付成功，支付失败，支付取消
			 */
			String str = data != null ? data.getStringExtra("pay_result") : null;
			if (str != null)
			{

				if (str.equalsIgnoreCase("success"))
				{
					// A regular order goes on to the success screen, while a reward payment only
					// returns RESULT_OK to its caller. Both finish.
					if (sourceType != ORDER_REWARD)
					{
						Intent intent = new Intent(this, OrderPaySuccessActivity.class);
						intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
						intent.putExtra("source_type", sourceType);
						startActivity(intent);
					}
					else
					{
						setResult(RESULT_OK);
					}
					finish();
				}
				else if (str.equalsIgnoreCase("fail"))
				{
					ToastUtil.toastShow(this, R.string.pay_fail);
				}
				else if (str.equalsIgnoreCase("cancel"))
				{
					ToastUtil.toastShow(this, R.string.canceled_pay);
				}
			}
		}
	}

	@Override
	public void onReq(BaseReq baseReq)
	{

	}

	@Override
	public void onResp(BaseResp baseResp)
	{

	}

	public void onEvent(Object event)
	{
		// Every event is cast to Message without a check, so posting any other type to the default
		// bus throws ClassCastException here.
		Message message = (Message) event;
		// Message 10017 is handled exactly like a UnionPay "success". Message 10028 re-requests a
		// regular order's detail, which refreshes the shown total.
		if (message.what == 10017)
		{
			if (sourceType != ORDER_REWARD)
			{
				Intent intent = new Intent(this, OrderPaySuccessActivity.class);
				intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
				intent.putExtra("source_type", sourceType);
				startActivity(intent);
			}
			else
			{
				setResult(RESULT_OK);
			}
			finish();
		}
		else if (message.what == 10028)
		{
			if (sourceType != ORDER_REWARD)
			{
				mOrderInfoModel.getOrderDetail(this, mOrder.id, mProDialog.mDialog);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This pairs with the guarded register in onCreate.
		if (EventBus.getDefault().isregister(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Message msgOne, msgTwo;
		Intent intent;
		// The back key repeats the back button's posts and navigation before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			msgOne = new Message();
			msgOne.what = 10025;
			EventBus.getDefault().post(msgOne);
			msgTwo = new Message();
			msgTwo.what = 10029;
			EventBus.getDefault().post(msgTwo);
			if (sourceType == ORDER_CONFIRM)
			{
				intent = new Intent(PayListActivity.this, OrdersActivity.class);
				intent.putExtra("order_type", ENUM_ORDER_STATUS.CREATED.value());
				intent.putExtra(SOURCE_TYPE, sourceType);
				startActivity(intent);
			}
			finish();
		}
		return false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Analytics timing for "/payment" starts here and ends in onPause.
		LeancloudUtil.onFragmentStart("/payment");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		LeancloudUtil.onFragmentEnd("/payment");
	}
}
