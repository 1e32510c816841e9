/*
 * Checks the settings page opened from the drawer and each place its settings take effect: player
 * and media volume, five switches, two colours, the default album, the list sort, and effects
 * after a relaunch. openSettings stores the page view in a field that move, flip, pickColour and
 * colourOf read, so it must run before them. playerVolume reads the play service's private
 * MediaPlayer by reflection. The tests drive the views as a user would, then read the saved
 * settings, the player, the window and the app's screens.
 */
package com.dortero.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortero.fragment.MusicInfoFragment2;
import com.dortero.helper.MusicLoader;
import com.dortero.host.Device;
import com.dortero.music.LockLyricActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.service.FloatLyricService;
import com.gc.materialdesign.views.Slider;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;

/**
 * The settings page and where each setting is read. Native graphics: under the legacy mode
 * Robolectric's ImageDecoder cannot open a file uri, which the control bar's default album uses.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends MenuTest {

	/**
	 * Set by openSettings and read by the helpers below.
	 */
	private View page;

	private void openSettings() {
		menu(R.id.slide_setting_ll_setting);
		page = overScreen().getView();
	}

	/** The user drags a slider to value (as the arrow keys move it, one step each). */
	private void move(int sliderId, int value) {
		Slider slider = (Slider) page.findViewById(sliderId);
		// Sends one arrow key per step until the slider reports value, so value must be one the
		// slider reaches in single steps.
		while (slider.getProgress() != value) {
			int key = slider.getProgress() < value ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			slider.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		Device.settle();
	}

	private void flip(int switchId) {
		tap(page.findViewById(switchId));
	}

	private void pickColour(int rowId, int colour) {
		tap(page.findViewById(rowId));
		// The colour selector is the open dialog; its first three SeekBars in view-tree order are
		// taken as red, green and blue.
		View selector = dialog().getWindow().getDecorView();
		List<SeekBar> channels = new ArrayList<>();
		collect(selector, SeekBar.class, channels);
		channels.get(0).setProgress(Color.red(colour));
		channels.get(1).setProgress(Color.green(colour));
		channels.get(2).setProgress(Color.blue(colour));
		// The confirm button is found by its text.
		tap(withText(selector, "确定"));
	}

	/**
	 * Walks the tree depth-first, parent before children, so found keeps the tree order that
	 * pickColour relies on.
	 */
	private static <T> void collect(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collect(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
	}

	private float playerVolume() throws Exception {
		MediaPlayer player = (MediaPlayer) field(playService(), "mp");
		// Left and right volume must match, so one channel can stand for the whole volume.
		assertEquals(shadowOf(player).getLeftVolume(), shadowOf(player).getRightVolume(), 0f);
		return shadowOf(player).getLeftVolume();
	}

	private int colourOf(int id) {
		return ((ColorDrawable) page.findViewById(id).getBackground()).getColor();
	}

	/** The user picks an image for the default album: the picker answers request 2 with its file. */
	private File pickDefaultAlbum() throws Exception {
		File image = new File(Environment.getExternalStorageDirectory(), "cover.png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", image);
		page.findViewById(R.id.setting_details_ll_defaultAlbum).performClick();
		// Taking the started intent also checks that the chooser was launched for a result.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals(2, request.requestCode);
		// Answers with RESULT_OK and the image's file uri, as a picker does after the user chooses
		// a file.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		Device.settle();
		return image;
	}

	@Test
	public void settingsApplyAndSaveEachChoice() throws Exception {
		openSettings();
		move(R.id.setting_details_slider_playerVolume, 7);
		// Slider position 7 gives player volume 0.7, since the slider counts tenths.
		assertEquals(0.7f, playerVolume(), 0f);
		move(R.id.setting_details_slider_mediaVolume, 5);
		// The media slider sets the music stream volume directly, 5 here.
		assertEquals(5, ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		String[] keys = { "floatLyric", "lockLyric", "autoChange", "stateBarAlpha", "blurLockBack" };
		int[] switches = { R.id.setting_details_switch_floatLyric, R.id.setting_details_switch_lockLyric,
				R.id.setting_details_switch_autoChange, R.id.setting_details_switch_stateBarAlpha,
				R.id.setting_details_switch_blurLockBack };
		for (int i = 0; i < keys.length; i++) {
			// Each switch must flip its own key, whatever that key's starting value.
			boolean before = settings().getBoolean(keys[i]);
			flip(switches[i]);
			assertEquals(keys[i], !before, settings().getBoolean(keys[i]));
		}

		pickColour(R.id.setting_details_ll_mainColor, Color.rgb(10, 20, 30));
		assertEquals(Color.rgb(10, 20, 30), settings().getInt("mainColor"));
		// The row's swatch takes the new colour at once.
		assertEquals(Color.rgb(10, 20, 30), colourOf(R.id.setting_details_bn_mainColor));
		pickColour(R.id.setting_details_ll_lyricColor, Color.rgb(200, 100, 50));
		assertEquals(Color.rgb(200, 100, 50), settings().getInt("lyricColor"));
		assertEquals(Color.rgb(200, 100, 50), colourOf(R.id.setting_details_bn_lyricColor));

		File image = pickDefaultAlbum();
		assertEquals(image.getPath(), settings().getString("defaultAlbum"));
		// The control bar's album picture shows the 64 × 48 image at once, so its width is 64.
		assertEquals(64, ((BitmapDrawable) ((ImageView) view(R.id.main_iv_albumImage)).getDrawable()).getBitmap().getWidth());

		tap(page.findViewById(R.id.setting_details_ll_listSort));
		// Choice 1 sorts by title length, and the row's text then shows that sort.
		choose(1);
		assertEquals("标题长度", ((TextView) page.findViewById(R.id.setting_details_tv_listsort)).getText().toString());

		// The saved volume stays 10 while the page is open and holds 7 once it closes.
		assertEquals(10, settings().getInt("volume"));
		tap(page.findViewById(R.id.setting_details_bi_back));
		assertFalse(page.isShown());
		assertEquals(7, settings().getInt("volume"));
		relaunch();
		// After relaunch, sorting by title length puts Charlie Long Title, the longest of the
		// four, last at index 3.
		assertEquals("Charlie Long Title", MusicLoader.getTitleList().get(3));
	}

	@Test
	public void playerVolumeReachesThePlayerInTenthsAndTheNextLaunch() throws Exception {
		openSettings();
		// The slider starts at 10, which gives full volume 1.0.
		assertEquals(10, ((Slider) page.findViewById(R.id.setting_details_slider_playerVolume)).getProgress());
		assertEquals(1f, playerVolume(), 0f);
		move(R.id.setting_details_slider_playerVolume, 0);
		assertEquals(0f, playerVolume(), 0f);
		move(R.id.setting_details_slider_playerVolume, 3);
		assertEquals(0.3f, playerVolume(), 0f);
		tap(page.findViewById(R.id.setting_details_bi_back));
		relaunch();
		// The relaunch reads the saved 3 and gives the new player 0.3.
		assertEquals(0.3f, playerVolume(), 0f);
	}

	@Test
	public void floatLyricDecidesTheFloatWindowOnPauseAndLockLyricTheLockScreen() {
		openSettings();
		// The first flip turns floatLyric off, so going home starts no float service; the second
		// flip turns it back on.
		flip(R.id.setting_details_switch_floatLyric);
		Device.home();
		assertNull(Device.service(FloatLyricService.class));
		Device.comeBack();
		flip(R.id.setting_details_switch_floatLyric);
		Device.home();
		assertNotNull(Device.service(FloatLyricService.class));
		Device.comeBack();

		// Screen-off keeps main on top until the lockLyric switch is flipped.
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertTrue(Device.top() == main);
		flip(R.id.setting_details_switch_lockLyric);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertTrue(Device.top() instanceof LockLyricActivity);
	}

	private List<Float> barAlphas() {
		// Collects the children of the decor view whose class is exactly View, which is where the
		// bar alpha is read.
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		List<Float> alphas = new ArrayList<>();
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i).getClass() == View.class) {
				alphas.add(decor.getChildAt(i).getAlpha());
			}
		}
		return alphas;
	}

	@Test
	public void stateBarAlphaDropsTheBarsAlphaAtTheNextLaunch() {
		// 0.7 is the bar alpha before the switch; after a relaunch the bar is still there but has
		// another alpha.
		assertTrue(barAlphas().contains(0.7f));
		openSettings();
		flip(R.id.setting_details_switch_stateBarAlpha);
		relaunch();
		assertFalse(barAlphas().isEmpty());
		assertFalse(barAlphas().contains(0.7f));
	}

	private void swipeLeft(View view) {
		// Moves from x 300 to x 100 in 10 ms, a leftward swipe that steps the info page to the
		// next song.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void autoChangeKeepsTheInfoPageSteppingAfterASwipe() throws Exception {
		ListView playing = (ListView) main.getFragmentManager().findFragmentById(R.id.slide_left_fragment)
				.getView().findViewById(R.id.playinglist_list_list);
		// A long press on row 0 of the playing list opens that song's info page over the screen.
		playing.getOnItemLongClickListener().onItemLongClick(playing, playing.getChildAt(0), 0, 0);
		Device.settle();
		MusicInfoFragment2 info = (MusicInfoFragment2) overScreen();
		View root = info.getView().findViewById(R.id.slide_music_ll_root);
		TextView title = (TextView) info.getView().findViewById(R.id.slide_music_tv_songMame);
		List<MusicInfo> set = main.getPlaySet();

		swipeLeft(root);
		assertEquals(set.get(1).getTitle(), title.getText().toString());
		// With autoChange off, a swipe starts no timer.
		assertNull(field(info, "timer"));

		openSettings();
		flip(R.id.setting_details_switch_autoChange);
		tap(page.findViewById(R.id.setting_details_bi_back));
		swipeLeft(root);
		((Timer) field(info, "timer")).cancel(); // its ticks are run below, not by the clock
		Device.settle();
		assertEquals(set.get(2).getTitle(), title.getText().toString());
		((TimerTask) field(info, "timertask")).run();
		Device.settle();
		assertEquals(set.get(3).getTitle(), title.getText().toString());
	}
}
