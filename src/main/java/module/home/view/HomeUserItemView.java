/*
 * Shows a strip of five tiles, each a layout with an icon and a title, and opens another screen
 * when a tile is tapped. The child views are looked up once inflation finishes, themed from
 * ThemeCenter and given this view as their one click listener. onClick then picks the target
 * screen by the clicked view's id. Only the order tile checks SESSION first, and it sends users
 * who are not logged in to the login screen instead.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import module.brarilia.activity.AddressActivity;
import module.brarilia.activity.GoodsCaregoryActivity;
import module.tradecore.activity.OrdersActivity;
import module.user.activity.RankPointsActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;

public class HomeUserItemView extends LinearLayout implements View.OnClickListener {

	/**
	 * Used to start activities. The transitions in onClick cast it to Activity, so this view must
	 * be inflated with an Activity context or a tap throws ClassCastException.
	 */
	private Context mContext;

	public HomeUserItemView(Context context) {
		this(context, null);
	}

	public HomeUserItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.mContext = context;
	}

	/**
	 * Child lookup waits until here because the tile views are not children before inflation
	 * finishes, so findViewById would find nothing earlier.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initView();
	}

	private LinearLayout mCaregory_layout;
	private ImageView mCaregory_icon;
	private TextView mCaregory_title;

	private LinearLayout mOrder_layout;
	private ImageView mOrder_icon;
	private TextView mOrder_title;

	private LinearLayout mJifen_layout;
	private ImageView mJifen_icon;
	private TextView mJifen_title;

	private LinearLayout mHongbao_layout;
	private ImageView mHongbao_icon;
	private TextView mHongbao_title;

	private LinearLayout mAddress_layout;
	private ImageView mAddress_icon;
	private TextView mAddress_title;

	/**
	 * Every id looked up here must exist in the inflated layout, since the listener and theme
	 * calls below use each result with no null check.
	 */
	private void initView() {

		mCaregory_layout = (LinearLayout) findViewById(R.id.card_default_item_category);

		mCaregory_icon = (ImageView) findViewById(R.id.card_default_item_category_icon);

		mCaregory_title = (TextView) findViewById(R.id.card_default_item_category_title);

		mOrder_layout = (LinearLayout) findViewById(R.id.card_default_item_order);

		mOrder_icon = (ImageView) findViewById(R.id.card_default_item_order_icon);

		mOrder_title = (TextView) findViewById(R.id.card_default_item_order_title);

		mJifen_layout = (LinearLayout) findViewById(R.id.card_default_item_jifen);

		mJifen_icon = (ImageView) findViewById(R.id.card_default_item_jifen_icon);

		mJifen_title = (TextView) findViewById(R.id.card_default_item_jifen_title);

		mHongbao_layout = (LinearLayout) findViewById(R.id.card_default_item_hongbao);

		mHongbao_icon = (ImageView) findViewById(R.id.card_default_item_hongbao_icon);

		mHongbao_title = (TextView) findViewById(R.id.card_default_item_hongbao_title);

		mAddress_layout = (LinearLayout) findViewById(R.id.card_default_item_address);

		mAddress_icon = (ImageView) findViewById(R.id.card_default_item_address_icon);

		mAddress_title = (TextView) findViewById(R.id.card_default_item_address_title);

		// Only the tile layouts get the listener, so onClick sees the layout ids and never the
		// icon or title ids.
		mCaregory_layout.setOnClickListener(this);
		mOrder_layout.setOnClickListener(this);
		mJifen_layout.setOnClickListener(this);
		mHongbao_layout.setOnClickListener(this);
		mAddress_layout.setOnClickListener(this);

		// Icons come as bitmaps from ThemeCenter, so the tiles follow the current theme rather
		// than images fixed in the layout.
		mCaregory_icon.setImageBitmap(ThemeCenter.getInstance().getSortHomeIcon());
		mOrder_icon.setImageBitmap(ThemeCenter.getInstance().getOrderHomeIcon());
		mJifen_icon.setImageBitmap(ThemeCenter.getInstance().getJifenIcon());
		mHongbao_icon.setImageBitmap(ThemeCenter.getInstance().getHongbaoIcon());
		mAddress_icon.setImageBitmap(ThemeCenter.getInstance().getAddressIcon());

		// All five titles take the same size and color from ThemeCenter, so changing just one pair
		// would make the tiles look different.
		mCaregory_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mCaregory_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mOrder_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mOrder_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mJifen_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mJifen_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mHongbao_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mHongbao_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mAddress_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mAddress_title.setTextColor(ThemeCenter.getInstance().getTextColor());

	}

	/**
	 * Maps the clicked tile's id to the screen to open. An id outside the five falls to default
	 * and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The category, cash gift and address screens use the right push animation. The jifen and
		// login screens use the bottom push animation. Each overridePendingTransition call follows
		// its startActivity, so it applies to that launch.
		case R.id.card_default_item_category: {
			Intent intent = new Intent();
			intent.setClass(mContext, GoodsCaregoryActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
			break;
		case R.id.card_default_item_jifen: {
			Intent intent = new Intent(mContext, RankPointsActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
		}
			break;
		case R.id.card_default_item_hongbao: {
			Intent intent = new Intent(mContext, CashgiftActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
			break;
		case R.id.card_default_item_address: {
			Intent intent = new Intent(mContext, AddressActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
			break;
		// Orders need a login: when SESSION reports one, the orders screen opens. Otherwise only
		// the login screen opens, and this code does not open the orders screen after the login.
		case R.id.card_default_item_order: {
			if (SESSION.getInstance().getIsLogin()) {
				Intent intent = new Intent(mContext, OrdersActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else {
				Intent intent = new Intent(mContext, UserLoginActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}
		}
			break;
		default:
			break;
		}
	}
}
