/*
 * One test walks the my-lists cover screen from start to end with taps, swipes and DialogEdit
 * input. It creates lists, switches between them, sets a description and a cover image, adds and
 * removes songs, and deletes the lists. StoreData is read directly to check what each step stored.
 */
package com.dortero.lists;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dortero.helper.StoreData;
import com.dortero.music.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** My lists on the cover screen: create, swipe, describe, cover image, songs in and out, delete. */
public class MyListsTest extends ListScreens {

	@Test
	public void listsAreCreatedDescribedFilledEmptiedAndDeleted() throws Exception {
		tap(R.id.mainFragment_ll_myList);
		View cover = main.getMainFragment().getMusicCover().getView();
		TextView name = cover.findViewById(R.id.musiclist_cover_tv_coverName);
		// With no list yet, the top and the description open nothing.
		tap(cover.findViewById(R.id.musiclist_cover_rl_top));
		tap(cover.findViewById(R.id.musiclist_cover_tv_coverDescription));
		assertEquals("无列表", name.getText().toString());
		// The empty name creates no list, so only Road and Rain exist and the label counts 2.
		for (String list : new String[] { "", "Road", "Rain" }) {
			tap(cover.findViewById(R.id.musiclist_cover_iv_add));
			enter(list);
		}
		assertEquals("我的列表/2", text(R.id.mainFragment_tv_myList));
		assertEquals("Road", name.getText().toString());
		// The folder lists the files in its own order: swipe towards the other list.
		swipe(cover.findViewById(R.id.musiclist_cover_rl_bottom), 20, StoreData.getAllList().indexOf("Road") == 0 ? -150 : 150);
		assertEquals("Rain", name.getText().toString());

		tap(cover.findViewById(R.id.musiclist_cover_tv_coverDescription));
		// After the empty description the dialog shows again; DialogEdit dismisses before it calls
		// the listener, so the listener can reopen it.
		enter("");
		assertTrue(dialog().isShowing());
		enter("Night drive");
		assertEquals("Night drive", StoreData.getDescription("Rain"));

		File image = new File(Environment.getExternalStorageDirectory(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Hands back the picked file as the result of request code 1 with RESULT_OK, as a picker
		// would. The 4x4 PNG above makes sure the file exists.
		shadowOf(main).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		assertEquals(image.getPath(), StoreData.getBackground("Rain"));
		assertNotEquals(R.drawable.default_album_art, shadowOf(cover.getBackground()).getCreatedFromResId());

		tap(cover.findViewById(R.id.musiclist_cover_rl_top));
		tap(main.getMusicListFragment().getView().findViewById(R.id.music_list_bf_location));
		View library = selectPage("添加歌曲");
		// Rows 1 and 3 of the library page are bravo and Delta.
		tapRow(library.findViewById(R.id.musiclist_edit_lv_listview), 1);
		tapRow(library.findViewById(R.id.musiclist_edit_lv_listview), 3);
		tap(library.findViewById(R.id.musiclist_edit_bi_addTo));
		assertEquals(asList("bravo", "Delta"), listed());
		more(main.getMusicListFragment().getListView(), 0);
		choose(1); // 删除
		// Deleting from the list screen also removes the song from the stored list.
		assertEquals(asList("Delta"), stored("Rain"));
		assertEquals(asList("Delta"), listed());
		back();
		assertEquals("1首歌曲", shown(cover, R.id.musiclist_cover_tv_musicNum));

		tap(cover.findViewById(R.id.musiclist_cover_iv_delete));
		// Deleting needs confirmation; the confirm button is found by its text.
		tap(withText(dialog().getWindow().getDecorView(), "确定"));
		assertEquals(asList("Road"), StoreData.getAllList());
		assertEquals("Road", name.getText().toString());
		tap(cover.findViewById(R.id.musiclist_cover_iv_delete));
		tap(withText(dialog().getWindow().getDecorView(), "确定"));
		assertEquals("无列表", name.getText().toString());
		assertEquals("", shown(cover, R.id.musiclist_cover_tv_musicNum));
	}
}
