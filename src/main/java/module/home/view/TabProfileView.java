/*
 * Builds the user center tab as a non-scrolling list whose only content is three header views for
 * photo, orders and information. initView creates the profile model, inflates and adds the
 * headers, and shows cached profile data at once. It then requests fresh data if the user is
 * logged in, and OnHttpResponse binds the fetched user to the photo header. The view subscribes to
 * the event bus while attached, so login events refresh it. Each attach also refetches the profile
 * and rebinds the orders.
 */
package module.home.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import appcore.utility.model.AppDataCenter;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.UserInformationView;
import module.user.view.UserOrderView;
import module.user.view.UserPhotoView;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.protocol.EcapiUserProfileGetApi;
import brarilia.protocol.EcapiUserProfileGetResponse;
import brarilia.protocol.USER;

import uikit.component.view.IXListViewListener;

/**
 * 首页用户中心界面(Profile)
 */
public class TabProfileView extends BackgroundLinearLayout implements IXListViewListener, HttpApiResponse {
	private Context                         mContext;

    private UserPhotoView                   mPhotoView;
    private UserOrderView              	    mOrderView;
    private UserInformationView        	    mInformationView;
    private NoScrollListView           	    mListView;
    
    private UserProfileModel                mProfileModel;

    public TabProfileView(Context context) {
        super(context);
        mContext = context;
    }
    
    public TabProfileView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }
    
    public TabProfileView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView() {
    	// The model is created first because updateUserInfo, called below, uses it for the
    	// request, and OnHttpResponse reads its user.
    	mProfileModel = new UserProfileModel(mContext);
    	
        mListView = (NoScrollListView) findViewById(R.id.profile_list);
        
        // Each header is inflated with no parent and added to the list in this order, so the photo
        // header is on top.
        mPhotoView = (UserPhotoView) View.inflate(mContext, R.layout.user_photo_layout, null);
        mOrderView = (UserOrderView) View.inflate(mContext, R.layout.user_order_layout, null);
        mInformationView = (UserInformationView) View.inflate(mContext, R.layout.user_information_layout, null);

        mListView.addHeaderView(mPhotoView);
        mListView.addHeaderView(mOrderView);
        mListView.addHeaderView(mInformationView);
        // setAdapter is called after the headers are added and passes no item adapter, so the list
        // holds only the headers.
        mListView.setAdapter(null);

        // Cached data is bound before the network call so the photo header has content while the
        // request runs. A later response overwrites it.
        readCache();
        updateUserInfo();
        mOrderView.bindData();

        // The guard prevents a second registration. initView and every attach register, every
        // detach unregisters.
        if (!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void setBackVisiable(boolean visible){
        mPhotoView.setBackVisiable(visible);
    }

    public void updateUserInfo() {
        // When logged in, the request answers through OnHttpResponse on this view. When logged
        // out, the photo header is bound with null.
        if (SESSION.getInstance().getIsLogin()) {
            mProfileModel.getUserProfile(this);
        } else {
            mPhotoView.bindData(null);
        }
    }

    public void orderBindData(){
        mOrderView.bindData();
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }


    @Override
    public void OnHttpResponse(HttpApi api) {
        // The check matches the exact API class, so only the profile request updates the header.
        if (api.getClass().equals(EcapiUserProfileGetApi.class)) {
            mPhotoView.bindData(mProfileModel.user);
        }
    }

    public void onEvent(Object object) {
        // The event is cast to Message, so every object delivered here must be one. Codes other
        // than the two below are ignored.
        Message msg = (Message)object;

        if (msg.what == 10009) {
            updateUserInfo();      //用户登录更新用户
        } else if (msg.what == 10051) {
            // For this code msg.obj must hold a USER, which is bound directly without a network
            // call.
            USER user = (USER)msg.obj;
            mPhotoView.bindData(user);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach refreshes the profile and the orders, so returning to the tab shows current
        // data.
        updateUserInfo();
        mOrderView.bindData();
        if (!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void readCache() {
        // The cached profile JSON is parsed into the same response type the request uses. A null
        // or empty string skips binding, and malformed JSON only prints its stack trace.
        String jo = AppDataCenter.getInstance().getProfileData();
        if (jo != null && jo.length() > 0) {
            try {
                JSONObject json = new JSONObject(jo);
                EcapiUserProfileGetResponse response = new EcapiUserProfileGetResponse();
                response.fromJson(json);
                mPhotoView.bindData(response.user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
