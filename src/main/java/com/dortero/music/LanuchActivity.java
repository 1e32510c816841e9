/*
 * Splash screen that animates the logo and title while a background thread builds the music and
 * lyric loaders, then opens MainActivity. The handler lives on the main thread, so the worker's
 * empty message 0 brings control back to the UI thread. From there the splash writes first-run
 * defaults, starts MainActivity and finishes itself with a custom exit animation.
 */
package com.dortero.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.dortero.helper.LyricLoader;
import com.dortero.helper.MusicLoader;
import com.dortero.helper.SaveHelper;
import com.dortero.view.CircleImage;

public class LanuchActivity extends Activity
{
	/**
	 * This field is initialised while the activity is constructed on the main thread, so it binds
	 * to the main looper and handleMessage runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				// Must run after the loaders finish. On first run it reads the first loaded song,
				// if there is one.
				setFirstPreference();
				LanuchActivity.this.startActivity(new Intent(LanuchActivity.this, MainActivity.class));

				LanuchActivity.this.finish();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launchpager);
		init();
	}

	private void init()
	{
		hideStateBar();
		setAnimation();
		// Loading runs off the UI thread so the animations keep moving; message 0 goes out only
		// after both constructors return.
		new Thread()
		{
			public void run()
			{

				new MusicLoader(getContentResolver(), LanuchActivity.this);
				new LyricLoader();

				handler.sendEmptyMessage(0);
			}
		}.start();

	}

	private void setAnimation()
	{
		SaveHelper saveHelper = new SaveHelper(this);
		// Seeds the theme color when the stored value reads as 0, so the cover below is never
		// painted with color 0.
		if (saveHelper.getInt("mainColor") == 0)
			saveHelper.save("mainColor", Color.parseColor("#00c1d2"));
		int color = saveHelper.getInt("mainColor");
		findViewById(R.id.launchepager_ll_cover).setBackgroundColor(color);
		/* 旋转动画 */
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// With the pivot at half width and half height the icon spins about its centre, one turn
		// every 2000 ms, restarting without end.
		rotateAnimation.setRepeatCount(Animation.INFINITE);

		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setDuration(2000);

		TextView title = (TextView) findViewById(R.id.launchepager_tv_title);
		CircleImage ci = (CircleImage) findViewById(R.id.launchepager_ci_appicon);

		AlphaAnimation alphaAnimation1 = new AlphaAnimation(0f, 1f);
		alphaAnimation1.setDuration(1500L);

		ci.setAnimation(rotateAnimation);

		title.setAnimation(alphaAnimation1);

	}

	private void hideStateBar()
	{
		// Transparent bars and these layout flags need API 21; older versions keep the default
		// window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			// 先清除Flag
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			View decorView = window.getDecorView();
			// 内容延伸到状态栏和导航栏下方
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}

	}

	/****
	 * 设置初始配置
	 */
	private void setFirstPreference()
	{
		SaveHelper saveHelper = new SaveHelper(this);
		// Runs once: the firstRun flag saved below stops later launches from resetting the user's
		// settings.
		if (!saveHelper.getBoolean("firstRun"))
		{
			saveHelper.save("playMode", 1);
			saveHelper.save("firstRun", true);
			saveHelper.save("volume", 10);
			saveHelper.save("floatLyric", true);
			int color = Color.parseColor("#00c1d2");
			saveHelper.save("mainColor", color);
			saveHelper.save("lyricColor", color);
			// previousMusic is seeded with the first loaded song only when the library is not
			// empty.
			if (!MusicLoader.getMusicList().isEmpty())
				saveHelper.save("previousMusic", MusicLoader.getMusicList().get(0)
						.getUrl());
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// Swaps the exit transition so the splash leaves with the launch_close animation.
		overridePendingTransition(0, R.anim.launch_close);
	}
}
