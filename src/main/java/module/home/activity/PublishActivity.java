/*
 * Builds a community post from text, photos and referenced goods, and submits it either as a new
 * post or as an edit of the COMMUNITY passed under EDIT_INFO. Photos arrive through the album
 * picker and the preview screen, and goods through a picker; all three report back in
 * onActivityResult, which updates the two grid adapters. publish() first uploads any local photos
 * through UploadManager. It then puts the photos that are already online ahead of the uploaded
 * ones and calls mModel.publish. OnHttpResponse shows a toast, posts an EventBus message and
 * closes the screen. mDialog is shared by publish(), the upload callbacks and onDestroy.
 */
package module.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import imagepicker.activity.SendImagePreviewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import module.home.adapter.DynamicPhotoAdapter;
import module.home.adapter.ReferredGoodsAdapter;
import module.home.utils.UploadManager;

import brarilia.model.CommunityPublishModel;
import brarilia.protocol.COMMUNITY;
import brarilia.protocol.COMMUNITY_DETAIL;
import brarilia.protocol.EcapiCommunityPublishApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class PublishActivity extends BaseFragmentActivity implements View.OnClickListener , HttpApiResponse{

	/**
	 * Intent extra key for the COMMUNITY being edited; if it is present, the screen switches to
	 * edit mode.
	 */
	public static final String EDIT_INFO = "EDIT_INFO";
	/**
	 * Extra key under which the goods picker returns a COMMUNITY_DETAIL.Goods.
	 */
	public static final String GOODS = "GOODS";
	/**
	 * Request codes that onActivityResult uses to tell the three picker results apart.
	 */
	public static final int CODE_REQUEST_GOODS  = 1;
	public static final int CODE_REQUEST_PHOTOS = 2;
	public static final int CODE_REQUEST_PREVIEW = 3;
	
	private TextView mTitle;
	private ImageView mBack;
	private EditText mPublishContent;
	private GridView mPhotosGrid;
	private GridView mRecommendGrid;
	private Button   mPublishBt;
	/**
	 * Set once in onCreate; it chooses the button text, the dialog and toast texts, the
	 * community_id sent and the event code posted.
	 */
	private boolean  isEditMode;
	
	private CommunityPublishModel mModel;
	private COMMUNITY             mCurrent;
	private DynamicPhotoAdapter   mAdapter;
	private ReferredGoodsAdapter  mGoodsAdapter;
	private MyProgressDialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		
		// Null when the screen is opened for a new post.
		mCurrent = (COMMUNITY)getIntent().getSerializableExtra(EDIT_INFO);
		
		if(mCurrent != null){
			isEditMode = true;
		}
		else isEditMode = false;
		
		mModel  = new CommunityPublishModel(this);
		mTitle  = (TextView) findViewById(R.id.user_top_view_title);
		mBack   = (ImageView)findViewById(R.id.user_top_view_back);
		mPublishContent = (EditText)findViewById(R.id.edit_publish_content);
		mPhotosGrid     = (GridView)findViewById(R.id.grid_images);
		mRecommendGrid  = (GridView)findViewById(R.id.grid_recommend_goods);
		mPublishBt      = (Button)  findViewById(R.id.btn_publish);
		
		mTitle.setText(R.string.publish_content);
		mPhotosGrid.setAdapter(mAdapter = new DynamicPhotoAdapter(this));
		mRecommendGrid.setAdapter(mGoodsAdapter = new ReferredGoodsAdapter(this,true));
		
		mAdapter.setOnStartAlbumListener(new DynamicPhotoAdapter.OnStartAlbumListener() {
			
			@Override
			public void onStartAlbum() {
				openAlbum();
			}

			@Override
			public void onPreview(String path) {
				// Only the picked local photos are shown, starting at the tapped one.
				ArrayList<String> photos = mAdapter.getLocalPhotos();
				Intent intent = new Intent(PublishActivity.this, SendImagePreviewActivity.class)
						.putExtra(SendImagePreviewActivity.IMAGES, photos)
						.putExtra(SendImagePreviewActivity.POSITION, photos.indexOf(path));
				startActivityForResult(intent, CODE_REQUEST_PREVIEW);
			}
		});
		
		mBack.setOnClickListener(this);
		mPublishBt.setOnClickListener(this);
		
		// In edit mode the existing text, photos and goods are loaded, and the cursor is placed at
		// the end of the text.
		if(isEditMode){
			mPublishBt.setText(R.string.edit);
			mPublishContent.setText(mCurrent.content);
			mPublishContent.setSelection(mPublishContent.length());
			// A post without photos has a null photo array, so the grid is left empty.
			if(mCurrent.photo != null) mAdapter.addAll(Arrays.asList(mCurrent.photo));
			mGoodsAdapter.setItems(mCurrent.goodsList);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_publish:
			publish();
			break;
		case R.id.user_top_view_back:
			finish();
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Both the class and mModel.isSuccess must match; otherwise the screen stays open and the
		// toast is not shown.
		if(api.getClass() == EcapiCommunityPublishApi.class && mModel.isSuccess){
			ToastUtil.toastShow(this, isEditMode?"编辑成功,请耐心等待审核！":"发布成功,请耐心等待审核！");
			Message msg = new Message();
			// The what value tells subscribers whether an edit (10087) or a new post (10086)
			// succeeded.
			msg.what = isEditMode?10087:10086;
			EventBus.getDefault().post(msg);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picker results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CODE_REQUEST_PHOTOS) {
				if (data != null) {
					ArrayList<String> photos = data
							.getStringArrayListExtra("result");
					mAdapter.addAll(photos);
				}
			} else if (requestCode == CODE_REQUEST_PREVIEW) {
				// The preview hands back the local photos that are left after its deletions.
				if (data != null) {
					// The grid is rebuilt with the online photos first and the local paths the
					// preview kept after them; the preview only handled local photos.
					ArrayList<String> net = mAdapter.getNetPhotos();
					mAdapter.clear();
					mAdapter.addAll(net);
					mAdapter.addAll(data.getStringArrayListExtra("paths"));
				}
			} else if (requestCode == CODE_REQUEST_GOODS) {

				if (data != null) {
					COMMUNITY_DETAIL.Goods goods = (COMMUNITY_DETAIL.Goods) data
							.getSerializableExtra(GOODS);
					mGoodsAdapter.addItem(goods);
				}
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDialog!=null)mDialog.dismiss();
	}
	
	private void openAlbum() {

		// The album limit is whatever is left of six: with two photos already in the grid, it may
		// return four more.
		Intent intent = new Intent(this, AlbumSelectorActivity.class)
				.putExtra("MAX_COUNT", 6 - mAdapter.getRealCount());

		startActivityForResult(intent, CODE_REQUEST_PHOTOS);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	private void publish() {

		// Only an empty string is rejected; text made only of spaces still gets posted.
		final String content = mPublishContent.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.toastShow(this, "发布内容不能为空");
			return;
		}
		
		// The dialog is created once and reused by later attempts; its text is fixed by the mode
		// at that moment.
		if(mDialog == null){
			mDialog = new MyProgressDialog(this, isEditMode?"正在编辑...":"正在发布...");
		}
		
		mDialog.show();

		final List<String> localPhotos = mAdapter.getLocalPhotos();

		if (!localPhotos.isEmpty()) {
			new UploadManager() {

				@Override
				public void onSuccess(List<String> paths) {
					// Insertion at index 0 keeps online photos first: online [a, b] plus uploaded
					// [c] gives [a, b, c].
					paths.addAll(0,mAdapter.getNetPhotos());
					// A null community_id makes this a new post; in edit mode the edited post's id
					// is sent.
					mModel.publish(PublishActivity.this,isEditMode?mCurrent.community_id:null, 
							content, mGoodsAdapter.getGoodsIds(),paths,mDialog.mDialog);
				}

				@Override
				public void onFailed() {

					// The toast and the dialog dismissal are run on the UI thread because both
					// touch views.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.toastShow(PublishActivity.this, isEditMode?"编辑失败，请重试":"发布失败，请重试");
							mDialog.dismiss();
						}
					});

				}
			}.upload(localPhotos);

		} else {
			// With no local photos, a new post sends null for photos; an edit sends the remaining
			// online photos, or null when none remain.
			mModel.publish(this,isEditMode?mCurrent.community_id:null, content, mGoodsAdapter.getGoodsIds(),isEditMode?(mAdapter.getNetPhotos().isEmpty()?null:mAdapter.getNetPhotos()):null,mDialog.mDialog);
		}

	}
}
