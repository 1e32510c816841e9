/*
 * Adds helpers for the list screens to AppTest: rows and texts of laid-out lists, the more button,
 * swipes by touch events, long presses, the multi-select pages, typing into DialogEdit and reading
 * stored lists through StoreData. Each action settles the device afterwards, as AppTest's helpers
 * do.
 */
package com.dortero.lists;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortero.AppTest;
import com.dortero.helper.StoreData;
import com.dortero.host.Device;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.tools.IoTools;

import java.util.List;

/** Helpers for the list screens: rows of a laid-out list, more buttons, swipes, dialogs. */
abstract class ListScreens extends AppTest {

	/**
	 * The favourites list's name as StoreData stores it, for use with stored.
	 */
	static final String FAVOURITES = "myFavorite/我的最爱";

	protected ListView openAllMusic() {
		tap(R.id.mainFragment_ll_allMusic);
		return main.getMusicListFragment().getListView();
	}

	protected List<String> listed() {
		return main.getMusicListFragment().getTilteList();
	}

	protected void back() {
		// main.back on its own does not settle the device.
		main.back();
		Device.settle();
	}

	protected static String shown(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static View row(ListView list, int position) {
		// getChildAt counts from the first visible row, so the position is shifted: position 5
		// with row 3 first visible is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	protected static void more(ListView list, int position) {
		tap(row(list, position).findViewById(R.id.musicitemImageView1));
	}

	/** A finger down on the view at height y, moved dx pixels (positive: right) and lifted. */
	protected static void swipe(View view, float y, float dx) {
		// Starts 10 px in from the side the finger moves away from, so the move stays inside the
		// view: on a 480 px wide view, a swipe of -200 goes from 470 to 270.
		float x = dx > 0 ? 10 : view.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t and are 10 ms apart, so the view treats them as
		// one gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
		Device.settle();
	}

	protected static void swipeRow(ListView list, int position, float dx) {
		View row = row(list, position);
		// y is measured in the list's own coordinates, at the row's vertical middle.
		swipe(list, row.getTop() + row.getHeight() / 2f, dx);
	}

	/** A page of the multi-select screen on top: "添加歌曲" (the library) or "编辑列表" (the list). */
	protected View selectPage(String title) {
		View screen = main.getFragmentManager().findFragmentById(R.id.main_fl_ui).getView();
		// The grandparent of the title's text view is taken as the page, so this depends on that
		// nesting in the layout.
		return (View) withText(screen, title).getParent().getParent();
	}

	/** Swipes the list's first row left and taps these rows of the list's page. */
	protected View select(ListView list, int... rows) {
		swipeRow(list, 0, -200);
		View page = selectPage("编辑列表");
		for (int row : rows) {
			tapRow(page.findViewById(R.id.musiclist_edit_lv_listview), row);
		}
		return page;
	}

	protected static void longPress(ListView list, int position) {
		// Calls the listener directly and passes the position as the id too.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
		Device.settle();
	}

	/** Types text into the edit dialog on screen and accepts it. */
	protected static void enter(String text) {
		View window = dialog().getWindow().getDecorView();
		((EditText) window.findViewById(R.id.dialog_edit_message)).setText(text);
		tap(window.findViewById(R.id.dialog_edit_button_accept));
	}

	/** The file of the default ringtone's MediaStore row. */
	protected String ringtone() {
		try (Cursor row = main.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(main,
				RingtoneManager.TYPE_RINGTONE), new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			// Returns null when the query gives no row.
			return row.moveToFirst() ? row.getString(0) : null;
		}
	}

	protected static List<String> titles(List<MusicInfo> songs) {
		return IoTools.getTitleFromList(songs);
	}

	/** The titles of the songs a stored list holds. */
	protected static List<String> stored(String list) {
		return titles(StoreData.getMusicFromPath(StoreData.getMusicInList(list)));
	}
}
