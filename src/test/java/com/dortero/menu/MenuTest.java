package com.dortero.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;

import com.dortero.AppTest;
import com.dortero.host.Device;
import com.dortero.music.R;


import java.time.Duration;

/** The left drawer's menu and the pages it opens over the screen. */
abstract class MenuTest extends AppTest {

	/**
	 * Plays the drawer's slide to its end: Robolectric draws no frames, and DrawerLayout moves only
	 * in computeScroll, which a frame calls.
	 */
	protected void slide() {
		DrawerLayout drawers = view(R.id.main_dl_slide);
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawers.computeScroll();
		}
		Device.settle();
	}

	protected boolean drawerOpen() {
		return ((DrawerLayout) view(R.id.main_dl_slide)).isDrawerOpen(Gravity.LEFT);
	}

	/** The user opens the drawer with the bar's menu button and taps an entry in it. */
	protected void menu(int entry) {
		tap(R.id.main_bi_back);
		slide();
		tap(entry);
		slide();
	}

	protected Fragment overScreen() {
		return main.getFragmentManager().findFragmentById(R.id.main_fl_ui);
	}

	protected void pressBack() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Device.settle();
	}
}
