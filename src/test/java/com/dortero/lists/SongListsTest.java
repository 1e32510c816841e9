/*
 * Tests where the song actions put songs. Hearts in the drawer, on a song page and in the floating
 * lyric window toggle favourites. The more menu adds to the temp list, favourites or a stored
 * list, sets the ringtone, opens the singer or album and deletes. A tap in the temp list makes it
 * the play set. Counts are read from the main screen's labels.
 */
package com.dortero.lists;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.dortero.helper.MusicLoader;
import com.dortero.helper.StoreData;
import com.dortero.host.Device;
import com.dortero.music.R;
import com.dortero.service.PlayService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;


/** Favourites, the temp list and a row's more button. */
public class SongListsTest extends ListScreens {

	@Test
	public void heartsToggleSongsInFavouritesAndTheListAndCountFollow() {
		View drawer = main.getFragmentManager().findFragmentById(R.id.slide_left_fragment).getView();
		// After launch, the control bar shows Alpha, so this heart adds Alpha.
		tap(drawer.findViewById(R.id.slide_music_bi_favorite)); // Alpha, the song in the control bar
		assertEquals("我的最爱/1", text(R.id.mainFragment_tv_favorite));

		// A right swipe on row 1 opens bravo's info page.
		swipeRow(openAllMusic(), 1, 200);
		tap(main.getMusicListFragment().getMusicInfoFragment().getView().findViewById(R.id.slide_music_bi_favorite)); // bravo
		assertEquals(asList("Alpha", "bravo"), stored(FAVOURITES));
		main.back();
		back();
		assertEquals("我的最爱/2", text(R.id.mainFragment_tv_favorite));

		Device.home();
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// The floating lyric window is added through the window manager, not the activity, so
		// every added window is searched for its heart.
		for (View window : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
			if (window.findViewById(R.id.floatlyric_iv_favorite) != null) {
				tap(window.findViewById(R.id.floatlyric_iv_favorite)); // Alpha again: out
			}
		}
		// The favourites count is read again after coming back to the app.
		Device.comeBack();
		assertEquals("我的最爱/1", text(R.id.mainFragment_tv_favorite));

		tap(R.id.mainFragment_ll_myList); // no list yet
		back();
		tap(R.id.mainFragment_ll_favorite);
		assertEquals(asList("bravo"), listed());
		more(main.getMusicListFragment().getListView(), 0);
		choose(1); // 删除
		assertEquals(0, listed().size());
		back();
		assertEquals("我的最爱/0", text(R.id.mainFragment_tv_favorite));
	}

	@Test
	public void songsAddedToTheTempListPlayFromItAndAreRemoved() {
		ListView all = openAllMusic();
		// Charlie is added first, then Alpha, and the temp list keeps that order.
		for (int position : new int[] { 2, 0 }) {
			more(all, position);
			choose(0); // 添加到
			choose(0); // 临时列表
		}
		back();
		assertEquals("临时列表/2", text(R.id.mainFragment_tv_tempList));

		tap(R.id.mainFragment_ll_tempList);
		ListView temp = main.getMusicListFragment().getListView();
		assertEquals(asList("Charlie Long Title", "Alpha"), listed());
		more(temp, 0);
		choose(1); // 删除, while the play set is still the library
		assertEquals(asList("Alpha"), titles(main.getTempList()));
		assertEquals(asList("Alpha"), listed());

		tapRow(temp, 0);
		assertSame(song("Alpha"), PlayService.playingMusic);
		// Playing from the temp list makes it the play set, holding only Alpha.
		assertEquals(asList("Alpha"), titles(playService().getPlaySet()));
		back();
		// The temp deletion left the library at four songs.
		assertEquals("全部音乐/4", text(R.id.mainFragment_tv_allMusic));
	}

	@Test
	public void moreButtonAddsDeletesSetsTheRingtoneAndShowsTheSingerAndAlbum() {
		StoreData.addNewList("Mix");
		ListView all = openAllMusic();
		for (int target = 0; target < 3; target++) {
			more(all, 1); // bravo
			choose(0); // 添加到
			// The target rows are the temp list, favourites and then the stored lists, so Mix is
			// at index 2.
			choose(target); // 临时列表, 我的最爱, Mix
		}
		assertEquals(asList("bravo"), titles(main.getTempList()));
		assertEquals(asList("bravo"), stored(FAVOURITES));
		assertEquals(asList("bravo"), stored("Mix"));

		more(all, 2); // Charlie Long Title
		choose(2); // 设为铃声
		// Compares the song's file with the file behind the default ringtone's MediaStore row.
		assertEquals(song("Charlie Long Title").getUrl(), ringtone());

		more(all, 0); // Alpha, Singer One, Album X
		choose(3); // 查看歌手
		assertEquals(asList("Alpha", "Charlie Long Title"), listed());
		back();
		more(all, 1); // bravo, Album Y
		choose(4); // 查看专辑
		assertEquals(asList("bravo", "Delta"), listed());
		more(main.getMusicListFragment().getListView(), 1);
		choose(1); // 删除 Delta
		back();
		// The deletion in the album list also removed Delta from the library, as the list shows
		// after going back.
		assertEquals(asList("Alpha", "bravo", "Charlie Long Title"), listed());

		more(all, 2);
		choose(1); // 删除 Charlie Long Title, Singer One's second song
		assertEquals(asList("Alpha", "bravo"), listed());
		// With Charlie gone, Singer Three has no song left, so only the singers of Alpha and bravo
		// remain.
		assertEquals(asList("Singer One", "Singer Two"), main.getMusicListFragment().getArtList());
		// The deleted songs stay out after a relaunch reloads the library.
		relaunch();
		assertEquals(asList("Alpha", "bravo"), titles(MusicLoader.getMusicList()));
	}
}
