/*
 * Checks what a first launch leaves on AppTest's four-song library: the scanned list, and the
 * defaults written to settings (play mode 1, volume 10, float lyric on, lyric colour #00c1d2, the
 * first song as previousMusic). It also checks for a bound PlayService with Alpha as the playing
 * song, and the counts on the main screen's category rows.
 */
package com.dortero.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.dortero.AppTest;
import com.dortero.helper.MusicLoader;
import com.dortero.host.Device;
import com.dortero.service.PlayService;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void launchScansTheLibraryWritesTheDefaultsAndOpensTheMainScreen() {
		assertTrue(Device.top() instanceof MainActivity);
		assertEquals(4, MusicLoader.getMusicList().size());
		assertEquals(1, settings().getInt("playMode"));
		assertEquals(10, settings().getInt("volume"));
		assertTrue(settings().getBoolean("floatLyric"));
		assertEquals(Color.parseColor("#00c1d2"), settings().getInt("lyricColor"));
		assertEquals(song("Alpha").getUrl(), settings().getString("previousMusic"));
		assertNotNull(playService());
		assertEquals(MusicLoader.getMusicList(), main.getPlaySet());
		assertEquals("Alpha", text(R.id.main_tv_songName));
		assertEquals(song("Alpha"), PlayService.playingMusic);
	}

	@Test
	public void mainScreenShowsTheCategoriesWithTheirCounts() {
		// Each count is of distinct values: four songs across three singers, three albums and two
		// folders, with no favourites or lists yet.
		assertEquals("全部音乐/4", text(R.id.mainFragment_tv_allMusic));
		assertEquals("歌手/3", text(R.id.mainFragment_tv_singer));
		assertEquals("专辑/3", text(R.id.mainFragment_tv_album));
		assertEquals("文件夹/2", text(R.id.mainFragment_tv_folder));
		assertEquals("我的最爱/0", text(R.id.mainFragment_tv_favorite));
		assertEquals("临时列表/0", text(R.id.mainFragment_tv_tempList));
		assertEquals("我的列表/0", text(R.id.mainFragment_tv_myList));
	}
}
