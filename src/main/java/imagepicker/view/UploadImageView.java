/*
 * Displays a local image file and at the same time uploads it to Qiniu storage, using a token from
 * AppDataCenter, under a generated key kept in the public mImagesName for other code to read.
 * Upload success is only logged and failure only shows a toast, so the image stays on screen
 * either way. A one-shot layout listener then builds a 40 dp square rect, shifted from the
 * top-left by half the spare width.
 */
package imagepicker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import appcore.utility.model.AppDataCenter;

import com.nizaima.pechoin.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import foundation.helper.ImageUtil;
import foundation.helper.LogUtil;

import java.io.File;

import org.json.JSONObject;

import uikit.component.ToastUtil;

public class UploadImageView extends ImageView
{
	public String mImagesName = null;
	private Context mContext;

	public UploadImageView(Context context)
	{
		super(context);
		mContext = context;
	}

	public UploadImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	public UploadImageView(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	@SuppressLint("NewApi")
	public void setImageWithFilePath(String filePath, String user_id)
	{

		setImageBitmap(BitmapFactory.decodeFile(filePath));

		File localfile = new File(filePath);
		// The key is the user id, a dash, the current millisecond time and ".jpg", for example
		// "42-" followed by the millis and ".jpg". Each call overwrites the previous name, and the
		// callback logs whatever the field holds when it runs.
		mImagesName = user_id + "-" + System.currentTimeMillis() + ".jpg";
		UploadManager uploadManager = new UploadManager();
		// 设置图片名字
		uploadManager.put(localfile, mImagesName,
				AppDataCenter.getInstance().getQiNiuToken(), new UpCompletionHandler()
				{
					public void complete(String key, ResponseInfo info,
							JSONObject response)
					{
						if (TextUtils.isEmpty(info.error))
						{
							LogUtil.output("fileName----------- ::::: "
									+ mImagesName);
							
						}
						else
						{
							ToastUtil.toastShow(mContext, R.string.modify_avatar_fail);
						}
					}
				}, null);

		addOnLayoutChangeListener(new OnLayoutChangeListener()
		{

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				// Removing itself first makes this run for one layout change only. Example: if the
				// 40 dp size comes out at 80 px and the view is 200 px wide, the offset is (200 -
				// 80) / 2 = 60, so a rect starting at 0,0 moves to span 60 to 140 on both axes.
				removeOnLayoutChangeListener(this);
				Rect rect = new Rect();
				getDrawingRect(rect);
				int sizePixel = ImageUtil.Dp2Px(mContext, 40);
				rect.right = sizePixel;
				rect.bottom = sizePixel;
				//计算偏移量
				int offset = (right - left - sizePixel) / 2;
				rect.offset(offset, offset);
			}
		});

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	Handler mHandler = new Handler();
	/**
	 * Each run redraws the view and reposts itself 60 ms later, so once posted it keeps
	 * invalidating until it is removed from mHandler.
	 */
	Runnable mTick = new Runnable()
	{

		@Override
		public void run()
		{
			invalidate();
			mHandler.postDelayed(this, 60);
		}
	};

}
