/*
 * Shows the details of one song from a list in a dialog page, and lets the user browse the list,
 * play the song, add it to a list, toggle it as a favourite or set it as the ringtone. The caller
 * passes the song and its position to the constructor and the list through setMusicList.
 * onCreateView then binds the views and fills them in. Swipes keep index and musicInfo in step.
 * With the "autoChange" setting on, a Timer thread keeps stepping in the same direction by posting
 * messages to the handler, which updates the views on its own thread. A long press or onDestroy
 * stops the timer.
 */
package com.dortero.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonIcon;
import com.dortero.helper.SaveHelper;
import com.dortero.helper.StoreData;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.service.PlayService;
import com.dortero.tools.IoTools;
import com.dortero.view.dialogs.MusicListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MusicInfoFragment2 extends DialogFragment implements View.OnClickListener {
	private View view;
	private TextView songName, duration, size, path, album, singer;
	private LinearLayout albumParent;
	private Timer timer;
	private TimerTask timertask;
	private SaveHelper saveHelper;
	private MainActivity mainActivity;
	private List<MusicInfo> musicList;
	// Position of the shown song in musicList; every navigation path keeps it between 0 and
	// size-1.
	private int index;
	private MusicInfo musicInfo;
	//上一首 or 下一首
	private String changeType = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slide_music_lr_path:
			Toast.makeText(getActivity(), musicInfo.getUrl(), Toast.LENGTH_LONG).show();
			break;
		case R.id.slide_music_lr_title:
			Toast.makeText(getActivity(), musicInfo.getTitle(), Toast.LENGTH_LONG).show();
			break;
		case R.id.slide_music_lr_singer:
			Toast.makeText(getActivity(), musicInfo.getArtist(), Toast.LENGTH_LONG).show();

			break;
		case R.id.slide_music_lr_album:
			Toast.makeText(getActivity(), musicInfo.getAlbum(), Toast.LENGTH_LONG).show();
			break;
		case R.id.slide_music_bi_add:
			// The add and ring buttons read the song from musicList at index, while the toasts
			// read musicInfo; swipes and message 200 set both together, so they name the same
			// song.
			addMusic(musicList.get(index));
			break;
		case R.id.slide_music_bi_play:
			playClick(index);

			break;
		case R.id.slide_music_bi_ring:
			File file = new File(musicList.get(index).getUrl());
			mainActivity.setRingtone(file);
			break;
		case R.id.slide_music_bi_favorite:
			ButtonIcon myfavorite = (ButtonIcon) view.findViewById(R.id.slide_music_bi_favorite);
			// Toggles membership in the favourites list and swaps the icon so it matches the new
			// state.
			if (!StoreData.getMusicInList("myFavorite/我的最爱").contains(musicInfo.getUrl())) {
				StoreData.addOneMusic("myFavorite/我的最爱", musicInfo.getUrl());
				myfavorite.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.myfaverite_selected));
			} else {
				StoreData.deleteOneMusic("myFavorite/我的最爱", musicInfo.getUrl());
				myfavorite.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.ic_favorite_black_36dp));
			}
			break;
		default:
			break;
		}

	}

	private void playClick(int index) {
		// Hands the whole browsed list and the position to the activity and the service before
		// play(index) starts the song.
		MainActivity.playPrevious = false;
		PlayService.index = index;
		mainActivity.setPlaySet(musicList);
		mainActivity.play(index);
		mainActivity.setPlay();
		// Message 300 is posted from a background thread; the handler then runs setPlayingList on
		// the thread that created the fragment.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(300);
			}
		}.start();
		// 修改正在播放的歌曲 (none is open when the page came from the drawer or the search first)
		if (mainActivity.getMusicListFragment() != null)
			mainActivity.getMusicListFragment().getAdapter().notifyDataSetChanged();
	}

	// Must be called before any swipe, add, play, ring or timer step, since those index into this
	// list.
	public void setMusicList(List<MusicInfo> musicInfos) {
		this.musicList = musicInfos;
	}

	public MusicInfoFragment2() {
	}

	// Kept across the activity's recreation, so the song and its list stay with the page.
	public MusicInfoFragment2(MusicInfo musicInfo) {
		this.musicInfo = musicInfo;
		setRetainInstance(true);
	}

	// With setRetainInstance(true), the fields, including index and musicList, survive the
	// activity's recreation.
	public MusicInfoFragment2(MusicInfo musicInfo, int index) {
		this.musicInfo = musicInfo;
		this.index = index;
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.slide_music_info, null);
		init();
		setInfomationWithAnim();
		return view;
	}

	private void addMusic(MusicInfo musicInfo) {
		// Entry order sets the meaning of the clicked position: 0 is the temporary list, 1 is
		// favourites, and 2 onward are the saved list names.
		List<String> musiclist_list = new ArrayList<String>();
		musiclist_list.add("临时列表");
		musiclist_list.add("我的最爱");
		musiclist_list.addAll(StoreData.getAllList());
		final MusicListDialog dialog = new MusicListDialog(mainActivity, "添加到", musiclist_list);

		dialog.setItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position == 0) {
					mainActivity.addTempMusic(musicInfo);
				} else {
					if (position == 1) {
						StoreData.addOneMusic("myFavorite/我的最爱", musicInfo.getUrl());
					} else {
						// The shown name is used directly as the store key. For example, if
						// getAllList returns ["A","B"], position 3 adds the song to "B".
						StoreData.addOneMusic(musiclist_list.get(position), musicInfo.getUrl());
					}

				}
				Toast.makeText(mainActivity, "已添加", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void init() {
		// init must run before setInfomationWithAnim, which needs saveHelper, the bound views and
		// mainActivity.
		saveHelper = new SaveHelper(getActivity());
		// 根局
		view.findViewById(R.id.slide_music_ll_root).setOnClickListener(this);
		// 歌曲信息
		songName = (TextView) view.findViewById(R.id.slide_music_tv_songMame);
		singer = (TextView) view.findViewById(R.id.slide_music_tv_singer);
		album = (TextView) view.findViewById(R.id.slide_music_tv_album);
		duration = (TextView) view.findViewById(R.id.slide_music_tv_duration);
		size = (TextView) view.findViewById(R.id.slide_music_tv_size);
		path = (TextView) view.findViewById(R.id.slide_music_tv_path);
		albumParent = (LinearLayout) view.findViewById(R.id.slidemusicinfo_ll_albumParent);
		view.findViewById(R.id.slide_music_bi_add).setOnClickListener(this);
		view.findViewById(R.id.slide_music_lr_path).setOnClickListener(this);
		view.findViewById(R.id.slide_music_lr_title).setOnClickListener(this);
		view.findViewById(R.id.slide_music_lr_singer).setOnClickListener(this);
		view.findViewById(R.id.slide_music_lr_album).setOnClickListener(this);
		view.findViewById(R.id.slide_music_bi_favorite).setOnClickListener(this);
		view.findViewById(R.id.slide_music_bi_play).setOnClickListener(this);
		view.findViewById(R.id.slide_music_bi_ring).setOnClickListener(this);

		mainActivity = (MainActivity) getActivity();
		addListener();
	}

	private void addListener() {

		view.findViewById(R.id.slide_music_ll_root).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Records where the finger lands; ACTION_UP compares against it to tell a
				// horizontal swipe.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					// A move of more than 50 pixels to the right goes to the previous song. For
					// example, down at 300 and up at 400 gives 100. Moves of 50 or less change
					// nothing.
					if (x2 - x1 > 50) {
						if (index - 1 >= 0) {
							index--;
							musicInfo = musicList.get(index);
							setInfomationWithAnim();
							if (saveHelper.getBoolean("autoChange")) {
								changeType = "previous";
								autoChange();
							}
						}
					}
					// A move of more than 50 pixels to the left goes to the next song. Nothing
					// happens when already at the last one.
					if (x1 - x2 > 50) {

						if (index + 1 <= musicList.size() - 1) {
							index++;
							musicInfo = musicList.get(index);
							setInfomationWithAnim();
							if (saveHelper.getBoolean("autoChange")) {
								changeType = "next";
								autoChange();
							}

						}
					}

				}

				// Returning false leaves the event unconsumed, so the root view still gets its
				// click and long-click handling.
				return false;
			}
		});
		view.findViewById(R.id.slide_music_ll_root).setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// A long press stops automatic stepping. The next swipe restarts it when the
				// setting is on.
				stopChange();

				return false;
			}
		});
	}

	float x1, x2;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// When the end of the list is reached in the current direction, index stays put
				// and the same song is shown again on each tick until the timer is stopped.
				if (changeType.equals("next")) {
					if (index + 1 <= musicList.size() - 1) {
						index++;
					}
				} else if (changeType.equals("previous")) {
					if (index - 1 >= 0) {
						index--;
					}
				}
				musicInfo = musicList.get(index);
				setInfomationWithAnim();
				break;
			case 300:
				mainActivity.setPlayingList();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		};
	};

	@Override
	public void onDestroy() {
		stopChange();
		super.onDestroy();
	}

	private void setInfomationWithAnim() {
		setInfomation();
		addAnim();
	}

	private void addAnim() {
		// One alpha animation is shared by all six text views, so they fade from 10% to full over
		// 2 seconds together.
		AlphaAnimation ap = new AlphaAnimation(0.1f, 1f);
		ap.setDuration(2000);
		// The album box grows from 10% to full size around its centre over 1 second.
		ScaleAnimation sa = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(1000);
		songName.setAnimation(ap);
		singer.setAnimation(ap);
		duration.setAnimation(ap);
		size.setAnimation(ap);
		albumParent.setAnimation(sa);
		album.setAnimation(ap);
		path.setAnimation(ap);
	}

	public void setInfomation() {
		songName.setText(musicInfo.getTitle());
		singer.setText(musicInfo.getArtist());
		album.setText(musicInfo.getAlbum());
		duration.setText(IoTools.formatDuration(musicInfo.getDuration()));
		size.setText(IoTools.FormetFileSize(musicInfo.getSize()));
		this.path.setText(musicInfo.getUrl());
		Bitmap bitmap = IoTools.getMusicBitemp(getActivity(), musicInfo.getId(), musicInfo.getAlbumid());
		List<String> list = StoreData.getMusicInList("myFavorite/我的最爱");
		ButtonIcon myfavorite = (ButtonIcon) view.findViewById(R.id.slide_music_bi_favorite);
		// The icon is reset to unselected first, so a song that is not a favourite never keeps the
		// previous song's selected icon.
		myfavorite.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.ic_favorite_black_36dp));
		if (list.contains(musicInfo.getUrl())) {
			myfavorite.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.myfaverite_selected));
		}
		if (bitmap != null) {
			albumParent.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			// This local path shadows the path field inside this block. It holds a user-chosen
			// image file.
			String path = saveHelper.getString("defaultAlbum");
			// A stored value equal to the string "null" means no image was chosen, and the
			// built-in default art is used instead.
			if (!"null".equals(path)) {

				albumParent.setBackground(Drawable.createFromPath(path));
			} else {
				albumParent.setBackgroundResource(R.drawable.default_album_art);
			}

		}
	}

	private void autoChange() {
		// The null check makes repeated swipes reuse one running timer instead of starting
		// several. The first tick comes 2.5 seconds after starting, then one every 2.5 seconds.
		if (timer == null) {
			timer = new Timer();
			timertask = new myTimer();
			timer.schedule(timertask, 2500, 2500);
		}
	}

	private void stopChange() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			// A cancelled Timer cannot take new tasks, so the field is cleared to let autoChange
			// create a fresh one.
			timer = null;
		}
	}

	class myTimer extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's thread, so it only posts message 200 and leaves the view changes
			// to the handler.
			handler.sendEmptyMessage(200);
		}

	}
}
