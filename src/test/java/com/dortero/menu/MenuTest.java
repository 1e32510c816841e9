/*
 * Shared helpers for the drawer tests. drawerOpen() reads the DrawerLayout's left drawer, and
 * menu() opens it with the bar button, taps an entry and finishes a drawer slide after each tap.
 * overScreen() returns the fragment in the frame that pages open into over the screen, and field()
 * reads private fields by reflection.
 */
package com.dortero.menu;

import android.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.dortero.AppTest;
import com.dortero.music.R;

import java.lang.reflect.Field;

/** The left drawer's menu and the pages it opens over the screen. */
abstract class MenuTest extends AppTest {

	protected boolean drawerOpen() {
		return ((DrawerLayout) view(R.id.main_dl_slide)).isDrawerOpen(Gravity.LEFT);
	}

	/** The user opens the drawer with the bar's menu button and taps an entry in it. */
	protected void menu(int entry) {
		tap(R.id.main_bi_back);
		slideDrawers();
		tap(entry);
		slideDrawers();
	}

	/** A private field of the app's object, read as the test needs it. */
	protected static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the object's own class, not its superclasses, and a
		// missing name throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	protected Fragment overScreen() {
		return main.getFragmentManager().findFragmentById(R.id.main_fl_ui);
	}
}
