/*
 * Drives the sleep timer kept by the right-hand slide fragment through its dialogs, and checks the
 * countdown label that the fragment shows. A minute is simulated by running the fragment's
 * timerTask by hand and then settling the device, so the test never waits on the Timer thread. The
 * first test covers a preset row, the cancel row, rejected and accepted custom minutes, and the
 * exit button. The second lets a two-minute countdown reach zero and checks that the app sends
 * closeDorteRo, closes, and saves the playing song and its position.
 */
package com.dortero.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dortero.host.Device;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.service.PlayService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

public class SleepTimerTest extends MenuTest {

	/**
	 * Reads the named private field of the fragment in R.id.slide_right_fragment, looking the
	 * fragment up again on each call.
	 */
	private Object field(String name) throws Exception {
		return field(main.getFragmentManager().findFragmentById(R.id.slide_right_fragment), name);
	}

	/** A minute passes: the timer's task runs as the timer thread would run it. */
	private void minute() throws Exception {
		((TimerTask) field("timerTask")).run();
		Device.settle();
	}

	private ListView timerMenu() {
		menu(R.id.slide_setting_ll_timingAlarm);
		return (ListView) dialog().findViewById(R.id.musicListDialog_listView);
	}

	/**
	 * Row 4 opens the custom-minutes dialog. The test shows that empty text and 0 leave the timer
	 * off and the menu open, while 45 starts the timer and closes the menu.
	 */
	private void custom(ListView timerMenu, String minutes) {
		tapRow(timerMenu, 4);
		Dialog edit = dialog();
		((EditText) edit.findViewById(R.id.dialog_edit_message)).setText(minutes);
		tap(edit.findViewById(R.id.dialog_edit_button_accept));
	}

	private String label() {
		return text(R.id.slide_setting_tv_alarmNum);
	}

	@Test
	public void sleepTimerStartsCountsDownAndTurnsOff() throws Exception {
		assertEquals("未开启", label());
		ListView list = timerMenu();
		tapRow(list, 1);
		assertFalse(dialog().isShowing());
		assertEquals("30分钟后退出", label());
		minute();
		assertEquals("29分钟后退出", label());

		list = timerMenu();
		// While a countdown runs, the menu has a sixth row (row 5) that cancels it; once the timer
		// is cancelled, the menu has five rows.
		assertEquals(6, list.getCount());
		tapRow(list, 5);
		assertEquals("未开启", label());
		assertCancelled((Timer) field("timer"));

		list = timerMenu();
		assertEquals(5, list.getCount());
		Dialog menu = dialog();
		custom(list, "");
		custom(list, "0");
		assertEquals("未开启", label());
		assertTrue(menu.isShowing());
		custom(list, "45");
		assertFalse(menu.isShowing());
		assertEquals("45分钟后退出", label());
		// Leaving the app ends the countdown, so it can't close the app's next session.
		Timer timer = (Timer) field("timer");
		tap(R.id.slidesetting_fb_exit);
		assertCancelled(timer);
	}

	/**
	 * Timer.schedule throws IllegalStateException once the timer has been cancelled, so a schedule
	 * call that succeeds means the timer still runs.
	 */
	private static void assertCancelled(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			fail("the timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void countdownAtZeroSendsTheCloseBroadcastAndTheExitSavesTheSong() throws Exception {
		main.play(2);
		Device.settle();
		MusicInfo playing = PlayService.playingMusic;
		assertEquals(main.getPlaySet().get(2), playing);
		// Four seconds of looper time advance playback, which gives a position of at least 4000 ms
		// to compare the saved position against.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		custom(timerMenu(), "2");
		minute();
		assertEquals("1分钟后退出", label());
		assertTrue(Device.top() == main);
		int position = main.getMusicProgress();
		assertTrue(position >= 4000);
		minute();
		boolean sent = false;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sent |= "closeDorteRo".equals(intent.getAction());
		}
		assertTrue(sent);
		assertNull(Device.top());
		assertNull(playService());
		assertEquals(playing.getUrl(), settings().getString("previousMusic"));
		assertTrue(settings().getInt("previousPosition") >= position);
	}
}
