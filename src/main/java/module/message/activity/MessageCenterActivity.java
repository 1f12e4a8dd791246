/*
 * Shows the message center. Logistics and system-message rows act as list headers above a
 * pull-to-refresh list of chat conversations, with a store row and a no-network panel alongside.
 * Each resume checks connectivity and then refreshes. onRefresh sends requests through
 * MessageModel and ChatMessageConversationModel with this activity as the callback. OnHttpResponse
 * then branches on the returned api class to fill previews, unread badges or the conversation
 * adapter. Logistics and conversation requests go out only when SESSION reports a login, and
 * clicks open the message lists or the login screen, or retry the network.
 */
package module.message.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Date;

import module.message.adapter.PrivateMessageListAdapter;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.ChatMessageConversationModel;
import brarilia.model.MessageModel;
import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcapiChatMessageConversationApi;
import brarilia.protocol.EcapiMessageCountApi;
import brarilia.protocol.EcapiMessageOrderListApi;
import brarilia.protocol.EcapiMessageSystemListApi;
import brarilia.protocol.ORDER_MESSAGE;
import brarilia.protocol.SYSTEM_MESSAGE;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse, IXListViewListener {

    /**
     * Opened over UserAppConst.USER_DATA in onCreate.
     */
    public SharedPreferences.Editor mEditor;
    public SharedPreferences mShared;
    private ImageView mBack, mOrderImg, mMessageImg, mStoreImg;
    private TextView mTitle, mOrderText, mOrderTime, mOrderDesc, mMessageText, mMessageTime,
            mMessageDesc, mStoreText, mStoreTime, mStoreDesc, mReload;
    private ImageView mOrderUnread, mMessageUnread, mStoreUnread;
    private PrivateMessageListAdapter mAdapter;
    private LinearLayout mOrderView, mMessageView, mStoreView;
    private View mNonetLayout, mWorkLayout;
    private XListView mListView;
    private MessageModel mMessageModel;
    private ChatMessageConversationModel mConversationModel;
    /**
     * True until the first resume with network. That resume uses the list's header refresh, and
     * later resumes call onRefresh directly.
     */
    private boolean isFirst;

    /**
     * TargetApi is needed for View.setBackground below, which exists only from API 16 (Jelly
     * Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center);

        isFirst = true;

        mShared = this.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);

        // The order and message rows are inflated on their own and added as list headers so they
        // scroll with the conversations. The store row is part of the activity layout itself.
        mOrderView = (LinearLayout) getLayoutInflater().inflate(R.layout.message_center_order_view, null);

        mOrderUnread = (ImageView) mOrderView.findViewById(R.id.message_center_order_unread);
        mOrderText = (TextView) mOrderView.findViewById(R.id.message_center_order_text);
        mOrderTime = (TextView) mOrderView.findViewById(R.id.message_center_order_time);
        mOrderDesc = (TextView) mOrderView.findViewById(R.id.message_center_order_desc);
        mOrderImg = (ImageView) mOrderView.findViewById(R.id.message_center_order_img);

        mMessageView = (LinearLayout) getLayoutInflater().inflate(R.layout.message_center_message_view, null);

        mMessageUnread = (ImageView) mMessageView.findViewById(R.id.message_center_message_unread);
        mMessageText = (TextView) mMessageView.findViewById(R.id.message_center_message_text);
        mMessageTime = (TextView) mMessageView.findViewById(R.id.message_center_message_time);
        mMessageDesc = (TextView) mMessageView.findViewById(R.id.message_center_message_desc);
        mMessageImg = (ImageView) mMessageView.findViewById(R.id.message_center_message_img);

        mStoreUnread = (ImageView) this.findViewById(R.id.message_center_store_unread);
        mStoreText = (TextView) this.findViewById(R.id.message_center_store_text);
        mStoreTime = (TextView) this.findViewById(R.id.message_center_store_time);
        mStoreDesc = (TextView) this.findViewById(R.id.message_center_store_desc);
        mStoreView = (LinearLayout) this.findViewById(R.id.message_center_store_view);
        mStoreImg = (ImageView) this.findViewById(R.id.message_center_store_img);

        mWorkLayout = findViewById(R.id.message_work_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mListView = (XListView) findViewById(R.id.message_center_list);

        mListView.setPullRefreshEnable(true);
        // Id 0 is what onRefresh and onLoadMore receive; neither uses it.
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(mAdapter = new PrivateMessageListAdapter(this));
        mListView.addHeaderView(mOrderView);
        mListView.addHeaderView(mMessageView);

        mOrderText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mOrderTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mOrderDesc.setTextSize(ThemeCenter.getInstance().getH5Size());

        mOrderText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOrderTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mOrderDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mMessageText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mMessageTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mMessageDesc.setTextSize(ThemeCenter.getInstance().getH5Size());

        mMessageText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMessageTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mMessageDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mStoreText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mStoreTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mStoreDesc.setTextSize(ThemeCenter.getInstance().getH5Size());

        mStoreText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mStoreTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mStoreDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        // The reload button gets a rounded rectangle in the primary colour. GradientDrawable takes
        // the 8 radius in pixels.
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);

        mReload.setBackground(gd);

        mOrderImg.setImageBitmap(ThemeCenter.getInstance().getLogisticsIcon());
        mMessageImg.setImageBitmap(ThemeCenter.getInstance().getSysMessageIcon());

        mTitle.setText(getResources().getString(R.string.news_center));

        mBack.setOnClickListener(this);
        mOrderView.setOnClickListener(this);
        mMessageView.setOnClickListener(this);
        mStoreView.setOnClickListener(this);
        mReload.setOnClickListener(this);

        // A placeholder until a list response fills the preview.
        mMessageDesc.setText(getResources().getString(R.string.no_information));
        mOrderDesc.setText(getResources().getString(R.string.no_information));

        // The models keep the lists and counts that OnHttpResponse reads once each request
        // completes.
        mMessageModel = new MessageModel(this);
        mConversationModel = new ChatMessageConversationModel(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume. Without network the work area is swapped for the panel with the
        // reload button.
        if (NetUtil.checkNet(this)) {
            mWorkLayout.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            if (isFirst) {
                mListView.startHeaderRefresh();
                isFirst = false;
            } else {
                // Later resumes refresh directly, so coming back from a message screen updates the
                // previews and badges.
                onRefresh(0);
            }
        } else {
            mWorkLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.message_center_message:
                intent = new Intent(this, MessageListActivity.class);
                startActivity(intent);
                break;
            // 物流消息
            case R.id.message_center_order:

                // Logistics messages need a login. Without one, the login screen opens with a
                // bottom slide animation instead.
                if (!SESSION.getInstance().getIsLogin()) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                    this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    intent = new Intent(this, LogisticsMessageListActivity.class);
                    startActivity(intent);
                }
                break;
            // 点击重新请求数据
            case R.id.not_network_reload:
                // Repeats the resume check, but always refreshes through the list header.
                if (NetUtil.checkNet(this)) {
                    mWorkLayout.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.startHeaderRefresh();
                } else {
                    mWorkLayout.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

        // When logged out, onRefresh sends no conversation request, so the branch below that stops
        // the refresh never runs. Stopping here on any response ends the pull indicator in that
        // case.
        if (!SESSION.getInstance().getIsLogin()) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }

        // Exact class comparison, so a subclass of these api types would match no branch.
        if (api.getClass() == EcapiMessageSystemListApi.class) {
            if (mMessageModel.systemMessages.size() > 0) {
                // Only the first entry is shown; its time, formatted by TimeUtil.getChatTime, and
                // its content become the row preview.
                SYSTEM_MESSAGE message = mMessageModel.systemMessages.get(0);
                mMessageTime.setText(TimeUtil.getChatTime(message.created_at));
                mMessageDesc.setText(message.content);
            } else {
                mMessageDesc.setText(getResources().getString(R.string.no_information));
            }
        } else if (api.getClass() == EcapiMessageOrderListApi.class) {
            if (mMessageModel.logisticsMessages.size() > 0) {
                ORDER_MESSAGE message = mMessageModel.logisticsMessages.get(0);
                mOrderTime.setText(TimeUtil.getChatTime(message.created_at));
                mOrderDesc.setText(message.content);
            } else {
                mOrderDesc.setText(getResources().getString(R.string.no_information));
            }
        } else if (api.getClass() == EcapiMessageCountApi.class) {
            // One count api serves both message types, and the request's type decides which badge
            // to update. A count of zero or less hides the badge.
            if (((EcapiMessageCountApi) api).request.type == ENUM_MESSAGE_TYPE.SYSTEM.value()) {
                if (mMessageModel.systemCount > 0) {
                    mMessageUnread.setVisibility(View.VISIBLE);
                } else {
                    mMessageUnread.setVisibility(View.GONE);
                }
            } else if (((EcapiMessageCountApi) api).request.type == ENUM_MESSAGE_TYPE.ORDER.value()) {
                if (mMessageModel.logisticsCount > 0) {
                    mOrderUnread.setVisibility(View.VISIBLE);
                } else {
                    mOrderUnread.setVisibility(View.GONE);
                }
            }
        } else if (api.getClass().equals(EcapiChatMessageConversationApi.class)) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // Clearing before addAll replaces the conversations, so repeated refreshes do not pile
            // up duplicates.
            mAdapter.clear();
            mAdapter.addAll(mConversationModel.messages);
        }
    }

    @Override
    public void onRefresh(int id) {
        // System messages and their unread count are requested whether or not the user is logged
        // in.
        mMessageModel.systemMessageList(this);
        mMessageModel.systemMessageUnread(this);

        if (SESSION.getInstance().getIsLogin()) {
            mMessageModel.logisticsMessageList(this);
            mMessageModel.logisticsMessagesUnread(this);

            // Current Unix time in whole seconds. Example: 1700000123456 ms / 1000 = 1700000123,
            // as integer division drops the milliseconds.
            String after = String.valueOf(new Date().getTime() / 1000);
            mConversationModel.getChatMessageConversation(this, after);
        } else {
            // Signed out: the last user's conversations, logistics preview and badge go.
            mAdapter.clear();
            // The system-message row is left alone because it is fetched again above even when
            // logged out.
            mOrderTime.setText("");
            mOrderDesc.setText(getResources().getString(R.string.no_information));
            mOrderUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(int id) {

    }
}
