/*
 * Checks the lock-screen lyric activity that screen-off opens when lockLyric is on. screenOff()
 * saves that setting, broadcasts screen-off and returns the new top activity, so any setting saved
 * before the call is what the new page shows. Examples are the default album and the blurred
 * background. Each test closes the page again, by a long press or by paging, and then expects main
 * back on top.
 */
package com.dortero.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortero.AppTest;
import com.dortero.host.Device;
import com.dortero.music.LockLyricActivity;
import com.dortero.music.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The lock-screen lyric that screen-off opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockLyricTest extends AppTest {

	/** Screen-off with lockLyric on. */
	private LockLyricActivity screenOff() {
		// Without this setting, screen-off leaves main on top, as SettingsTest checks.
		settings().save("lockLyric", true);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertTrue(Device.top() instanceof LockLyricActivity);
		return (LockLyricActivity) Device.top();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void screenOffOpensTheLockLyric() throws Exception {
		ImageView plain = screenOff().findViewById(R.id.lock_ci_album);
		assertEquals("no own art nor default album: the built-in one", R.drawable.album,
				shadowOf(plain.getDrawable()).getCreatedFromResId());
		// Closes the first page, so the next screenOff opens a new one that reads the new default
		// album.
		plain.getRootView().findViewById(R.id.locklyric_ll_root).performLongClick();
		Device.settle();

		settings().save("defaultAlbum", DetailsTest.picture(40).getPath());
		View page = screenOff().findViewById(R.id.locklyric_ll_root);
		assertEquals("Alpha", text(page, R.id.lock_tv_title));
		assertEquals("Singer One", text(page, R.id.lock_tv_artist));
		ImageView album = page.findViewById(R.id.lock_ci_album);
		assertEquals(View.VISIBLE, album.getVisibility());
		// A width of 40 px shows that the default album picture is in use, not the built-in one.
		assertEquals(40, album.getDrawable().getIntrinsicWidth());

		// Its buttons drive the player: play resumes Alpha, next moves on, previous comes back.
		tap(page.findViewById(R.id.lock_iv_play));
		assertTrue(playService().isPlaying());
		tap(page.findViewById(R.id.lock_iv_next));
		// Checks only that the title left Alpha; this test does not fix which song comes next.
		assertNotEquals("Alpha", text(page, R.id.lock_tv_title));
		tap(page.findViewById(R.id.lock_iv_previous));
		assertEquals("Alpha", text(page, R.id.lock_tv_title));

		// A long press closes it.
		page.performLongClick();
		Device.settle();
		assertSame(main, Device.top());
	}

	@Test
	public void blurLockBackShowsTheBlurredDefaultAlbumAndASwipeCloses() throws Exception {
		settings().save("defaultAlbum", DetailsTest.picture(40).getPath());
		settings().save("blurLockBack", true);
		LockLyricActivity lock = screenOff();
		View page = lock.findViewById(R.id.locklyric_ll_root);
		// With blurLockBack on, the round album view is hidden and the picture becomes the page
		// background.
		assertEquals(View.GONE, page.findViewById(R.id.lock_ci_album).getVisibility());
		// The 40 px picture comes back 10 px wide, a quarter of its size.
		assertEquals(10, ((BitmapDrawable) page.getBackground()).getBitmap().getWidth());
		((ViewPager) lock.findViewById(R.id.lock_viewpager_vp_viewpager)).setCurrentItem(1);
		Device.settle();
		assertSame(main, Device.top());
	}
}
