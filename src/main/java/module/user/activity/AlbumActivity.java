/*
 * An activity that shows a user's photo album in a grid and, for the signed-in user's own album,
 * lets photos be added and deleted. onCreate resolves whose album it is from the USER_ID extra and
 * the session user, then startLoad fetches the gallery, and OnHttpResponse fills the adapter.
 * Adding goes through the album selector, onActivityResult, an UploadManager upload and then
 * saveGallery with the full new list. Deleting confirms in a dialog and then saves the list
 * without that photo. Tapping a photo fades in a ViewPager browser, which the page adapter closes
 * through pageDismiss.
 */
package module.user.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.BaseFragmentActivity;

import appcore.utility.model.ThemeCenter;

import com.google.gson.Gson;
import com.nizaima.pechoin.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import module.home.activity.AlbumSelectorActivity;
import module.home.utils.UploadManager;
import module.user.adapter.AlbumAdapter;
import module.user.adapter.PhotoBrowsePageAdapter;

import brarilia.SESSION;
import brarilia.model.UserGalleryModel;
import brarilia.model.UserGallerySaveModel;
import brarilia.protocol.EcapiUserGalleryApi;
import brarilia.protocol.EcapiUserGallerySaveApi;
import brarilia.protocol.USER;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.Util;

public class AlbumActivity extends BaseFragmentActivity
		implements View.OnClickListener, HttpApiResponse, AlbumAdapter.IPhotoHandler,
		PhotoBrowsePageAdapter.IPhotoPageDismiss {

	/**
	 * Request code that onActivityResult matches to recognise results from the album selector.
	 */
	private static final int CODE_REQUEST_IMAGES = 1;

	/**
	 * Intent extra key for the album owner's id; if the extra is missing or empty, the signed-in
	 * user's album is shown.
	 */
	public static final String USER_ID = "USER_ID";

	private View mBack;
	private TextView mTitle;

	private GridView mAlbumView;
	private AlbumAdapter mAdapter;

	private String mUserId;
	/**
	 * True when the shown album belongs to the session user; it is passed to AlbumAdapter and
	 * picks the title.
	 */
	private boolean isSelf;

	private View mPhotoBrowseView;
	private ViewPager mPhotoBrowsePage;
	private TextView mPhotoBrowseIndex;

	private View mNonetLayout;
	private TextView mReload;
	private UserGalleryModel mGalleryModel;
	private UserGallerySaveModel mSaveModel;

	/**
	 * Only the most recent progress dialog is kept; showProgressDialog replaces it, and its inner
	 * dialog is handed to saveGallery.
	 */
	private MyProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);

		mUserId = getIntent().getStringExtra(USER_ID);
		// Must run before the adapter is created, because both mUserId and isSelf are used when it
		// is built.
		checkIsSelf();
		mBack = findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView)findViewById(R.id.not_network_reload);
		mPhotoBrowseView = findViewById(R.id.layout_photo_browse_page);
		mPhotoBrowsePage = (ViewPager) findViewById(R.id.photo_browse_page);
		mPhotoBrowseIndex = (TextView) findViewById(R.id.photo_browse_page_index);
		mPhotoBrowsePage.setPageMargin(Util.DensityUtil.dip2px(this, 10f));
		mAlbumView = (GridView) findViewById(R.id.grid_album_view);
		mAlbumView.setAdapter(mAdapter = new AlbumAdapter(this, isSelf));

		mTitle.setText(isSelf ? R.string.my_album : R.string.album);

		//------------------style------------------//
		int roundRadius = 8; // 圆角半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
		GradientDrawable gd = new GradientDrawable();//创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);
		mReload.setOnClickListener(this);

		mBack.setOnClickListener(this);
		mPhotoBrowsePage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Shows a 1-based position over the adapter's real count; for example, position 2
				// of 5 photos reads "3/5".
				mPhotoBrowseIndex.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, mAdapter.getRealCount()));
			}
		});
		mGalleryModel = new UserGalleryModel(this);
		mSaveModel = new UserGallerySaveModel(this);
		startLoad();
	}

	/**
	 * Parses the session user info JSON with Gson into USER, falls back to that user's id when no
	 * id was passed, and compares the ids to set isSelf.
	 */
	private void checkIsSelf() {
		Gson gson = new Gson();
		String info = SESSION.getInstance().getUserInfo();
		USER user = gson.fromJson(info, USER.class);
		if (TextUtils.isEmpty(mUserId)) {
			mUserId = user.id;
		}
		isSelf = TextUtils.equals(mUserId, user.id);
	}

	@Override
	public void addPhoto() {
		//add photo
		startActivityForResult(new Intent(this, AlbumSelectorActivity.class)
				.putExtra("MAX_COUNT", 6), CODE_REQUEST_IMAGES);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void deletePhoto(final String photo) {
		//delete photo
		final MyDialog dialog = new MyDialog(this, "删除图片", "您确定要删除这张图片吗");
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Works on a copy so the grid keeps its current photos until the server confirms.
				// remove(Object) drops only the first matching entry if the same URL appears
				// twice.
				List<String> newList = new ArrayList<>(mAdapter.getPhotos());
				newList.remove(photo);
				showProgressDialog("正在删除...");
				// OnHttpResponse shows the delete toast for any action other than ACTION_ADD.
				mSaveModel.saveGallery(AlbumActivity.this, mUserId, newList, UserGallerySaveModel.ACTION_DELETE, mProgress.mDialog);
			}
		});
		dialog.show();

	}

	@Override
	public void browsePhotos(int position) {
		//show photo browse page
		mPhotoBrowseIndex.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, mAdapter.getRealCount()));
		// A new page adapter is built on each open so the browser shows the adapter's current
		// photo list.
		mPhotoBrowsePage.setAdapter(new PhotoBrowsePageAdapter(this, mAdapter.getPhotos()));
		showPhotoBrowsePage();
		// Passing false jumps straight to the tapped photo instead of scrolling through the
		// earlier pages.
		mPhotoBrowsePage.setCurrentItem(position, false);
	}

	@Override
	public void pageDismiss() {
		//hide photo browse page
		hidePhotoBrowsePage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CODE_REQUEST_IMAGES && resultCode == RESULT_OK && data != null) {
			ArrayList<String> photos = data.getStringArrayListExtra("result");
			// A cancelled pick, missing data or an empty selection uploads nothing.
			if (photos != null && !photos.isEmpty()) {
				savePhotosToGallery(photos);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.user_top_view_back:
				finish();
				break;
			case R.id.not_network_reload:
				startLoad();
				break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if(api.getClass().equals(EcapiUserGalleryApi.class)){
			mAdapter.setDataSet(mGalleryModel.photos);
		}else if (api.getClass().equals(EcapiUserGallerySaveApi.class)){
			// A failed save leaves the grid unchanged. On success the grid takes the photo list
			// held by the save model.
			if(mSaveModel.isSuccess){
				ToastUtil.toastShow(this, mSaveModel.action == UserGallerySaveModel.ACTION_ADD ? "上传成功" : "删除成功");
				mAdapter.setDataSet(mSaveModel.photos);
			}
		}
	}

	/**
	 * 发布相册
	 */
	private void savePhotosToGallery(ArrayList<String> photos) {
		showProgressDialog("正在上传...");
		new UploadManager() {
            @Override
            public void onSuccess(List<String> urls) {
                // Newly uploaded URLs go first, followed by the existing photos.
                List<String> newList = new ArrayList<>(urls);
                newList.addAll(mAdapter.getPhotos());
                mSaveModel.saveGallery(AlbumActivity.this, mUserId, newList, UserGallerySaveModel.ACTION_ADD, mProgress.mDialog);
            }

            @Override
            public void onFailed() {
                // The toast and dialog dismissal are posted to the UI thread, because views must
                // be touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastShow(AlbumActivity.this, "上传失败，请重试");
                        mProgress.dismiss();
                    }
                });
            }
        }.upload(photos);
	}

	private void showPhotoBrowsePage() {
		// The view becomes visible when the 500 ms fade-in starts, so the whole fade from
		// transparent to opaque is seen.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mPhotoBrowseView, "alpha", 0f, 1f);
		animator.setDuration(500);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				mPhotoBrowseView.setVisibility(View.VISIBLE);
			}
		});
		animator.start();
	}

	private void hidePhotoBrowsePage() {
		// The view is set to GONE only after the fade-out ends, so the animation can be seen and
		// the hidden browser no longer takes touches.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mPhotoBrowseView, "alpha", 1f, 0f);
		animator.setDuration(500);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mPhotoBrowseView.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	/**
	 * Without a connection this shows the no-network panel, whose reload button calls startLoad
	 * again. With one, it requests the gallery for mUserId.
	 */
	private void startLoad(){
		if(NetUtil.checkNet(this)){
			mNonetLayout.setVisibility(View.GONE);
			mAlbumView.setVisibility(View.VISIBLE);
			mGalleryModel.getUsergallery(this, mUserId);
		}else{
			mAlbumView.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showProgressDialog(String message) {
		// A dialog that is still showing is dismissed first, so replacing mProgress does not leave
		// an earlier dialog on screen.
		if (mProgress != null && mProgress.mDialog.isShowing()) {
			mProgress.dismiss();
		}
		mProgress = new MyProgressDialog(this, message);
		mProgress.show();
	}

}
