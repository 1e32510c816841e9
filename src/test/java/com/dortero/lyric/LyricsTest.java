/*
 * Opens the details screen through the app and checks that its LyricView loads the lyric file
 * named after the song. Alpha has a lyric file and the song after it has none. Playback time
 * advances by idling the shadow main looper, and the changeProgress broadcast makes the view read
 * the new position. The current line therefore moves from the first line to the second and then
 * the third.
 */
package com.dortero.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dortero.AppTest;
import com.dortero.music.R;
import com.dortero.view.LyricView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The details screen finds the song's lyric file by name and follows playback with it. */
public class LyricsTest extends AppTest {

	@Test
	public void lyricFileOfTheSongsNameFollowsPlayback() {
		tap(R.id.main_ll_musicControl);
		LyricView lyric = view(R.id.detailed_lyric_lyric);
		assertEquals(Arrays.asList("[Alpha one]", "Alpha two", "Alpha three", "Alpha four"),
				LyricRulesTest.drawn(lyric));

		tap(R.id.detailed_iv_play);
		// Idles 3500 ms of the main looper so the player's position moves on before the broadcast
		// reports it.
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		broadcast("changeProgress");
		assertEquals("[Alpha two]", LyricRulesTest.drawn(lyric).get(1));
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		broadcast("changeProgress");
		assertEquals("[Alpha three]", LyricRulesTest.drawn(lyric).get(2));

		// The next song has no lyric file.
		tap(R.id.detailed_iv_next);
		assertNotEquals("Alpha", text(R.id.detailed_tv_title));
		assertEquals(Arrays.asList("[没有歌词]"), LyricRulesTest.drawn(lyric));
	}
}
