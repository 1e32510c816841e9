/*
 * Shows the now-playing screen: artist, title, a seek slider with elapsed/total time, a lyric
 * view, album art and buttons for previous, play, next, play mode and display mode. onCreateView
 * must run first; it sets the activity and SaveHelper fields, then looks up the views, fills them
 * from the static PlayService.playingMusic and attaches listeners. After that, the activity pushes
 * updates through changeInformation, changeProgress and changeImage. The "playMode" and "showMode"
 * settings are read from and written to SaveHelper, so the chosen modes carry over to the next
 * time the view is created.
 */
package com.dortero.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.Slider;
import com.dortero.helper.CallBackInterface;
import com.dortero.helper.LyricLoader;
import com.dortero.helper.SaveHelper;
import com.dortero.music.MainActivity;
import com.dortero.music.R;
import com.dortero.service.PlayService;
import com.dortero.tools.IoTools;
import com.dortero.tools.ScreenUtils;
import com.dortero.view.LyricView;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class DetailedFragment extends Fragment implements View.OnClickListener,
		CallBackInterface {
	/**
	 * Root of the inflated layout; every view lookup and the full-screen background go through it.
	 */
	private View view;
	private MainActivity mainActivity;
	private TextView artist;
	private TextView title;
	private Slider progressBar;
	private TextView showLyric;
	private ImageView playMode;
	private ImageView play;
	private TextView timeInfo;
	private ImageView albumImage;
	/**
	 * Persistent settings store, created in initDatas; it must exist before initViews reads colors
	 * and modes from it.
	 */
	private SaveHelper saveHelper;
	private LyricView lyric;

	/**
	 * Only swaps the icon; the caller passes the actual player state.
	 */
	public void changeImage(boolean isPlaying) {
		if (isPlaying) {
			play.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
		} else {
			play.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
		}
	}

	/**
	 * Refreshes everything that depends on the current track. It needs the views from initViews,
	 * because it is called from there and later by the activity when the track changes.
	 */
	public void changeInformation() {
		artist.setText(PlayService.playingMusic.getArtist());
		title.setText(PlayService.playingMusic.getTitle());
		progressBar.setMax(PlayService.playingMusic.getDuration());
		String lyricPath = getLyricPath();
		try {
			lyric.setLrcPath(lyricPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Mode 3 is lyrics only, so the lyric view is forced visible. The other modes keep
		// whatever visibility changeState or changeShow set.
		if (saveHelper.getInt("showMode") == 3) {
			lyric.setVisibility(View.VISIBLE);
		}
		setImageResource();
		// Only the pause icon is set here. When playback is stopped the icon keeps its previous
		// state.
		if (mainActivity.isPlaying()) {
			changeImage(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The root view is also registered here; its id matches no case, so its taps fall to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.detailediv_previous:
			mainActivity.playPrevious();
			break;
		case R.id.detailed_iv_play:
			mainActivity.startPlay();
			break;
		case R.id.detailed_iv_next:
			mainActivity.playNext();
			break;
		case R.id.detailed_iv_playMode:
			changePlayMode();
			break;
		case R.id.detailed_showLyric:
			changeShow();
			break;
		case R.id.detailed_tv_back:
			getActivity().getFragmentManager().beginTransaction()
					.hide(DetailedFragment.this).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initDatas must run before initViews, because initViews reads colors and modes through
		// saveHelper.
		view = inflater.inflate(R.layout.detailed, null);
		initDatas();
		initViews();
		return view;
	}

	private void initDatas() {
		mainActivity = (MainActivity) getActivity();
		saveHelper = new SaveHelper(getActivity());

	}

	private void initViews() {
		view.findViewById(R.id.detailed_ll_bar).setBackgroundColor(
				saveHelper.getInt("mainColor"));
		artist = (TextView) view.findViewById(R.id.detailed_tv_artist);
		title = (TextView) view.findViewById(R.id.detailed_tv_title);
		showLyric = (TextView) view.findViewById(R.id.detailed_showLyric);
		albumImage = (ImageView) view.findViewById(R.id.detailed_iv_album);
		// Integer division happens first, so the square art is two thirds of the screen width,
		// rounded down: a width of 1000 gives 1000 / 3 = 333, then 666.
		int imageSize = ScreenUtils.getScreenWidth(getActivity()) / 3 * 2;

		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(imageSize, imageSize);
		albumImage.setLayoutParams(parms);
		playMode = (ImageView) view.findViewById(R.id.detailed_iv_playMode);
		play = (ImageView) view.findViewById(R.id.detailed_iv_play);
		// Needs playMode assigned just above.
		showPlayMode();
		progressBar = (Slider) view.findViewById(R.id.detailed_sb_progress);
		timeInfo = (TextView) view
				.findViewById(R.id.detailed_tv_timeInformation);
		lyric = (LyricView) view.findViewById(R.id.detailed_lyric_lyric);
		lyric.setNormalColor(saveHelper.getInt("lyricColor"));
		// Must come after every view field is assigned, because it touches the artist, title,
		// slider, lyric, album and play views.
		changeInformation();
		isPlayPrevious();
		// 0 is treated as an unset display mode and replaced with mode 2 (album), so changeState
		// below always gets a value it handles.
		if (saveHelper.getInt("showMode") == 0) {
			saveHelper.save("showMode", 2);
		}
		showLyricState();
		addListener();
		progressBar.setBackgroundColor(saveHelper.getInt("mainColor"));

	}

	/**
	 * When the activity flags resumption of a previous session, the slider and time text start at
	 * the saved "previousPosition" instead of zero.
	 */
	private void isPlayPrevious() {
		if (MainActivity.playPrevious) {
			int previousProgress = saveHelper.getInt("previousPosition");
			progressBar.setValue(previousProgress);
			timeInfo.setText(IoTools.formatDuration(previousProgress) + "/"
					+ IoTools.formatDuration(PlayService.playingMusic.getDuration()));
		}
	}

	private void addListener() {
		play.setOnClickListener(DetailedFragment.this);
		view.findViewById(R.id.detailed_iv_next)
				.setOnClickListener(DetailedFragment.this);
		view.findViewById(R.id.detailediv_previous)
				.setOnClickListener(DetailedFragment.this);
		view.findViewById(R.id.detailed_tv_back)
				.setOnClickListener(DetailedFragment.this);
		playMode.setOnClickListener(DetailedFragment.this);
		view.setOnClickListener(DetailedFragment.this);
		showLyric.setOnClickListener(DetailedFragment.this);
		// Each slider change seeks the player through the activity.
		progressBar
				.setOnValueChangedListener(new Slider.OnValueChangedListener() {

					@Override
					public void onValueChanged(int position) {
						mainActivity.setMusicProgress(position);
					}
				});
	}

	/**
	 * The slider and lyric highlight use the passed position, while the elapsed-time text reads
	 * the position from the activity instead.
	 */
	public void changeProgress(int currentPosition) {
		String now = IoTools.formatDuration(mainActivity.getMusicProgress());
		String sum = IoTools.formatDuration(PlayService.playingMusic.getDuration());
		progressBar.setValue(currentPosition);
		lyric.changeCurrent(currentPosition);
		timeInfo.setText(now + "/" + sum);
	}

	/**
	 * Returns "" when no lyric matches, and that value is still handed to the lyric view.
	 */
	private String getLyricPath() {
		String lyricPath = "";
		String musicPath = PlayService.playingMusic.getUrl();
		File file = new File(musicPath);
		String title = file.getName();
		// The lyric name lists hold names without suffix, so the audio file name is passed through
		// removeS before matching.
		title = IoTools.removeS(title);
		// Relies on getLyricsWithOutSuffix and getLyricsFile being parallel lists: the index of
		// the name in one selects the file in the other.
		if (LyricLoader.getLyricsWithOutSuffix().contains(title)) {
			int index = LyricLoader.getLyricsWithOutSuffix().indexOf(title);
			file = LyricLoader.getLyricsFile().get(index);
			lyricPath = file.getAbsolutePath();
		}
		return lyricPath;
	}

	/**
	 * 改变播放模式
	 */
	public void changePlayMode() {
		// Cycles the stored mode 1 → 2 → 3 → 1 and shows the icon and toast of the new mode, using
		// the same icon mapping as showPlayMode. A stored value outside 1–3 leaves everything
		// unchanged.
		if (saveHelper.getInt("playMode") == 1) {
			playMode.setImageResource(R.drawable.ic_repeat_one_black_24dp);
			Toast.makeText(mainActivity, "单曲循环", Toast.LENGTH_SHORT).show();
			saveHelper.save("playMode", 2);
		} else if (saveHelper.getInt("playMode") == 2) {
			playMode.setImageResource(R.drawable.ic_shuffle_black_24dp);
			Toast.makeText(mainActivity, "随机播放", Toast.LENGTH_SHORT).show();
			saveHelper.save("playMode", 3);
		} else if (saveHelper.getInt("playMode") == 3) {
			playMode.setImageResource(R.drawable.ic_repeat_black_24dp);
			Toast.makeText(mainActivity, "顺序播放", Toast.LENGTH_SHORT).show();
			saveHelper.save("playMode", 1);
		}

	}

	/**
	 * 显示专辑
	 */
	private void showAlbum() {
		// Album-only mode (2); changeLook restores the colored bar and white root that mode 1
		// overrides.
		lyric.setVisibility(View.GONE);
		albumImage.setVisibility(View.VISIBLE);
		setImageResource();
		changeLook();
	}

	/**
	 * 显示歌词
	 */
	private void showLyric() {
		// Lyric-only mode (3); the album's animation is cleared since it is hidden.
		albumImage.setVisibility(View.GONE);
		lyric.setVisibility(View.VISIBLE);
		albumImage.clearAnimation();
		changeLook();
	}

	/**
	 * Cover art is looked up from the current track's id and album id and may be null.
	 */
	private Bitmap getAlbum() {
		long id = PlayService.playingMusic.getId();
		long albumId = PlayService.playingMusic.getAlbumid();
		return IoTools.getMusicBitemp(getActivity(), id, albumId);
	}

	/**
	 * Fallback order for the art: the track's bitmap, then the file at the saved "defaultAlbum"
	 * path, then the bundled album drawable. In mode 1 the same image also becomes the screen
	 * background.
	 */
	private void setImageResource() {
		Bitmap bitmap = getAlbum();
		if (bitmap != null) {
			albumImage.setImageBitmap(bitmap);
			if (saveHelper.getInt("showMode") == 1) {
				view.setBackground(new BitmapDrawable(bitmap));
			}
		} else {
			String defaultAlbumStr = saveHelper.getString("defaultAlbum");
			// The setting is compared to the literal text "null", which marks that no default
			// cover path was chosen.
			if (!"null".equals(defaultAlbumStr)) {
				albumImage.setImageURI(Uri.fromFile(new File(defaultAlbumStr)));
				if (saveHelper.getInt("showMode") == 1) {
					view.setBackground(Drawable.createFromPath(defaultAlbumStr));
				}
			} else {
				albumImage.setImageResource(R.drawable.album);
				if (saveHelper.getInt("showMode") == 1) {
					view.setBackgroundResource(R.drawable.album);
				}
			}

		}

	}

	/**
	 * 恢复显示专辑歌词的详情页面
	 */
	private void changeLook() {
		// Undoes showImageAndLyric's transparent bar and image background.
		view.findViewById(R.id.detailed_ll_bar).setBackgroundColor(
				saveHelper.getInt("mainColor"));
		view.findViewById(R.id.detailed_ll_root)
				.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Applies the saved display mode without advancing it, unlike changeShow.
	 */
	private void showLyricState() {
		int showMode = saveHelper.getInt("showMode");
		changeState(showMode);
	}

	/**
	 * 既有专辑又有歌词
	 */
	private void showImageAndLyric() {
		// Mode 1: the lyrics sit over the album art, which is set as the full-screen background
		// using the same fallback order as setImageResource, while the bar turns transparent.
		view.findViewById(R.id.detailed_ll_bar).setBackgroundColor(
				Color.TRANSPARENT);
		albumImage.setVisibility(View.GONE);
		lyric.setVisibility(View.VISIBLE);
		Bitmap bitmap = getAlbum();
		if (bitmap != null) {
			view.setBackground(new BitmapDrawable(bitmap));
		} else {
			String defaultAlbumStr = saveHelper.getString("defaultAlbum");
			if (!"null".equals(defaultAlbumStr)) {
				view.setBackground(Drawable.createFromPath(defaultAlbumStr));
			} else {
				view.setBackgroundResource(R.drawable.album);
			}
		}
	}

	/**
	 * Advances the display mode 1 → 2 → 3 → 1, saves it, then applies the new mode; the button
	 * label shows the mode now in effect, matching changeState.
	 */
	public void changeShow() {
		int status = saveHelper.getInt("showMode");
		if (status == 1) {
			showLyric.setText("图");
			saveHelper.save("showMode", 2);
			showAlbum();
		} else if (status == 2) {
			showLyric.setText("词");
			saveHelper.save("showMode", 3);
			showLyric();

		} else if (status == 3) {
			showLyric.setText("词图");
			saveHelper.save("showMode", 1);
			showImageAndLyric();
		}
	}

	/**
	 * Values other than 1–3 leave the screen as laid out.
	 */
	private void changeState(int state) {

		switch (state) {
		case 1:
			showImageAndLyric();
			showLyric.setText("词图");
			break;
		case 2:
			showAlbum();
			showLyric.setText("图");
			break;
		case 3:
			showLyric();
			showLyric.setText("词");
			break;
		default:
			break;
		}

	}

	/**
	 * 显示播放模式
	 */
	private void showPlayMode() {
		// Shows the stored play mode without changing it; values outside 1–3 keep the layout's
		// icon.
		if (saveHelper.getInt("playMode") == 1) {
			playMode.setImageResource(R.drawable.ic_repeat_black_24dp);
		} else if (saveHelper.getInt("playMode") == 2) {
			playMode.setImageResource(R.drawable.ic_repeat_one_black_24dp);
		} else if (saveHelper.getInt("playMode") == 3) {
			playMode.setImageResource(R.drawable.ic_shuffle_black_24dp);
		}
	}

	/**
	 * Hides this fragment through the callback interface, the same way as the back button in
	 * onClick.
	 */
	@Override
	public void back() {
		getFragmentManager().beginTransaction().hide(DetailedFragment.this)
				.commit();
	}
}
