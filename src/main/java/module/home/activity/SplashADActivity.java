/*
 * Shows a splash ad chosen by SplashModel from AppDataCenter's splash list, and closes right away
 * if there is no entry or the entry has no photo thumb. The image is stored in the cache folder,
 * named after the last path segment of the thumb, and Fresco downloads it when that file is
 * missing. After the image is shown, an alpha animation lasting duration+1 seconds closes the
 * screen when it ends, while TimeCount counts the seconds down on the label. Tapping the image
 * opens the ad's deep link if there is one; the cancel control, like onDestroy, stops the timer
 * and removes the animation listener.
 */
package module.home.activity;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.api.splash.SPLASH;
import appcore.utility.AppStoragePath;
import appcore.utility.UserAppConst;
import appcore.utility.model.AppDataCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nizaima.pechoin.R;

import foundation.helper.ImageUtil;

import java.io.File;
import java.util.ArrayList;

import brarilia.model.SplashModel;

import uikit.component.BaseActivity;

public class SplashADActivity extends BaseActivity{

	private TextView mCancel;
	private ImageView mSplash;
	/**
	 * The timer only updates the label; the screen is closed by the end of the animation.
	 */
	private TimeCount mTime;
	private SharedPreferences mShared;
	private SPLASH mShowSplash;
	private TextView mTimeText;
	private LinearLayout mTimeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_ad);
		mSplash = (ImageView)findViewById(R.id.splash_ad);
		mTimeText = (TextView)findViewById(R.id.time);
		mCancel = (TextView)findViewById(R.id.cancel);
		mTimeLayout = (LinearLayout)findViewById(R.id.time_layout);
		
		mShared = getSharedPreferences(UserAppConst.USER_DATA,
                Context.MODE_PRIVATE);
		
		ArrayList<SPLASH> splashes = AppDataCenter.getInstance().getSplashList();
		if(splashes.size()>0){
			
			mShowSplash = SplashModel.getShowSplashURL(splashes);
			// finish() does not leave onCreate, so the cancel listener below is still set on every
			// path.
			if(mShowSplash ==null)finish();
			else if(mShowSplash.photo==null || mShowSplash.photo.thumb==null)finish();
			else {
				// Records the chosen thumb address in AppDataCenter.
				AppDataCenter.getInstance().setSplashPath(mShowSplash.photo.thumb);
				
				// lastIndexOf keeps the leading slash, so a thumb ending "x/a.jpg" maps to the
				// cache path plus "/splash/a.jpg".
				final String fileName = AppStoragePath.getCachePath()+"/splash"+mShowSplash.photo.thumb.substring(mShowSplash.photo.thumb.lastIndexOf("/"));
				if(!new File(fileName).exists()){
					ImageRequest imageRequest=ImageRequestBuilder.newBuilderWithSource(Uri.parse(mShowSplash.photo.thumb))
							.setProgressiveRenderingEnabled(true)
							.build();

					ImagePipeline imagePipeline = Fresco.getImagePipeline();
					// The subscriber runs on the UI-thread executor, so its callbacks may update
					// views directly.
					DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest,this);

					dataSource.subscribe(new BaseBitmapDataSubscriber() {

						@Override
						public void onFailureImpl(
								DataSource dataSource) {
							// Nothing to show, so the screen closes as when there is no splash.
							finish();
						}

						@Override
						public void onNewResultImpl(@Nullable Bitmap bitmap) {
							// Saves to fileName, then reads it back, so cached and fresh images
							// go through the same display step.
							ImageUtil.saveMyBitmap(fileName, bitmap);
							mSplash.setImageDrawable(new BitmapDrawable(ImageUtil.getDiskBitmap(fileName)));
							redirecttoHomeWithAnima();
							mTimeLayout.setVisibility(View.VISIBLE);
							mTimeText.setText(""+mShowSplash.duration);
							// The timer runs duration+1 seconds with one-second ticks: a duration
							// of 3 gives 4000 ms, the same length as the animation.
							mTime = new TimeCount((mShowSplash.duration+1)*1000,1000);
							mTime.start();
						}
					}, UiThreadImmediateExecutorService.getInstance());
				}
				else {
					mSplash.setImageDrawable(new BitmapDrawable(ImageUtil.getDiskBitmap(fileName)));
					redirecttoHomeWithAnima();
					mTimeLayout.setVisibility(View.VISIBLE);
					mTimeText.setText(""+mShowSplash.duration);
					mTime = new TimeCount((mShowSplash.duration+1)*1000,1000);
					mTime.start();
				}
			}
		}
		else finish();
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
			@Override
			public void onClick(View v) {
				// Removing the listener stops the animation's end from calling finish again.
				if(mTime!=null)mTime.cancel();
				mSplash.animate().setListener(null);
				finish();
			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void redirecttoHomeWithAnima(){
		
		mSplash.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on an ad without a link does nothing.
				if(!TextUtils.isEmpty(mShowSplash.link)){
					DeepLinkingUtils.showDeepLinking(SplashADActivity.this, mShowSplash.link);
					mTime.cancel();
					mSplash.animate().setListener(null);
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		
		// The animation runs to alpha 1.0 over duration+1 seconds, and its end closes the screen,
		// so the ad disappears at about the moment the countdown reaches zero.
		mSplash.animate().alpha(1.0f).setDuration((mShowSplash.duration+1)*1000).setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {

				finish();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
	}
	
	private void redirecttoHome(){
		Intent intent = new Intent(SplashADActivity.this,MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture,countDownInterval);
		}
		
		public void onFinish()
		{
			// Only stops the timer; the label keeps its last value.
			mTime.cancel();
		}
		
		public void onTick(long millisUntilFinished)
		{
			// Integer division truncates, so 3999 ms left shows as 3.
			mTimeText.setText(""+millisUntilFinished/1000);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled and dropped so that no tick updates the label after the screen is
		// destroyed.
		if(mTime!=null){mTime.cancel();mTime=null;}
		// Clearing the listener stops a still-running animation from calling finish after
		// destruction.
		mSplash.animate().setListener(null);
	}
}
