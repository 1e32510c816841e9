/*
 * The start of the app here: a Robolectric run, kept out of the default test run, that puts the
 * music folder named by -Dmusic on the device (see Device.installMusic), launches the app as the
 * launcher does and prints what the main screen then shows.
 */
package com.dortero.host;

import android.app.Activity;
import android.widget.TextView;

import com.dortero.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		String folder = System.getProperty("music");
		if (folder == null) {
			throw new IllegalArgumentException("name the music folder with -Dmusic=<folder>");
		}
		Device.installMusic(new File(folder).getAbsoluteFile());
		Activity main = Device.launch();
		StringBuilder screen = new StringBuilder("\n== " + main.getClass().getSimpleName() + " ==\n");
		screen.append("control bar: ").append(text(main, R.id.main_tv_songName)).append('\n');
		int[] rows = { R.id.mainFragment_tv_allMusic, R.id.mainFragment_tv_singer, R.id.mainFragment_tv_album,
				R.id.mainFragment_tv_folder, R.id.mainFragment_tv_favorite, R.id.mainFragment_tv_tempList,
				R.id.mainFragment_tv_myList };
		for (int row : rows) {
			screen.append(text(main, row)).append('\n');
		}
		System.out.println(screen);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
