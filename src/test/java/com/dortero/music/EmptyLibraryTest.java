/*
 * Installs a music folder whose media.tsv is empty, launches the app and checks that the main
 * screen counts 0 songs. With shuffle mode 3 saved, it taps stop, next, last and the control bar
 * and checks that none of them throws on any thread or starts a song. It then checks that going
 * home, coming back and tapping exit ends both the activity and PlayService.
 */
package com.dortero.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.dortero.helper.SaveHelper;
import com.dortero.host.Device;
import com.dortero.service.PlayService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Launch, playback and exit on a device with no music: the app opens, its controls find nothing to play. */
@RunWith(RobolectricTestRunner.class)
public class EmptyLibraryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void firstLaunchWithNoSongsOpensTheMainScreenAndExits() throws Exception {
		// An empty media.tsv gives installMusic no rows to insert, so MediaStore holds no audio.
		folder.newFile("media.tsv");
		Device.installMusic(folder.getRoot());
		MainActivity main = (MainActivity) Device.launch();
		assertSame(main, Device.top());
		assertEquals("全部音乐/0", ((TextView) main.findViewById(R.id.mainFragment_tv_allMusic)).getText().toString());

		// The controls run on the app's worker threads too: none of them may fail.
		final List<Throwable> failures = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on the app's worker threads never reach the test thread. The default handler
		// therefore records them for the assertion below, and the finally block restores the
		// previous handler for later tests.
		Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
		try {
			new SaveHelper(main).save("playMode", 3);
			for (int control : new int[] { R.id.stop, R.id.next, R.id.last, R.id.main_ll_musicControl }) {
				main.findViewById(control).performClick();
				Device.settle();
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(new ArrayList<Throwable>(), failures);
		assertNull(PlayService.playingMusic);

		Device.home();
		Device.comeBack();
		main.findViewById(R.id.slidesetting_fb_exit).performClick();
		Device.settle();
		assertNull(Device.top());
		assertNull(Device.service(PlayService.class));
	}
}
