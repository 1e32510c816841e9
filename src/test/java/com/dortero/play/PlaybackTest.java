/*
 * Drives playback as a user would on AppTest's four-song library, through list rows, the control
 * bar, the details screen, both notification layouts, phone-call states and hardware keys. Each
 * test then checks PlayService's song, progress and playing state, the icons and labels shown, and
 * the settings saved on exit. Time passes only when a test advances the main looper, for example
 * through playFor. Progress read twice with no looper time in between is therefore expected to be
 * equal. The notification's RemoteViews are inflated into real views, so that tapping them acts as
 * tapping the status bar would.
 */
package com.dortero.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortero.AppTest;
import com.dortero.fragment.MusicInfoFragment;
import com.dortero.host.Device;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.service.FloatLyricService;
import com.dortero.service.PlayService;
import com.dortero.view.MusicListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Playback driven through the screens, the notification, calls and keys. */
public class PlaybackTest extends AppTest {

	private static MusicInfo playing() {
		return PlayService.playingMusic;
	}

	/**
	 * Returns the drawable resource id that Robolectric recorded when the image was loaded, which
	 * lets tests compare play and pause icons against R.drawable ids.
	 */
	private static int icon(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Builds the row's view afresh from the adapter and reads its plain-colour background; the
	 * cast fails if the background is not a ColorDrawable.
	 */
	private static int rowColour(ListView list, int position) {
		return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
	}

	/** Lets the player's clock run, as time passing while a song plays. */
	private static void playFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// Settling lets work caused by the elapsed time, such as a song's completion, finish
		// before the test looks.
		Device.settle();
	}

	@Test
	public void tappingASongInAllMusicPlaysItAndMarksItEverywhere() {
		tap(R.id.mainFragment_ll_allMusic);
		ListView list = main.getMusicListFragment().getListView();
		// Row 2 is Charlie Long Title. The playing row takes the mainColor setting and the other
		// rows stay white, and the left drawer's playing list shows the same titles with the same
		// row marked.
		tapRow(list, 2);

		assertSame(song("Charlie Long Title"), playing());
		assertTrue(playService().isPlaying());
		assertEquals("Charlie Long Title", text(R.id.main_tv_songName));
		assertEquals(R.drawable.album, icon(view(R.id.main_iv_albumImage)));
		int mainColour = settings().getInt("mainColor");
		assertEquals(mainColour, rowColour(list, 2));
		assertEquals(Color.WHITE, rowColour(list, 0));
		MusicInfoFragment drawer = (MusicInfoFragment) main.getFragmentManager().findFragmentById(R.id.slide_left_fragment);
		MusicListAdapter playingList = drawer.getMusicListAdapter();
		assertEquals(main.getMusicListFragment().getTilteList(), playingList.getTitles());
		assertEquals(mainColour, ((ColorDrawable) playingList.getView(2, null, null).getBackground()).getColor());
	}

	@Test
	public void controlBarResumesThenPausesAndStepsWithIconsFollowing() {
		// With 42000 saved, the first play resumes Alpha, the saved song, at 42 s. Pausing and
		// playing again still reads 42000, because no looper time passes in between.
		settings().save("previousPosition", 42000);
		ImageView play = view(R.id.stop);
		tap(play);
		assertSame(song("Alpha"), playing());
		assertTrue(playService().isPlaying());
		assertEquals(42000, playService().getProgress());
		// The play button shows R.drawable.stop while playing and R.drawable.restart while paused.
		assertEquals(R.drawable.stop, icon(play));

		tap(play);
		assertFalse(playService().isPlaying());
		assertEquals(R.drawable.restart, icon(play));
		tap(play);
		assertTrue(playService().isPlaying());
		assertEquals(42000, playService().getProgress());

		tap(R.id.next);
		assertSame(song("bravo"), playing());
		assertEquals("bravo", text(R.id.main_tv_songName));
		tap(R.id.last);
		assertSame(song("Alpha"), playing());
		assertTrue(playService().isPlaying());
		assertEquals(R.drawable.stop, icon(play));
	}

	@Test
	public void detailsModeButtonCyclesTheModesAndPlaybackFollowsThem() {
		tap(R.id.main_ll_musicControl);
		ImageView mode = view(R.id.detailed_iv_playMode);
		// Each tap moves the mode on and shows a toast, cycling from the default 1 to 单曲循环 (2),
		// then 随机播放 (3), then back to 顺序播放 (1).
		tap(mode);
		assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_repeat_one_black_24dp, icon(mode));
		tap(R.id.detailed_iv_play);
		// Playing 215500 ms must carry Alpha past its end. In repeat-one mode its completion
		// restarts Alpha, so progress is back under 1000.
		playFor(215000 + 500);
		assertSame("a song's end repeats it", song("Alpha"), playing());
		assertTrue(playService().isPlaying());
		assertTrue(playService().getProgress() < 1000);
		// Next still moves to the following song in repeat-one mode; only a song's own end repeats
		// it.
		tap(R.id.detailed_iv_next);
		assertSame(song("bravo"), playing());

