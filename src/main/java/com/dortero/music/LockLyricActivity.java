/*
 * Lock-screen player showing the playing song's title, artist and cover, with previous, play and
 * next buttons. The buttons do not touch the player directly: taps broadcast noti_* actions, and a
 * receiver kept for the activity's lifetime redraws the page on changeMusicInformation and
 * changePlayState. The two inflated pages sit in a ViewPager, and swiping to the second page or
 * long-pressing the first closes the screen. onCreate must run initData before initView, because
 * initView reads lockView and saveHelper. Song data comes from PlayService's static fields, which
 * must hold a playing song when the screen opens.
 */
package com.dortero.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortero.helper.SaveHelper;
import com.dortero.service.PlayService;
import com.dortero.tools.IoTools;
import com.dortero.tools.ScreenUtils;
import com.dortero.view.CircleImage;
import com.dortero.view.MusicListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LockLyricActivity extends Activity implements View.OnClickListener
{
	/**
	 * Pager pages: index 0 holds the controls and song info, and selecting index 1 finishes the
	 * activity.
	 */
	private List<View> lockView;
	private ViewPager viewPager;
	private CircleImage album;
	private TextView title;
	private TextView artist;
	private MyRecivice progressReceiver;
	private SaveHelper saveHelper;

	Handler myHandler = new Handler()   {
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			
			}
			super.handleMessage(msg);
		}
	};	
	
	@Override
	public void onClick(View v)
	{
		// Each button only broadcasts an action string; the play icon here changes only when a
		// changePlayState broadcast comes back.
		switch (v.getId())
		{
		case R.id.lock_iv_previous:
			sendMessage("noti_previous");
			break;
		case R.id.lock_iv_play:
			sendMessage("noti_play");
			break;
		case R.id.lock_iv_next:
			sendMessage("noti_next");
			break;
		default:
			break;
		}
	}

	public void initData()
	{
		saveHelper = new SaveHelper(this);
		progressReceiver = new MyRecivice();
		// Registered before any view exists; the unregister in onDestroy pairs with this call.
		registerReceiver();
		
		lockView = new ArrayList<View>();

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		lockView.add(layoutInflater.inflate(R.layout.lock_lyric, null));
		lockView.add(layoutInflater.inflate(R.layout.lock_viewpager, null));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 在锁屏上显示并解除键盘锁
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.lock_viewpager);
		initData();
		initView();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// 注销广播接收器
		unregisterReceiver(progressReceiver);
	}

	private void addListener()
	{
		lockView.get(0).findViewById(R.id.lock_iv_next).setOnClickListener(this);
		lockView.get(0).findViewById(R.id.lock_iv_play).setOnClickListener(this);
		lockView.get(0).findViewById(R.id.lock_iv_previous).setOnClickListener(this);

		lockView.get(0).findViewById(R.id.locklyric_ll_root)
				.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View arg0)
					{

						finish();
						return false;
					}
				});
		// onPageSelected fires only on a change of page, and the pager starts on page 0, so any
		// swipe that lands on page 1 finishes the activity.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
				finish();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
	}

	@SuppressLint("NewApi")
	private void initView()
	{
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
		album = (CircleImage) lockView.get(0).findViewById(R.id.lock_ci_album);

		title = (TextView) lockView.get(0).findViewById(R.id.lock_tv_title);

		artist = (TextView) lockView.get(0).findViewById(R.id.lock_tv_artist);
		viewPager = (ViewPager) findViewById(R.id.lock_viewpager_vp_viewpager);
		viewPager.setAdapter(new MusicListPagerAdapter(lockView));

		viewPager.setCurrentItem(0);

		

		// The division comes first in integer math: a width of 1080 gives 360 * 2 = 720, and 1081
		// also gives 720.
		int imageSize = ScreenUtils.getScreenWidth(this) / 3 * 2;
		 

		album.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

		lockView.get(0).findViewById(R.id.locklyric_ll_root)
				.setBackground(new ColorDrawable(saveHelper.getInt("mainColor"))); 
		// These calls need the views, saveHelper and pages set up above, and addListener needs
		// viewPager, so this order must hold.
		changeInfo();
		changeImage(PlayService.isPlayIng);
		addListener();

	}

	private void changeInfo()
	{
		title.setText(PlayService.playingMusic.getTitle());
		artist.setText(PlayService.playingMusic.getArtist());
		setBackground();
		setAlbum();
	}

	private void setBackground()
	{
		// With blurLockBack on, the cover view is hidden and a blurred copy of the defaultAlbum
		// image becomes the page background; otherwise the cover is shown over the theme color.
		if (saveHelper.getBoolean("blurLockBack"))
		{
			blurBackground();
		} else
		{
			album.setVisibility(View.VISIBLE);
			lockView.get(0).findViewById(R.id.locklyric_ll_root)
					.setBackground(new ColorDrawable(saveHelper.getInt("mainColor")));
		}
	}

	private void blurBackground()
	{
		album.setVisibility(View.GONE);
		Drawable d = Drawable.createFromPath(saveHelper.getString("defaultAlbum"));
		// createFromPath yields null for a missing or undecodable file, and each null check here
		// leaves the current background in place.
		if (d != null)
		{
			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
			if (bitmap != null)
			{
				Bitmap blurred = ScreenUtils.blurBitmap(bitmap, getApplicationContext());

				if (blurred != null)
				{
					lockView.get(0).setBackground(new BitmapDrawable(blurred));
				}
			}
		}
	}

	private void registerReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("changeMusicInformation");
		filter.addAction("changePlayState");
		registerReceiver(progressReceiver, filter);
	}

	private void sendMessage(String action)
	{
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);
	}

	private void setAlbum()
	{
		Bitmap bm = IoTools.getMusicBitemp(this,
				PlayService.playingMusic.getId(),
				PlayService.playingMusic.getAlbumid());
		// Falls back in order: the song's own art, then the bundled album drawable when
		// defaultAlbum holds the text "null", then the image at the defaultAlbum path.
		if (bm != null)
		{
			album.setImageBitmap(bm);
		} else if ("null".equals(saveHelper.getString("defaultAlbum")))
		{
			album.setImageResource(R.drawable.album);
		} else
		{
			album.setImageDrawable(Drawable.createFromPath(saveHelper
					.getString("defaultAlbum")));
		}
	}

	public void changeImage(boolean play)
	{
		ImageView im = (ImageView) lockView.get(0).findViewById(R.id.lock_iv_play); 
		// true selects the play_lock drawable and false selects pause_lock.
		if (play)
		{
			im.setImageResource(R.drawable.play_lock);
		} else
		{
			im.setImageResource(R.drawable.pause_lock);
		}
	}

	class MyRecivice extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("changeMusicInformation".equals(action))
			{
				changeInfo();
			} else if ("changePlayState".equals(action))
			{
				// A changePlayState broadcast without a playState extra counts as false.
				changeImage(intent.getBooleanExtra("playState", false));
			}
		}
	}

}
