/*
 * Tests the rules beneath the screens: PlayHelper.getNext in each play mode, stepping past either
 * end of the list, shuffle over a one-song list, resuming the saved song, and how the library scan
 * filters and orders songs. Settings are written with settings().save, and relaunch() starts a
 * fresh app that reads them. The scan test copies extra files into the device's Music folder, so
 * every relaunch after that in the same test sees five songs.
 */
package com.dortero.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.dortero.AppTest;
import com.dortero.helper.MusicLoader;
import com.dortero.helper.PlayHelper;
import com.dortero.helper.StoreData;
import com.dortero.host.Device;
import com.dortero.music.R;
import com.dortero.service.PlayService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules playback rests on: PlayHelper's modes, wrapping, the scan and the resumed song. */
public class PlayRulesTest extends AppTest {

	@Test
	public void playHelperStepsInOrderRepeatsOnlyOnAutoAdvanceAndShufflesBackThroughItsHistory() {
		Context app = RuntimeEnvironment.getApplication();
		PlayHelper helper = new PlayHelper(app);
		// In order (mode 1), getNext returns the neighbouring index without wrapping: 3 forward
		// gives 4, and 0 back gives -1. In mode 2, a true third argument repeats index 2, while
		// false steps as mode 1 does, giving 3 forward and 1 back.
		settings().save("playMode", 1);
		assertEquals(4, helper.getNext(4, 3, true, true));
		assertEquals(-1, helper.getNext(4, 0, false, false));
		settings().save("playMode", 2);
		assertEquals(2, helper.getNext(4, 2, true, true));
		assertEquals(3, helper.getNext(4, 2, false, true));
		assertEquals(1, helper.getNext(4, 2, false, false));
		settings().save("playMode", 3);
		// A fresh helper each round keeps the shuffle history to this round's picks. A first pick
		// of 0 is retried so that going back to it can't be confused with the starting index.
		int first;
		do {
			helper = new PlayHelper(app);
			first = helper.getNext(4, 0, false, true);
		} while (first == 0);
		int second = helper.getNext(4, first, false, true);
		assertEquals("back to the first pick of the history", first, helper.getNext(4, second, false, false));
	}

	@Test
	public void stepsWrapPastEitherEndOfThePlayingList() {
		// From Alpha, the first song, last wraps to Delta, the fourth; next from Delta wraps back
		// to Alpha.
		tap(R.id.last);
		assertSame(song("Delta"), PlayService.playingMusic);
		tap(R.id.next);
		assertSame(song("Alpha"), PlayService.playingMusic);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int position = playService().getProgress();
		tap(R.id.stop);
		assertFalse("play/pause pauses a song a step started", playService().isPlaying());
		assertEquals("not the saved song at its saved position", position, playService().getProgress());
	}

	@Test
	public void shufflePicksFromTheWholeListEvenOfOneSong() {
		settings().save("playMode", 3);
		PlayService service = playService();
		// With a one-song list, shuffle must be able to pick index 0. Over all four songs, Delta
		// must come up within 100 picks, which shows the pick range includes the last index.
		service.setMusicList(new ArrayList<>(Arrays.asList(song("Delta"))));
		service.playNext(0, false);
		Device.settle();
		assertSame(song("Delta"), PlayService.playingMusic);
		assertTrue(service.isPlaying());

		service.setMusicList(MusicLoader.getMusicList());
		boolean lastCameUp = false;
		for (int i = 0; i < 100 && !lastCameUp; i++) {
			service.playNext(0, false);
			lastCameUp = PlayService.playingMusic == song("Delta");
		}
		assertTrue("the last song comes up too", lastCameUp);
	}

	@Test
	public void theSavedSongComesBackAtItsPositionAndStepsStartFromIt() {
		// Exiting straight after launch must leave 90000 as the saved position, rather than
		// writing the position of a song that never started.
		settings().save("previousMusic", song("Charlie Long Title").getUrl());
		settings().save("previousPosition", 90000);
		relaunch();
		tap(R.id.slidesetting_fb_exit);
		assertEquals("leaving before playing keeps the saved position", 90000, settings().getInt("previousPosition"));

		relaunch();
		assertEquals("Charlie Long Title", text(R.id.main_tv_songName));
		tap(R.id.stop);
		assertSame(song("Charlie Long Title"), PlayService.playingMusic);
		// Next steps from the restored song (Charlie, index 2) to Delta, not from index 0.
		tap(R.id.next);
		assertSame(song("Delta"), PlayService.playingMusic);
	}

	@Test
	public void scanKeepsSongsOverAMinuteInTheChosenOrderLessDeletedOnes() throws Exception {
		// The duration column is in ms: apple.mp3 runs 60001 and edge.mp3 exactly 60000, so only
		// aaron is kept; the scan keeps songs strictly longer than a minute.
		File extra = Files.createTempDirectory("extra").toFile();
		Files.write(new File(extra, "media.tsv").toPath(),
				"apple.mp3\taaron\tSinger Four\tAlbum W\t60001\nedge.mp3\tEdge\tSinger Four\tAlbum W\t60000\n".getBytes("UTF-8"));
		Files.write(new File(extra, "apple.mp3").toPath(), new byte[8]);
		Files.write(new File(extra, "edge.mp3").toPath(), new byte[8]);
		Device.installMusic(extra);
		relaunch();
		// With no listSort saved, the added song comes after the four existing ones.
		assertEquals(Arrays.asList("Alpha", "bravo", "Charlie Long Title", "Delta", "aaron"), MusicLoader.getTitleList());

		// 标题名称 compares titles ignoring case, so aaron comes before Alpha and bravo before
		// Charlie. 标题长度 orders by title length, and the four five-letter titles keep their earlier
		// order.
		settings().save("listSort", "标题名称");
		relaunch();
		assertEquals(Arrays.asList("aaron", "Alpha", "bravo", "Charlie Long Title", "Delta"), MusicLoader.getTitleList());
		settings().save("listSort", "标题长度");
		relaunch();
		assertEquals(Arrays.asList("Alpha", "bravo", "Delta", "aaron", "Charlie Long Title"), MusicLoader.getTitleList());
		// These modification times are one minute apart, oldest first, and 修改日期 lists songs oldest
		// first.
		String[] oldestFirst = { "rock/delta.mp3", "apple.mp3", "rock/charlie.mp3", "pop/alpha.mp3", "pop/bravo.mp3" };
		for (int i = 0; i < oldestFirst.length; i++) {
			new File(Environment.getExternalStorageDirectory(), "Music/" + oldestFirst[i]).setLastModified(1000000000000L + i * 60000L);
		}
		settings().save("listSort", "修改日期");
		relaunch();
		assertEquals(Arrays.asList("Delta", "aaron", "Charlie Long Title", "Alpha", "bravo"), MusicLoader.getTitleList());

		// A URL added to deleteList/delete is left out of the next scan. Because previousMusic
		// names that song, the launch falls back to the first listed song, Delta, under the date
		// order still saved.
		StoreData.getMusicDir("deleteList").mkdirs();
		StoreData.addOneMusic("deleteList/delete", song("bravo").getUrl());
		settings().save("previousMusic", song("bravo").getUrl());
		relaunch();
		assertEquals(Arrays.asList("Delta", "aaron", "Charlie Long Title", "Alpha"), MusicLoader.getTitleList());
		assertEquals("a saved song no longer listed gives way to the first", "Delta", text(R.id.main_tv_songName));
	}
}