		tap(mode);
		assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
		assertEquals(3, settings().getInt("playMode"));
		tap(R.id.detailed_iv_next);
		MusicInfo first = playing();
		tap(R.id.detailed_iv_next);
		tap(R.id.detailediv_previous);
		assertSame("previous walks back the shuffle history", first, playing());

		tap(mode);
		assertEquals("顺序播放", ShadowToast.getTextOfLatestToast());
		assertEquals(1, settings().getInt("playMode"));
		// In order, a song's end moves to the next index modulo four, so index 3 wraps to 0.
		int index = PlayService.index;
		playFor(playing().getDuration() + 500);
		assertEquals((index + 1) % 4, PlayService.index);
	}

	@Test
	public void notificationShowsTheSongAndItsButtonsDriveTheApp() {
		tap(R.id.mainFragment_ll_allMusic);
		tapRow(main.getMusicListFragment().getListView(), 2);
		// Going home pauses MainActivity, and because floatLyric is on by default,
		// FloatLyricService is started.
		Device.home();
		assertNotNull("the float lyric shows while the app is away", Device.service(FloatLyricService.class));
		// Both layouts are inflated once, and later taps go through these same views. Labels and
		// icons are checked on a fresh inflation, because views already made do not change when a
		// new notification is posted.
		View small = notification(false);
		View big = notification(true);
		assertEquals("Charlie Long Title", ((TextView) small.findViewById(R.id.notification_tv_title)).getText().toString());
		assertEquals("Charlie Long Title", ((TextView) big.findViewById(R.id.notification_big_tv_title)).getText().toString());
		assertEquals("Singer One", ((TextView) big.findViewById(R.id.notification_big_tv_artist)).getText().toString());
		assertEquals(R.drawable.album, icon((ImageView) small.findViewById(R.id.notification_iv_album)));

		// From Charlie (index 2), next gives Delta and previous gives Charlie back.
		tap(small.findViewById(R.id.notification_iv_next));
		assertSame(song("Delta"), playing());
		assertEquals("Delta", ((TextView) notification(false).findViewById(R.id.notification_tv_title)).getText().toString());
		tap(big.findViewById(R.id.notification_big_iv_previous));
		assertSame(song("Charlie Long Title"), playing());
		// After 20 s of play, the test pauses, plays and pauses again through both layouts, so the
		// position is at least 20000 and holds still once paused.
		playFor(20000);
		tap(small.findViewById(R.id.notification_iv_play));
		assertFalse(playService().isPlaying());
		assertEquals(R.drawable.restart, icon((ImageView) notification(false).findViewById(R.id.notification_iv_play)));
		tap(big.findViewById(R.id.notification_big_iv_play));
		assertTrue(playService().isPlaying());
		tap(small.findViewById(R.id.notification_iv_play));
		int position = playService().getProgress();
		assertTrue(position >= 20000);

		// Each lyric toggle flips floatLyric and, with it, stops or starts FloatLyricService.
		tap(small.findViewById(R.id.notification_tv_showLyric));
		assertFalse(settings().getBoolean("floatLyric"));
		assertNull(Device.service(FloatLyricService.class));
		tap(big.findViewById(R.id.notification_big_tv_showLyric));
		assertTrue(settings().getBoolean("floatLyric"));
		assertNotNull(Device.service(FloatLyricService.class));

		// Close saves the song and its paused position, stops both services and finishes the
		// activity.
		tap(big.findViewById(R.id.notification_big_iv_close));
		assertEquals(song("Charlie Long Title").getUrl(), settings().getString("previousMusic"));
		assertEquals(position, settings().getInt("previousPosition"));
		assertNull(Device.service(PlayService.class));
		assertNull(Device.service(FloatLyricService.class));
		assertNull(Device.top());
	}

	@Test
	public void notificationCloseEndsTheMusicBackLeftPlaying() {
		tap(R.id.stop);
		playFor(10000);
		// Back finishes the only activity, but the service keeps playing and the float lyric stays
		// up.
		key(KeyEvent.KEYCODE_BACK);
		assertNull(Device.top());
		assertTrue(playService().isPlaying());
		assertNotNull(Device.service(FloatLyricService.class));
		int position = playService().getProgress();
		// The closeDorteRo broadcast alone must save the song and the position reached, stop both
		// services and remove notification 1.
		broadcast("closeDorteRo");
		assertEquals(song("Alpha").getUrl(), settings().getString("previousMusic"));
		assertEquals(position, settings().getInt("previousPosition"));
		assertNull(Device.service(PlayService.class));
		assertNull(Device.service(FloatLyricService.class));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void comingBackAfterBackLeftPlayingShowsTheSongAndItsButtonsWork() throws Exception {
		tap(R.id.stop);
		playFor(6000);
		key(KeyEvent.KEYCODE_BACK);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sending the notification's content intent brings the app back. The old activity was
		// destroyed, so main is read again from the top.
		shadowOf(nm).getNotification(1).contentIntent.send();
		Device.settle();
		main = (MainActivity) Device.top();
		assertEquals("Alpha", text(R.id.main_tv_songName));
		assertTrue(playService().isPlaying());
		int position = playService().getProgress();
		tap(R.id.stop);
		assertFalse(playService().isPlaying());
		assertSame(song("Alpha"), playing());
		assertEquals(position, playService().getProgress());
		assertEquals(R.drawable.restart, icon(view(R.id.stop)));

		tap(R.id.next);
		key(KeyEvent.KEYCODE_BACK);
		// Starting through the launcher's intent after next and back shows bravo, the song now
		// playing, rather than the saved one.
		Context app = RuntimeEnvironment.getApplication();
		app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Device.settle();
		main = (MainActivity) Device.top();
		assertEquals("bravo", text(R.id.main_tv_songName));
		assertTrue(playService().isPlaying());
	}

	/** The notification as posted now, its views made as the status bar makes them. */
	private View notification(boolean expanded) {
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(1);
		// The notification is read under id 1. apply inflates the chosen RemoteViews under a
		// throwaway FrameLayout parent.
		return (expanded ? notification.bigContentView : notification.contentView).apply(main, new FrameLayout(main));
	}

	@Test
	public void aCallPausesPlayingMusicAndHangingUpResumesIt() {
		tap(R.id.stop);
		TelephonyManager tm = (TelephonyManager) playService().getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing and off-hook both pause the music, and returning to idle resumes it only when
		// the call was what paused it.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(playService().isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(playService().isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(playService().isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(playService().isPlaying());

		tap(R.id.stop);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse("music the user paused stays paused", playService().isPlaying());
	}

	@Test
	public void menuExitSavesTheSongAndTheNextLaunchResumesIt() {
		tap(R.id.mainFragment_ll_allMusic);
		tapRow(main.getMusicListFragment().getListView(), 1);
		// After 30 s of play, exit must save exactly the progress reached, and the next launch's
		// play must resume there.
		playFor(30000);
		int position = playService().getProgress();
		assertTrue(position >= 30000);
		tap(R.id.slidesetting_fb_exit);
		assertEquals(song("bravo").getUrl(), settings().getString("previousMusic"));
		assertEquals(position, settings().getInt("previousPosition"));
		assertNull(Device.service(PlayService.class));
		assertNull(Device.top());

		relaunch();
		assertEquals("bravo", text(R.id.main_tv_songName));
		tap(R.id.stop);
		assertSame(song("bravo"), playing());
		assertTrue(playService().isPlaying());
		assertEquals(position, playService().getProgress());
	}

	@Test
	public void keysHideDetailsPopScreensOpenTheDrawerAndSetTheVolume() {
		tap(R.id.main_ll_musicControl);
		// main_fl_ui holds the details fragment, which back hides rather than removes.
		Fragment details = main.getFragmentManager().findFragmentById(R.id.main_fl_ui);
		assertTrue(details.isVisible());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(details.isHidden());

		tap(R.id.mainFragment_ll_allMusic);
		Fragment list = main.getMusicListFragment();
		assertTrue(list.isAdded());
		// With the song list open, back pops the list and returns to the main fragment without
		// finishing the activity.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(list.isAdded());
		assertTrue(main.getMainFragment().isVisible());
		assertFalse(main.isFinishing());

		key(KeyEvent.KEYCODE_MENU);
		slideDrawers();
		assertTrue(((DrawerLayout) view(R.id.main_dl_slide)).isDrawerOpen(Gravity.LEFT));

		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// Each volume key moves STREAM_MUSIC by one step, so 5 goes up to 6 and two downs bring it
		// to 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
