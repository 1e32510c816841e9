/*
 * Checks the details screen that the control bar opens: the title, artist and time text, the
 * progress slider's seek path, which album picture wins, and the three-way show-mode button. The
 * helpers write real PNG bytes under native graphics, so a decoded drawable reports the size that
 * was written. That width is how the test tells the built-in, default and own album art apart.
 * Broadcasts of the app's action names make the screen refresh between steps.
 */
package com.dortero.lyric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.dortero.AppTest;
import com.dortero.music.R;
import com.gc.materialdesign.views.Slider;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The details screen the control bar opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsTest extends AppTest {

	/**
	 * Encodes a blank square bitmap as PNG; only its size matters, since the tests identify a
	 * picture by its decoded width.
	 */
	static byte[] png(int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A picture of size x size px on external storage, as the user picks for the default album. */
	static File picture(int size) throws IOException {
		// The file name never changes, so a later call overwrites the earlier picture.
		File file = new File(Environment.getExternalStorageDirectory(), "default.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png(size));
		}
		return file;
	}

	private int albumWidth() {
		// Intrinsic width of the album view's drawable, compared with the sizes given to png() to
		// tell which picture shows.
		return ((ImageView) view(R.id.detailed_iv_album)).getDrawable().getIntrinsicWidth();
	}

	@Test
	public void controlBarOpensTheDetailsScreen() throws Exception {
		tap(R.id.main_ll_musicControl);
		assertEquals("Alpha", text(R.id.detailed_tv_title));
		assertEquals("Singer One", text(R.id.detailed_tv_artist));
		assertEquals("00:00/03:35", text(R.id.detailed_tv_timeInformation));
		assertEquals(main.getDrawable(R.drawable.album).getIntrinsicWidth(), albumWidth());

		// The user drags the slider: the player seeks there and the next progress tick shows it.
		Slider slider = view(R.id.detailed_sb_progress);
		// 215000 ms matches the 03:35 in the time text.
		assertEquals(215000, slider.getMax());
		tap(R.id.detailed_iv_play);
		shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 100000, true);
		broadcast("changeProgress");
		assertEquals("01:40/03:35", text(R.id.detailed_tv_timeInformation));
		// Progress is in milliseconds, so 100000 / 1000 gives 100 seconds, the 01:40 shown above.
		assertEquals(100, slider.getProgress() / 1000);

		// The chosen default album, then the song's own art, win over the built-in picture.
		settings().save("defaultAlbum", picture(20).getPath());
		// The broadcast makes the screen load the song's picture again, this time with the new
		// default album.
		broadcast("changeMusicInformation");
		assertEquals(20, albumWidth());
		// Makes the song's album-art uri yield a 30 px picture, which must then beat the 20 px
		// default.
		shadowOf(main.getContentResolver()).registerInputStreamSupplier(
				Uri.parse("content://media/external/audio/albumart/" + song("Alpha").getAlbumid()),
				() -> new ByteArrayInputStream(png(30)));
		broadcast("changeMusicInformation");
		assertEquals(30, albumWidth());

		// Show mode: album (图) → lyric (词) → lyric over the album (词图) → album again.
		View album = view(R.id.detailed_iv_album);
		View lyric = view(R.id.detailed_lyric_lyric);
		assertEquals("图", text(R.id.detailed_showLyric));
		tap(R.id.detailed_showLyric);
		assertEquals("词", text(R.id.detailed_showLyric));
		assertEquals(View.GONE, album.getVisibility());
		assertEquals(View.VISIBLE, lyric.getVisibility());
		tap(R.id.detailed_showLyric);
		assertEquals("词图", text(R.id.detailed_showLyric));
		assertEquals(View.VISIBLE, lyric.getVisibility());
		// In the lyric-over-album mode the root's background is the album bitmap, 30 px wide like
		// the song's own art.
		assertEquals(30, ((BitmapDrawable) view(R.id.detailed_ll_root).getBackground()).getBitmap().getWidth());
		tap(R.id.detailed_showLyric);
		assertEquals("图", text(R.id.detailed_showLyric));
		assertEquals(View.VISIBLE, album.getVisibility());
		assertEquals(View.GONE, lyric.getVisibility());
	}
}
