/*
 * Lists the community posts of one COMMUNITY_CATE, passed under CATE, with its name as the title
 * and an image header loaded from cat_desc. startLoad either shows a no-network panel with a
 * reload button or starts the list's header refresh; the list's listener is this activity, so
 * onRefresh and onLoadMore call the model with the category id. OnHttpResponse refills the adapter
 * from mModel.communities and sets load-more from mModel.more. The publish button opens
 * PublishActivity for logged-in users and the login screen for everyone else.
 */
package module.home.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.BaseFragmentActivity;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.home.adapter.CommunityAdapter;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CommunityCateListModel;
import brarilia.protocol.COMMUNITY_CATE;
import brarilia.protocol.EcapiCommunityCateListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class SingleCommunityCateActivity extends BaseFragmentActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse{
	
	public static final String CATE="COMMUNITY_CATE";
	private View mBack;
	private View mNonetLayout;
	private TextView mReload;
	private TextView mPublishBt;
	private XListView mListView;
	private CommunityAdapter mAapter;
	private CommunityCateListModel mModel;
	private COMMUNITY_CATE mCommunityCate;
	private ViewGroup mImageHeader;
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_community_cate);
		
		// The extra is required, because its fields are read directly here and in onRefresh and
		// onLoadMore.
		mCommunityCate = (COMMUNITY_CATE)getIntent().getSerializableExtra(CATE);
		TextView titleText = (TextView) findViewById(R.id.community_cate_top_title);
		titleText.setText(mCommunityCate.cat_name);
		
		mBack = findViewById(R.id.community_cate_top_back);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView)findViewById(R.id.not_network_reload);
		mPublishBt = (TextView) findViewById(R.id.community_cate_top_view_right);
		mListView = (XListView)findViewById(R.id.list_community_cate);
		mListView.setAdapter(mAapter = new CommunityAdapter(this, CommunityAdapter.TYPE_COMMUNITY));
		
		mListView.setPullRefreshEnable(true);
		mImageHeader = (ViewGroup)getLayoutInflater().inflate(R.layout.simple_community_cate_image, null);
		SimpleDraweeView image = (SimpleDraweeView)mImageHeader.getChildAt(0);
		// cat_desc is used as the image address for the header picture.
		ImageLoaderUtils.getInstance().setImage(image, mCommunityCate.cat_desc);
		
		mListView.addHeaderView(mImageHeader);
		
		int roundRadius = 8; // 8px圆角
		// The reload button takes the theme's primary color with rounded corners.
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		// setBackground needs API 16, hence the @TargetApi on onCreate.
		mReload.setBackground(gd);
		
		mBack.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mPublishBt.setOnClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mModel  = new CommunityCateListModel(this);
		startLoad();
	}

	private void startLoad(){
		// Without a network, the list is hidden and the reload panel is shown; pressing reload
		// runs this check again.
		if(NetUtil.checkNet(this)){
			mNonetLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// This starts the list's own refresh; the listener set in onCreate is this activity.
			mListView.startHeaderRefresh();
		}
		else
		{
			mListView.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.community_cate_top_back:
			finish();
			break;
		case R.id.community_cate_top_view_right:
			//如果用户未登录
			if(!SESSION.getInstance().getIsLogin()){
				Intent intent = new Intent(this,UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				// The break skips opening PublishActivity; after logging in, the user has to tap
				// publish again.
				break;
			}
			// No EDIT_INFO extra is sent, so PublishActivity starts a new post.
			startActivity(new Intent(SingleCommunityCateActivity.this,PublishActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.not_network_reload:
			startLoad();
			break;
		}
	}
	
	@Override
	public void onRefresh(int id) {
		mModel.obtain(this, mCommunityCate.cat_id);
	}

	@Override
	public void onLoadMore(int id) {
		mModel.obtainMore(this, mCommunityCate.cat_id);
	}
	
	@Override
	public void OnHttpResponse(HttpApi api) {
		// Both indicators stop on any response, including ones for other APIs.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if(api.getClass().equals(EcapiCommunityCateListApi.class)){
			// After each category response, the adapter is cleared and then given the model's
			// whole communities list, rather than having items appended.
			mAapter.clear();
			mAapter.addAll(mModel.communities);
			// more of 0 means no further page, so load-more is disabled.
			if(mModel.more==0)mListView.setPullLoadEnable(false);
			else mListView.setPullLoadEnable(true);
		}
	}
}
