/*
 * Covers the floating lyric window that shows while the app is in the background. window() finds
 * it among the shadow window manager's views by its playing-line view, and line() and
 * controlsShown() read from it. Those two helpers throw a NullPointerException once the window is
 * gone. The tests toggle the floatLyric setting with the showlyric broadcast and send the app
 * home, then check the lines, the colour, the control timer, dragging and closing.
 */
package com.dortero.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortero.AppTest;
import com.dortero.host.Device;
import com.dortero.music.R;
import com.dortero.service.FloatLyricService;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The float lyric window while the app is in the background. */
public class FloatLyricTest extends AppTest {

	/** The float lyric window on screen, or null. */
	private View window() {
		WindowManager windows = (WindowManager) main.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			// The window is found by its playing-line view, so any other window present is passed
			// over.
			if (view.findViewById(R.id.floatlyric_tv_playing) != null) {
				return view;
			}
		}
		return null;
	}

	private String line(int id) {
		return ((TextView) window().findViewById(id)).getText().toString();
	}

	private boolean controlsShown() {
		return window().findViewById(R.id.floatlyric_ll_control).getVisibility() == View.VISIBLE
				&& window().findViewById(R.id.floatlyric_iv_close).getVisibility() == View.VISIBLE;
	}

	@Test
	public void backgroundShowsTheFloatLyricWindow() throws Exception {
		// The notification's lyric button turns it off: leaving the app shows no window; then on.
		broadcast("showlyric");
		// showlyric toggles the setting: it is off here and on again after the second broadcast
		// below.
		assertFalse(settings().getBoolean("floatLyric"));
		Device.home();
		assertNull(window());
		broadcast("showlyric");
		assertTrue(settings().getBoolean("floatLyric"));
		assertNotNull(Device.service(FloatLyricService.class));

		assertEquals("Alpha one", line(R.id.floatlyric_tv_playing));
		assertEquals("Alpha two", line(R.id.floatlyric_tv_next));
		assertEquals(settings().getInt("lyricColor"),
				((TextView) window().findViewById(R.id.floatlyric_tv_playing)).getCurrentTextColor());
		// At 3500 ms the second line of the song's lyric becomes current, and the third moves into
		// the next-line view.
		main.sendBroadcast(new Intent("changeProgress").putExtra("progress", 3500));
		Device.settle();
		assertEquals("Alpha two", line(R.id.floatlyric_tv_playing));
		assertEquals("Alpha three", line(R.id.floatlyric_tv_next));

		// A tap shows the controls; its timer hides them again two seconds later.
		tap(window());
		assertTrue(controlsShown());
		// Polls at most 100 times 50 ms, about five seconds, running the main looper each time, so
		// the two-second hide has room without a fixed sleep.
		for (int wait = 0; wait < 100 && controlsShown(); wait++) {
			Thread.sleep(50);
			idle();
		}
		assertFalse(controlsShown());

		// Dragging moves the window with the finger.
		long now = SystemClock.uptimeMillis();
		// A single move to (200, 300) is expected to place the window at (185, 250), which is 15
		// px left of and 50 px above the touch.
		window().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 300, 0));
		WindowManager.LayoutParams place = (WindowManager.LayoutParams) window().getLayoutParams();
		assertEquals(185, place.x);
		assertEquals(250, place.y);

		// Enter brings the app back, which closes the window.
		tap(window());
		tap(window().findViewById(R.id.floatlyric_iv_enter));
		assertSame(main, Device.top());
		assertNull(window());
	}

	@Test
	public void closingTheAppClosesTheFloatLyricItsButtonOpened() {
		broadcast("showlyric");
		Device.home();
		broadcast("showlyric");
		assertNotNull(window());
		// closeDorteRo is expected to end the activity, the float service and its window together.
		broadcast("closeDorteRo");
		assertNull(Device.top());
		assertNull(Device.service(FloatLyricService.class));
		assertNull(window());
	}
}
