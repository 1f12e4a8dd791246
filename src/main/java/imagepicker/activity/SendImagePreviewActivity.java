/*
 * Shows a swipeable full-screen preview of the image paths passed in the IMAGES extra, starting at
 * the POSITION extra, and lets the user delete the page on screen. The position field follows the
 * pager through onPageSelected, so the delete handler removes the image actually being shown. The
 * top back button, the deletion of the last image and the hardware back key all finish with
 * RESULT_OK and the current list under "paths", so the caller receives the edited list whichever
 * of these ways the user leaves.
 */
package imagepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.helper.LogUtil;

import imagepicker.adapter.SendImagePreviewAdapter;

import java.util.ArrayList;

import uikit.component.BaseActivity;

public class SendImagePreviewActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Extra keys the launching code uses for the starting index (read as an int, default 0) and
	 * the ArrayList of image path strings.
	 */
	public static final String POSITION = "POSITION";
	public static final String IMAGES = "images";
	private int position;
	private TextView mImagePosition;
	private ViewPager mImagePager;
	private ArrayList<String> mImageList;
	private SendImagePreviewAdapter mGalleryImageAdapter;

	private ImageView mBack;
	private TextView mTitle;
	private TextView mRightText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_image_preview);

		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRightText = (TextView) findViewById(R.id.user_top_view_right);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText("删除");
		mTitle.setText("相机胶卷");
		mBack.setOnClickListener(this);
		mRightText.setOnClickListener(this);

		mImagePager = (ViewPager) findViewById(R.id.send_image_pager);
		mImagePosition = (TextView) findViewById(R.id.send_image_position);
		// The cast expects an ArrayList of path strings; this same list object is shrunk in place
		// by delete and handed back as the result.
		mImageList = (ArrayList<String>) getIntent().getSerializableExtra(IMAGES);
		position = getIntent().getIntExtra(POSITION, 0);
		mGalleryImageAdapter = new SendImagePreviewAdapter(this, mImageList);
		mImagePager.setAdapter(mGalleryImageAdapter);

		// The 1-based counter appears only when there is more than one image; for example, index 2
		// of 5 shows "3/5".
		if (mImageList.size() > 1)
		{
			mImagePosition.setVisibility(View.VISIBLE);
			mImagePosition.setText((position + 1) + "/" + mImageList.size());
		}
		else
			mImagePosition.setVisibility(View.GONE);

		mImagePager.setCurrentItem(position);
		mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				
			}

			@Override
			public void onPageSelected(int position)
			{
				SendImagePreviewActivity.this.position = position;
				mImagePosition.setText((1 + position) + "/" + mImageList.size());
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.user_top_view_back:
			{
				Intent it = new Intent();
				it.putStringArrayListExtra("paths", mImageList);
				setResult(RESULT_OK,it);
				finish();
				break;
			}
			case R.id.user_top_view_right:
			{
				for (String str : mImageList)
				{
					LogUtil.output("删除完按返回 +++++++++++++ "+str);
				}
				// Deleting the only image leaves an empty list, so the screen closes and returns
				// that empty list instead of showing an empty pager.
				if(mImageList.size()==1){
					mImageList.remove(0);
					Intent it = new Intent();
					it.putStringArrayListExtra("paths", mImageList);
					setResult(RESULT_OK,it);
					finish();
					break;
				}
				// Example: with three images and index 1 shown, that entry is removed and two
				// remain. The pager gets a fresh adapter and jumps to index 0, and the counter
				// reads "1/2". With two images, deleting one leaves one, and the counter is
				// hidden.
				mImageList.remove(position);
				position=0;
				mGalleryImageAdapter = new SendImagePreviewAdapter(this, mImageList);
				mImagePager.setAdapter(mGalleryImageAdapter);

				if (mImageList.size() > 1)
				{
					mImagePosition.setVisibility(View.VISIBLE);
					mImagePosition.setText((position + 1) + "/" + mImageList.size());
				}
				else
					mImagePosition.setVisibility(View.GONE);

				mImagePager.setCurrentItem(position);
			}
			default:
				;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The hardware back key returns the same result as the top back button, so deletions still
		// reach the caller when the user leaves this way.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent it = new Intent();
			it.putStringArrayListExtra("paths", mImageList);
			setResult(RESULT_OK,it);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
