/*
 * Drives the browse screens through the UI. category opens a singer, album or folder category,
 * reads each row from its adapter as "name count art", taps one entry and returns the titles that
 * song list shows. It then backs out twice, so the next call starts from the main screen. The
 * tests also cover search filtering and what its results do on more, long press and tap, and the
 * left drawer's playing list, including a recreate while a song page is open.
 */
package com.dortero.lists;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortero.fragment.MusicInfoFragment;
import com.dortero.helper.MusicLoader;
import com.dortero.host.Device;
import com.dortero.music.MainActivity;
import com.dortero.music.R;
import com.dortero.service.PlayService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The categories, the search and the right drawer. */
public class BrowseTest extends ListScreens {

	/** Opens a category, checks its rows (name, count, art), taps one and answers its songs. */
	private List<String> category(int category, int entry, String... rows) {
		tap(category);
		ListView list = main.getMainFragment().getSlf().getView().findViewById(R.id.music_list2_lv_musicList);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// getCreatedFromResId gives the resource the image was made from; it maps to "dir",
			// "album" or "?", so the expected rows name the kind of art instead of ids.
			int art = shadowOf(((ImageView) row.findViewById(R.id.music_dir_iv_albumImage)).getDrawable()).getCreatedFromResId();
			shown.add(shown(row, R.id.music_dir_tv_name) + " " + shown(row, R.id.music_dir_tv_num) + " "
					+ (art == R.drawable.icon_dir ? "dir" : art == R.drawable.album ? "album" : "?"));
		}
		assertEquals(asList(rows), shown);
		tapRow(list, entry);
		List<String> songs = listed();
		// main.back leaves the song list without settling, and back then leaves the category and
		// settles.
		main.back();
		back();
		return songs;
	}

	@Test
	public void singersAlbumsAndFoldersShowTheirCountsAndListTheirSongs() {
		assertEquals(asList("Alpha", "Charlie Long Title"), category(R.id.mainFragment_ll_singer, 0,
				"Singer One 2首歌曲 album", "Singer Two 1首歌曲 album", "Singer Three 1首歌曲 album"));
		assertEquals(asList("bravo", "Delta"), category(R.id.mainFragment_ll_album, 1,
				"Album X 1首歌曲 album", "Album Y 2首歌曲 album", "Album Z 1首歌曲 album"));
		// Folder rows show full paths, so the library root is taken by cutting Alpha's relative
		// path off its url; the expected folders are then root/pop and root/rock.
		String music = song("Alpha").getUrl().replace("/pop/alpha.mp3", "");
		assertEquals(asList("Charlie Long Title", "Delta"), category(R.id.mainFragment_ll_folder, 1,
				music + "/pop 2首歌曲 dir", music + "/rock 2首歌曲 dir"));
	}

	private List<String> search(String text) {
		((EditText) view(R.id.searchfragment_et_search)).setText(text);
		// Setting the text starts the filter. idle runs the queued main looper work so the results
		// are updated before they are read.
		idle();
		return results();
	}

	private List<String> results() {
		ListView results = view(R.id.searchfragment_lv_musicList);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			shown.add(shown(row(results, i), R.id.musicitemTextView1));
		}
		return shown;
	}

	@Test
	public void searchFiltersByTitleOrArtistAndItsResultsPlayShowInfoAndOptions() {
		tap(R.id.main_bi_search);
		assertEquals(asList("bravo"), search("BRAVO"));
		// Both queries differ in case from the data, so the filter ignores case; "singer one"
		// matches no title, only the two songs of that artist.
		assertEquals(asList("Alpha", "Charlie Long Title"), search("singer one"));
		ListView results = view(R.id.searchfragment_lv_musicList);

		more(results, 0);
		assertEquals("Alpha", shown(dialog().getWindow().getDecorView(), R.id.musicListDialog_title));
		choose(1); // 删除
		// The results keep their filter after the deletion and lose only the deleted row.
		assertEquals(asList("Charlie Long Title"), results());

		search("singer");
		// results is still the same ListView after the new search, and its row 0 is now bravo, as
		// the opened page shows.
		longPress(results, 0);
		View page = main.getFragmentManager().findFragmentById(R.id.main_fl_ui).getView();
		assertEquals("bravo", shown(page, R.id.slide_music_tv_songMame));
		tap(page.findViewById(R.id.slide_music_bi_play));
		back();
		assertEquals(asList("Delta"), search("delta"));
		tap(R.id.next); // on in the results the page was opened from
		assertSame(song("Charlie Long Title"), PlayService.playingMusic);

		tapRow(results, 0);
		assertSame(song("Delta"), PlayService.playingMusic);
		assertEquals("Delta", text(R.id.main_tv_songName));
		// A tap on a result plays it and closes the search page, so its list is no longer in the
		// view tree.
		assertNull(main.findViewById(R.id.searchfragment_lv_musicList));
	}

	@Test
	public void drawerShowsThePlayingSongAndListPlaysShowsInfoAndOptions() {
		MusicInfoFragment drawer = (MusicInfoFragment) main.getFragmentManager().findFragmentById(R.id.slide_left_fragment);
		View info = drawer.getView();
		assertEquals("Alpha Album X", shown(info, R.id.slide_music_tv_songMame) + " " + shown(info, R.id.slide_music_tv_album));
		ListView playing = info.findViewById(R.id.playinglist_list_list);
		// All four listed songs of the test library.
		assertEquals(4, playing.getAdapter().getCount());

		tapRow(playing, 2);
		assertSame(song("Charlie Long Title"), PlayService.playingMusic);
		assertEquals("Charlie Long Title", shown(info, R.id.slide_music_tv_songMame));

		longPress(playing, 1);
		View page = drawer.getMusicInfoFragment().getView();
		assertEquals("bravo", shown(page, R.id.slide_music_tv_songMame));
		tap(page.findViewById(R.id.slide_music_bi_play)); // no song list was opened yet
		assertSame(song("bravo"), PlayService.playingMusic);
		back();

		more(playing, 3);
		choose(1); // 删除 Delta, before any song list was opened
		// Deleting from the playing list also removes the song from MusicLoader's library.
		assertEquals(asList("Alpha", "bravo", "Charlie Long Title"), titles(MusicLoader.getMusicList()));
		assertEquals(3, playing.getAdapter().getCount());

		// The device turns while a song's page is open: the page comes back with its song.
		longPress(playing, 0);
		// recreate stands in for the device turning. Device.top returns the new activity, because
		// the old main is gone.
		main.recreate();
		Device.settle();
		main = (MainActivity) Device.top();
		page = main.getFragmentManager().findFragmentById(R.id.main_fl_ui).getView();
		assertEquals("Alpha", shown(page, R.id.slide_music_tv_songMame));
		tap(page.findViewById(R.id.slide_music_bi_play));
		assertSame(song("Alpha"), PlayService.playingMusic);
	}
}
