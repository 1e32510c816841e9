/*
 * Base class for the app's Robolectric tests. Before each test it installs the test library and
 * launches the app, keeping the activity in main. Every view lookup goes through main, so whatever
 * replaces the activity must reassign main, as relaunch does. The helpers act as a user does and
 * then call Device.settle, so each step's effects have arrived before the next assertion.
 */
package com.dortero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortero.helper.MusicLoader;
import com.dortero.helper.SaveHelper;
import com.dortero.host.Device;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.service.PlayService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Launches the app from the launcher on the test library (src/test/resources/library: six songs,
 * of which "Short" is under a minute and "Memo" is in the album "record", so four are listed) and
 * drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected MainActivity main;

	@Before
	public void launchApp() throws Exception {
		// The leading slash resolves the resource from the classpath root, and toURI turns the
		// resource URL into a File path.
		Device.installMusic(new File(getClass().getResource("/library").toURI()));
		main = (MainActivity) Device.launch();
	}

	protected MainActivity relaunch() {
		// Reassigns the field so later lookups use the new activity and not the one from
		// launchApp.
		main = (MainActivity) Device.launch();
		return main;
	}

	protected SaveHelper settings() {
		return new SaveHelper(RuntimeEnvironment.getApplication());
	}

	protected PlayService playService() {
		return Device.service(PlayService.class);
	}

	/**
	 * Searches the loader's current list by exact, case-sensitive title. It fails the test with an
	 * AssertionError instead of returning null, so callers need no null check.
	 */
	protected static MusicInfo song(String title) {
		for (MusicInfo music : MusicLoader.getMusicList()) {
			if (music.getTitle().equals(title)) {
				return music;
			}
		}
		throw new AssertionError("no song " + title);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		return (T) main.findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected static void tap(View view) {
		view.performClick();
		Device.settle();
	}

	protected void tap(int id) {
		tap(view(id));
	}

	/** Sends a broadcast as another part of the app or the system does, and lets it arrive. */
	protected static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		Device.settle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the row at position in a list, as a user's tap on it does. */
	protected static void tapRow(ListView list, int position) {
		// Builds a fresh row from the adapter, so the list needn't be laid out. performItemClick
		// then passes that row, its position and its id to the list's item click listener.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		Device.settle();
	}

	/** Chooses an entry of the menu dialog on screen. */
	protected static void choose(int position) {
		tapRow((ListView) dialog().findViewById(R.id.musicListDialog_listView), position);
	}

	/** The first view under root that shows exactly this text. */
	protected static View withText(View root, String text) {
		// Searches depth first with children in index order, so the first match in layout order
		// wins. The whole text must match, so a substring gives no match, and null comes back when
		// nothing matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses a key on the main screen. */
	protected void key(int code) {
		main.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		Device.settle();
	}

	/**
	 * Plays the drawers' slide to its end: Robolectric draws no frames, and DrawerLayout moves only
	 * in computeScroll, which a frame calls.
	 */
	protected void slideDrawers() {
		DrawerLayout drawers = view(R.id.main_dl_slide);
		// 40 frames of 16 ms each advance the clock by 640 ms, with one computeScroll call after
		// each frame.
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawers.computeScroll();
		}
		Device.settle();
	}

	protected static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
