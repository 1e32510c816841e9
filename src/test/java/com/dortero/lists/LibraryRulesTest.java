/*
 * Checks the rules under the list screens: MusicLoader's category counts after a removal,
 * deletions that persist across relaunches through StoreData's deleteList/delete list, and select
 * all and invert on the multi-select screen changing only their own page's map.
 */
package com.dortero.lists;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dortero.helper.MusicLoader;
import com.dortero.helper.StoreData;
import com.dortero.music.R;
import com.dortero.view.MusicListEditAdapter;

import org.junit.Test;


/** The rules under the list screens: category counts, deletions across scans, the selection map. */
public class LibraryRulesTest extends ListScreens {

	/**
	 * Rebuilds the singer, album and folder data from the current song list; it is called again
	 * after a removal so the counts follow it.
	 */
	private static void inflate() {
		MusicLoader.inflateSingerInfo();
		MusicLoader.inflateAlbumInfo();
		MusicLoader.inflateDirInfo();
	}

	@Test
	public void categoryCountsFollowTheLibrary() {
		inflate();
		MusicLoader.removeMusic(song("Alpha"));
		inflate();
		assertEquals(asList("Singer Two", "Singer One", "Singer Three"), MusicLoader.getAllSingerTitle());
		assertEquals(asList("1首歌曲", "1首歌曲", "1首歌曲"), MusicLoader.getSingerMusicNum());
		// Alpha was the only song in Album X, so that album drops out and two counts remain.
		assertEquals(asList("2首歌曲", "1首歌曲"), MusicLoader.getAlbumMusicNum()); // Album Y, Album Z
		assertEquals(asList("1首歌曲", "2首歌曲"), MusicLoader.getDirMusicNum()); // pop, rock
	}

	@Test
	public void songsDeletedFromTheLibraryStayOutOfTheNextScan() {
		tap(select(openAllMusic(), 2).findViewById(R.id.musiclist_edit_bi_delete)); // Charlie, first deletion
		// A path that isn't in the library joins Charlie's in the delete list, and the relaunch
		// still loads the other three.
		StoreData.addOneMusic("deleteList/delete", "/nowhere/gone.mp3");
		relaunch();
		assertEquals(asList("Alpha", "bravo", "Delta"), titles(MusicLoader.getMusicList()));
		more(openAllMusic(), 0);
		choose(1); // 删除 Alpha
		relaunch();
		assertEquals(asList("bravo", "Delta"), titles(MusicLoader.getMusicList()));
	}

	private static String map(View page) {
		ListView list = page.findViewById(R.id.musiclist_edit_lv_listview);
		// Compared through its String.valueOf text, so the expected strings fix both the keys and
		// their order.
		return String.valueOf(((MusicListEditAdapter) list.getAdapter()).getselectMap());
	}

	@Test
	public void selectAllAndInvertSetTheWholeMapOfTheirOwnPage() {
		StoreData.addNewList("Mix");
		// Mix holds the first three library songs, so its edit page has three rows and the library
		// page has four.
		StoreData.addMusic("Mix", StoreData.getPathList(MusicLoader.getMusicList().subList(0, 3)));
		tap(R.id.mainFragment_ll_myList);
		tap(main.getMainFragment().getMusicCover().getView().findViewById(R.id.musiclist_cover_rl_top));
		View list = select(main.getMusicListFragment().getListView(), 1);
		View library = selectPage("添加歌曲");
		tap(list.findViewById(R.id.musiclist_edit_bf_selectAll));
		assertEquals("{0=true, 1=true, 2=true}", map(list));
		assertEquals("{0=false, 1=false, 2=false, 3=false}", map(library));
		// After select all, this tap clears row 0, so invert then gives {0=true, 1=false, 2=false}
		// with one row selected.
		tapRow(list.findViewById(R.id.musiclist_edit_lv_listview), 0);
		tap(list.findViewById(R.id.musiclist_edit_bf_unSelect));
		assertEquals("{0=true, 1=false, 2=false}", map(list));
		assertEquals("已选择1项", shown(list, R.id.musiclist_edit_tv_selectNum));
		tap(library.findViewById(R.id.musiclist_edit_bf_unSelect));
		assertEquals("{0=true, 1=true, 2=true, 3=true}", map(library));
		assertEquals("{0=true, 1=false, 2=false}", map(list));
	}
}
