/*
 * Drives the all-music list with row swipes through the ListScreens helpers. A swipe on a row
 * opens its info page, whose buttons add the song to a list, set it as ringtone and play it, and
 * whose own swipes step through the list. Multi-select sends the chosen songs to a list or deletes
 * them. Each check reads the app's shared state after the taps, such as the temp list, stored
 * lists, the loader's list and the playing list, so the steps build on each other and their order
 * matters.
 */
package com.dortero.lists;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;

import com.dortero.helper.MusicLoader;
import com.dortero.helper.StoreData;
import com.dortero.host.Device;
import com.dortero.music.R;
import com.dortero.service.PlayService;
import com.dortero.tools.IoTools;

import org.junit.Test;

import java.io.File;

/** A row swiped right (its info page) or left (multi-select). */
public class SwipeTest extends ListScreens {

	@Test
	public void infoPageShowsTheSongActsOnItAndSteps() throws Exception {
		// Swipes row 1, which is bravo in the list's order, by 200 px; this opens bravo's info
		// page.
		swipeRow(openAllMusic(), 1, 200);
		View page = main.getMusicListFragment().getMusicInfoFragment().getView();
		File file = new File(song("bravo").getUrl());
		String shows = "";
		for (int field : new int[] { R.id.slide_music_tv_songMame, R.id.slide_music_tv_singer, R.id.slide_music_tv_album,
				R.id.slide_music_tv_duration, R.id.slide_music_tv_size, R.id.slide_music_tv_path }) {
			// Joins each field's text with a bar, so one assert checks all six fields in order and
			// shows which one differs.
			shows += shown(page, field) + "|";
		}
		// Size and path come from the real file, so the expected string follows whatever file
		// song() points at.
		assertEquals("bravo|Singer Two|Album Y|03:05|" + IoTools.FormetFileSize(file.length()) + "|" + file + "|", shows);
		tap(page.findViewById(R.id.slide_music_bi_add));
		choose(0); // 临时列表
		assertEquals(asList("bravo"), titles(main.getTempList()));
		tap(page.findViewById(R.id.slide_music_bi_ring));
		assertEquals(file.getPath(), ringtone());
		tap(page.findViewById(R.id.slide_music_bi_play));
		assertSame(song("bravo"), PlayService.playingMusic);

		View root = page.findViewById(R.id.slide_music_ll_root);
		// A positive horizontal move goes to the previous song and a negative one to the next, as
		// the two asserts below show.
		swipe(root, 100, 120); // back to Alpha
		assertEquals("Alpha", shown(page, R.id.slide_music_tv_songMame));
		// Turned on only now, so the step back above stayed put and only the step below keeps
		// moving.
		settings().save("autoChange", true);
		swipe(root, 100, -120); // on to bravo, and on by itself
		assertEquals("bravo", shown(page, R.id.slide_music_tv_songMame));
		// 2700 ms leaves room for one automatic step to Charlie; settle then runs what the app
		// queued.
		Thread.sleep(2700);
		Device.settle();
		assertEquals("Charlie Long Title", shown(page, R.id.slide_music_tv_songMame));
		// After a long press on the page, the same wait is expected to leave the title on Charlie.
		root.performLongClick();
		Thread.sleep(2700);
		Device.settle();
		assertEquals("Charlie Long Title", shown(page, R.id.slide_music_tv_songMame));
	}

	@Test
	public void selectionGoesToTheTempListFavouritesOrAListOrIsDeleted() {
		// Mix is created first, so the add-to dialog offers it at position 2, after the temp list
		// and favourites.
		StoreData.addNewList("Mix");
		ListView all = openAllMusic();
		View page = select(all);
		tap(page.findViewById(R.id.musiclist_edit_bf_selectAll));
		tap(page.findViewById(R.id.musiclist_edit_bi_addTo));
		choose(0); // 临时列表
		assertEquals(asList("Alpha", "bravo", "Charlie Long Title", "Delta"), titles(main.getTempList()));

		// Selection starts on row 1 (bravo), and inverting it leaves the other three songs chosen,
		// so Mix gets every song but bravo.
		page = select(all, 1);
		tap(page.findViewById(R.id.musiclist_edit_bf_unSelect));
		assertEquals("已选择3项", shown(page, R.id.musiclist_edit_tv_selectNum));
		tap(page.findViewById(R.id.musiclist_edit_bi_addTo));
		choose(2); // Mix
		assertEquals(asList("Alpha", "Charlie Long Title", "Delta"), stored("Mix"));

		// Selecting only row 3 (Delta) adds just that song to favourites.
		tap(select(all, 3).findViewById(R.id.musiclist_edit_bi_addTo));
		choose(1); // 我的最爱
		assertEquals(asList("Delta"), stored(FAVOURITES));

		back();
		tap(R.id.mainFragment_ll_singer);
		// Row 0 of the singer list is Singer One; tapping it opens that singer's songs in the
		// music list fragment.
		tapRow(main.getMainFragment().getSlf().getView().findViewById(R.id.music_list2_lv_musicList), 0); // Singer One
		// Row 0 of Singer One's songs is Alpha. Deleting it leaves Charlie in this view and
		// removes Alpha from the loader's list and from the playing list, which then holds three
		// songs.
		tap(select(main.getMusicListFragment().getListView(), 0).findViewById(R.id.musiclist_edit_bi_delete));
		assertEquals(asList("Charlie Long Title"), listed());
		assertEquals(asList("bravo", "Charlie Long Title", "Delta"), titles(MusicLoader.getMusicList()));
		ListView playing = main.getFragmentManager().findFragmentById(R.id.slide_left_fragment).getView()
				.findViewById(R.id.playinglist_list_list);
		assertEquals(3, playing.getAdapter().getCount());
	}
}
