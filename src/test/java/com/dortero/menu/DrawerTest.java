/*
 * Opens each entry of the left drawer and checks what it puts on screen. Search replaces the main
 * frame, settings and about open over it, the timer entry shows a five-row dialog, and exit ends
 * the activity and the play service. Each entry is reached through MenuTest's menu(), which lets
 * the drawer's slide finish after each tap, so the drawer is closed again before the checks.
 */
package com.dortero.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dortero.fragment.AboutFragment;
import com.dortero.fragment.SearchFragment;
import com.dortero.fragment.SettingFragment;
import com.dortero.host.Device;
import com.dortero.music.R;

import org.junit.Test;

public class DrawerTest extends MenuTest {

	@Test
	public void drawerEntriesOpenSearchSettingsAboutTheTimerAndExit() {
		// The bar's menu button opens the drawer; after slideDrawers it is expected to be open.
		tap(R.id.main_bi_back);
		slideDrawers();
		assertTrue(drawerOpen());
		tap(R.id.slide_setting_fb_search);
		slideDrawers();
		assertFalse(drawerOpen());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.main_frame_replace) instanceof SearchFragment);
		// Back closes the search page before the next entry is tried.
		key(KeyEvent.KEYCODE_BACK);

		menu(R.id.slide_setting_ll_setting);
		assertFalse(drawerOpen());
		assertTrue(overScreen() instanceof SettingFragment);
		tap(R.id.setting_details_bi_back);

		menu(R.id.slide_setting_ll_aboutSoft);
		assertFalse(drawerOpen());
		assertTrue(overScreen() instanceof AboutFragment);
		key(KeyEvent.KEYCODE_BACK);

		menu(R.id.slide_setting_ll_timingAlarm);
		assertEquals("选择时间", ((android.widget.TextView) dialog().findViewById(R.id.musicListDialog_title)).getText().toString());
		// The timer dialog lists five rows.
		assertEquals(5, ((ListView) dialog().findViewById(R.id.musicListDialog_listView)).getCount());
		dialog().dismiss();

		tap(R.id.slidesetting_fb_exit);
		// After exit there is no activity on top and no play service.
		assertNull(Device.top());
		assertNull(playService());
	}

	@Test
	public void aboutPageOpensOverTheScreenAndItsBackButtonClosesIt() {
		menu(R.id.slide_setting_ll_aboutSoft);
		View page = overScreen().getView();
		assertTrue(page.isShown());
		assertNotNull(withText(page, main.getString(R.string.app_name)));
		// The about bar takes the saved main colour.
		assertEquals(settings().getInt("mainColor"),
				((ColorDrawable) page.findViewById(R.id.about_ll_bar).getBackground()).getColor());
		tap(page.findViewById(R.id.about_bi_back));
		assertNull(overScreen());
		assertFalse(page.isShown());
		// Closing the about page shows the main frame again.
		assertTrue(view(R.id.main_frame_replace).isShown());
	}
}
