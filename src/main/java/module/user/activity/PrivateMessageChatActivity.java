/*
 * Shows and sends a private chat between the signed-in user and the user named by TO_USER_ID. On
 * create, the current user is read from the session's JSON and the thread is loaded through
 * ChatMessageListModel. Text from the box, or a picked photo encoded as Base64, is sent through
 * ChatMessageSendModel while a copy waits in mSending. OnHttpResponse either replaces the whole
 * thread with the list reply or appends mSending after a successful send, then scrolls to the last
 * row.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.google.gson.Gson;
import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.activity.AlbumSelectorActivity;
import module.user.adapter.ChatMessageAdapter;
import module.user.utils.Base64Utils;

import brarilia.SESSION;
import brarilia.model.ChatMessageListModel;
import brarilia.model.ChatMessageSendModel;
import brarilia.protocol.CHAT_MESSAGE;
import brarilia.protocol.EcapiChatMessageListApi;
import brarilia.protocol.USER;

import uikit.component.MyProgressDialog;

/**
 * Private chat of the signed-in user with another user: the thread, oldest first, and a box to
 * send text, or a photo as Base64.
 */
public class PrivateMessageChatActivity extends BaseFragmentActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * TO_USER_ID and TO_USER_NAME are the extras a caller must pass: the other user's id and the
     * name shown as the title.
     */
    public static final String TO_USER_ID = "TO_USER_ID";
    public static final String TO_USER_NAME = "TO_USER_NAME";
    /**
     * This request code marks the result coming back from the album picker.
     */
    private static final int REQUEST_PHOTO = 1;

    private String mToUserId;
    private USER mUser;
    private ListView mListView;
    private EditText mInput;
    private ChatMessageAdapter mAdapter;
    private ChatMessageListModel mListModel;
    private ChatMessageSendModel mSendModel;
    private MyProgressDialog mProgress;
    /** The message being sent; it joins the thread once the server has taken it. */
    private CHAT_MESSAGE mSending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_message_chat);
        mToUserId = getIntent().getStringExtra(TO_USER_ID);
        // The user is parsed from the session's JSON, so a signed-in user is needed; its id and
        // avatar are used on every send.
        mUser = new Gson().fromJson(SESSION.getInstance().getUserInfo(), USER.class);

        ((TextView) findView(R.id.user_top_view_title)).setText(getIntent().getStringExtra(TO_USER_NAME));
        findView(R.id.user_top_view_back).setOnClickListener(this);
        findView(R.id.chat_send_btn).setOnClickListener(this);
        findView(R.id.chat_image_btn).setOnClickListener(this);
        mInput = findView(R.id.chat_input);
        mListView = findView(R.id.chat_message_list);
        // The adapter is given both the other user's id and the signed-in user's id.
        mListView.setAdapter(mAdapter = new ChatMessageAdapter(this, mToUserId, mUser.id));

        mProgress = new MyProgressDialog(this);
        mSendModel = new ChatMessageSendModel(this);
        mListModel = new ChatMessageListModel(this);
        // The thread is loaded once, on create; later it changes only through sends.
        mListModel.getChatMessageList(this, mToUserId, mUser.id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.chat_send_btn:
                // The text is trimmed, so a message of only whitespace is never sent.
                String text = mInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    send("text", text);
                }
                break;
            case R.id.chat_image_btn:
                startActivityForResult(new Intent(this, AlbumSelectorActivity.class)
                        .putExtra(AlbumSelectorActivity.MAX_COUNT, 1), REQUEST_PHOTO);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
            // The picker returns file paths under "result", and only the first path is sent.
            ArrayList<String> photos = data.getStringArrayListExtra("result");
            if (!photos.isEmpty()) {
                // The file is decoded into a bitmap and encoded as Base64, and that string is sent
                // as the message of an "image".
                send("image", Base64Utils.bitmapToBase64(BitmapFactory.decodeFile(photos.get(0)), false));
            }
        }
    }

    private void send(String type, String message) {
        // One field holds the pending message, so a new send before the reply replaces it.
        mSending = new CHAT_MESSAGE();
        mSending.to_user = mToUserId;
        mSending.from_user = mUser.id;
        mSending.from_avatar = mUser.avatar.thumb;
        mSending.type = type;
        mSending.message = message;
        // The progress dialog is handed to the model for the length of the request.
        mSendModel.sendMessage(this, mToUserId, type, message, mProgress.mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // A list reply replaces the adapter's whole content with the model's messages.
        if (api.getClass() == EcapiChatMessageListApi.class) {
            mAdapter.clear();
            mAdapter.addAll(mListModel.messages);
        } else if (mSendModel.isSuccess) {
            // The adapter stamps a message without a time with the time it is shown.
            mAdapter.add(mSending);
            // Only a sent text clears the box, so text typed before sending a photo stays.
            if (TextUtils.equals(mSending.type, "text")) {
                mInput.setText("");
            }
        }
        // The list scrolls to the last row after either reply; since the thread is oldest first,
        // that row is the newest message.
        mListView.setSelection(mAdapter.getCount() - 1);
    }
}
