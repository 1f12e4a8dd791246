/*
 * Lets the user pick device images from a grid, up to a maximum count, or take a new photo, and
 * returns the chosen paths under "result". A loader queries the media store for image paths,
 * newest first, and feeds them to AlbumSelectAdapter. The adapter reports camera taps and
 * selection changes back through AlbumPhotoAction, which drive openCamera and the confirm label. A
 * camera shot is written to the file remembered in mPhotographFile, registered through ImageUtil
 * and appended to the grid when the camera returns OK.
 */
package module.home.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppConst;
import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import foundation.helper.ImageUtil;

import imagepicker.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import module.home.adapter.AlbumSelectAdapter;

import uikit.component.ToastUtil;

public class AlbumSelectorActivity extends BaseFragmentActivity
		implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener
{
	public static final String MAX_COUNT = "MAX_COUNT";
	private AlbumSelectAdapter mAdapter;
	private static final int SCAN_IMAGE_LOADER = 2;

	private TextView mTitle;
	private ImageView mBack;
	private TextView mRightTv;
	private int mMaxCount;
	private GridView mPhotoView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_selector);
		// When external storage is unavailable, the method returns before the views, adapter and
		// loader are set up.
		if (!Utility.isSDcardOK())
		{
			Utility.showToast(this, "SD卡不可用。");
			return;
		}
		// Defaults to 6 when the caller passes no MAX_COUNT. The value is passed to the adapter
		// and shown as the denominator of the confirm label.
		mMaxCount = getIntent().getIntExtra(MAX_COUNT, 6);

		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRightTv = (TextView) findViewById(R.id.user_top_view_right);
		mRightTv.setVisibility(View.VISIBLE);
		mPhotoView = (GridView) findViewById(R.id.grid_photo_view);

		mTitle.setText(R.string.album_selector);
		mBack.setOnClickListener(this);
		mRightTv.setOnClickListener(this);

		mPhotoView.setAdapter(mAdapter = new AlbumSelectAdapter(this, mMaxCount,new AlbumSelectAdapter.AlbumPhotoAction()
		{
			@Override
			public void takePhoto()
			{
				openCamera();
			}

			@Override
			public void selected(int count)
			{
				updateSelectCount(count);
			}
		}));
		// Sets the initial label, for example "确定(0/6)", before any selection callback arrives.
		updateSelectCount(0);
		getSupportLoaderManager().initLoader(SCAN_IMAGE_LOADER, null, this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.user_top_view_back:
				finish();
				break;
			case R.id.user_top_view_right:
				// Confirming with nothing selected shows a toast and keeps the screen open instead
				// of returning an empty result.
				if (mAdapter.getSelectCount() == 0)
				{
					ToastUtil.toastShow(this, "请选择图片");
				}
				else
				{
					Intent results = new Intent();
					results.putStringArrayListExtra("result", mAdapter.getSelectedPaths());
					setResult(RESULT_OK, results);
					finish();
				}
				break;
		}
	}

	private static final int CODE_REQUEST_CAMERA = 0X01;
	private File mPhotographFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		

		// A cancelled capture gives a non-OK code and adds nothing. The request code separates
		// camera results from others, and mPhotographFile is set only by openCamera.
		if (resultCode == RESULT_OK && requestCode == CODE_REQUEST_CAMERA && mPhotographFile != null)
		{
		
			// Hands the captured file to ImageUtil.insertImage with the content resolver, then
			// appends it to the grid directly instead of waiting for the loader.
			ImageUtil.insertImage(getContentResolver(), mPhotographFile.getAbsolutePath(), mPhotographFile.getName(), "");

			AlbumSelectAdapter.AlbumPhoto p = new AlbumSelectAdapter.AlbumPhoto();
			p.path = mPhotographFile.getAbsolutePath();
			mAdapter.add(p);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// Selects images larger than 1024 bytes whose MIME type matches one of the three bound
		// arguments (image/jpg, image/png or image/jpeg). Only the _data path column is fetched,
		// with the most recently added first.
		String condition = MediaStore.Images.ImageColumns.SIZE + ">1024 and ("
				+ MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE
				+ "=?)";

		String[] paths = { "_data" };

		return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths, condition, new String[]{"image/jpg", "image/png", "image/jpeg"}, "date_added DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		if (data != null)
		{
			int columIndex = data.getColumnIndex("_data");
			List<AlbumSelectAdapter.AlbumPhoto> paths = new ArrayList<>();
			// Walks every row from the first. On an empty cursor, moveToFirst fails and
			// isAfterLast is already true, so an empty list is set.
			data.moveToFirst();
			while (!data.isAfterLast())
			{
				AlbumSelectAdapter.AlbumPhoto photo = new AlbumSelectAdapter.AlbumPhoto();
				photo.path = data.getString(columIndex);
				paths.add(photo);
				data.moveToNext();
			}
			mAdapter.setDataSet(paths);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		// Clears the adapter's data when the cursor is being released, so the grid no longer reads
		// from it.
		mAdapter.setDataSet(null);
	}

	@Override
	protected void onDestroy()
	{
		getSupportLoaderManager().destroyLoader(SCAN_IMAGE_LOADER);
		super.onDestroy();
	}

	private void updateSelectCount(int selectCount)
	{
		mRightTv.setText(String.format(Locale.getDefault(), "确定(%1$d/%2$d)", selectCount, mMaxCount));
	}

	private void openCamera()
	{
		// Photos go to DCIM/Camera on shared storage, and the folder is created if it is missing.
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		File dir = new File(path, "Camera");

		if (!dir.exists())
		{
			dir.mkdirs();
		}

		// The file is named by AppConst.imageName() and kept in a field so onActivityResult can
		// find it. It is passed as EXTRA_OUTPUT so the camera writes the full image there.
		mPhotographFile = new File(dir, AppConst.imageName());
		Uri imageuri = Uri.fromFile(mPhotographFile);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
		startActivityForResult(intent, CODE_REQUEST_CAMERA);
	}
}
