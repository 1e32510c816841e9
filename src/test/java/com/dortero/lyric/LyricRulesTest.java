/*
 * Tests LyricView and FloatLyric directly under Robolectric, without the app's screens. drawn()
 * renders a view onto a canvas that records every drawText call, so the tests can read lines in
 * vertical order and mark the current one by its larger text size. file() and krc() write lyric
 * files into a temporary folder. The tests cover lrc tag parsing with forward and backward
 * changeCurrent, krc header, zlib and key handling, and FloatLyric's two text views; LyricsTest
 * reuses drawn().
 */
package com.dortero.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.dortero.view.FloatLyric;
import com.dortero.view.LyricView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/** The rules the lyric views read and follow lyric files by. */
@RunWith(RobolectricTestRunner.class)
public class LyricRulesTest {

	/** LyricView's KRC key, as given. */
	private static final char[] KEY = new char[16];

	/**
	 * Each test gets a fresh folder; within one test, names must differ because newFile throws
	 * when the file already exists.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The lines a lyric view draws, top to bottom; the current one (drawn larger) in brackets, as is
	 * the no-lyric text.
	 */
	static List<String> drawn(LyricView view) {
		final List<float[]> places = new ArrayList<>();
		final List<String> texts = new ArrayList<>();
		// A 1×1 bitmap is enough, since only the drawText calls are recorded, not the pixels.
		view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Insertion by y: the text goes before the first entry at the same or a greater y,
				// so a text at the same y as an earlier one lands before it.
				int at = 0;
				while (at < places.size() && places.get(at)[0] < y) {
					at++;
				}
				places.add(at, new float[] { y, paint.getTextSize() });
				texts.add(at, text);
			}
		});
		// Finds the largest text size; every text drawn at that size is bracketed, so a text drawn
		// alone, like the no-lyric text, is bracketed too.
		float biggest = 0;
		for (float[] place : places) {
			biggest = Math.max(biggest, place[1]);
		}
		for (int i = 0; i < texts.size(); i++) {
			if (places.get(i)[1] == biggest) {
				texts.set(i, "[" + texts.get(i) + "]");
			}
		}
		return texts;
	}

	private String file(String name, String text) throws IOException {
		File file = folder.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * A .krc file as LyricView reads it: 4 header bytes, then the zlib stream of the text XORed with
	 * the key; stored without compression, which zlib allows, so the text's lines stand in its bytes.
	 */
	private String krc(String name, String text, int cut) throws IOException {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// NO_COMPRESSION writes stored blocks, so the text's bytes appear unchanged between the
		// zlib header and the checksum.
		try (DeflaterOutputStream out = new DeflaterOutputStream(zipped, new Deflater(Deflater.NO_COMPRESSION))) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		byte[] data = zipped.toByteArray();
		// Drops cut bytes from the end. For example, 10 removes the 4-byte checksum and 6 data
		// bytes, so inflating fails.
		data = Arrays.copyOf(data, data.length - cut);
		byte[] bytes = new byte[data.length + 4];
		// The four header bytes are written plain; only what follows them is XORed.
		System.arraycopy("krc1".getBytes(StandardCharsets.US_ASCII), 0, bytes, 0, 4);
		for (int i = 0; i < data.length; i++) {
			// Byte i of the zlib data is XORed with key char i % 16, with the index counting from
			// just after the header.
			bytes[i + 4] = (byte) (data[i] ^ KEY[i % 16]);
		}
		File file = folder.newFile(name);
		Files.write(file.toPath(), bytes);
		return file.getPath();
	}

	private static LyricView lyricView() {
		// Built in code with a null AttributeSet.
		return new LyricView(RuntimeEnvironment.getApplication(), null);
	}

	@Test
	public void lrcLinesTakeTheirTimesAndTheCurrentLineMovesForward() throws Exception {
		LyricView lyric = lyricView();
		// One file holds a title tag, a line with two time tags, a tag with no text and a time
		// without hundredths, so each rule is checked at once.
		lyric.setLrcPath(file("rules.lrc", "[ti:Rules]\n[00:01.00][00:05.00]twice\n[00:02.00]\n"
				+ "[00:03.00]three\n[00:07]seven\n[01:02.50]late\n[01:03.00]end\n"));
		// Tag-only lines (the title, the tag with no text) are left out; a line with two time tags
		// shows its text at each, in time order; a time may have no hundredths.
		assertEquals(Arrays.asList("[twice]", "three", "twice", "seven", "late", "end"), drawn(lyric));
		// 2500 ms lies between 00:02 (no text, dropped) and 00:03, so the 00:01 line stays
		// current.
		lyric.changeCurrent(2500);
		assertEquals("[twice]", drawn(lyric).get(0));
		lyric.changeCurrent(3500);
		assertEquals("[three]", drawn(lyric).get(1));
		lyric.changeCurrent(5500);
		assertEquals("[twice]", drawn(lyric).get(2));
		// 62000 ms comes before late at 01:02.50 (62500 ms), so seven at 7000 ms is current.
		lyric.changeCurrent(62000);
		assertEquals("[seven]", drawn(lyric).get(3));
		lyric.changeCurrent(62600);
		assertEquals("[late]", drawn(lyric).get(4));
		lyric.changeCurrent(63500);
		assertEquals("the last line becomes current", "[end]", drawn(lyric).get(5));
		lyric.changeCurrent(3500);
		assertEquals("a backward seek moves back", "[three]", drawn(lyric).get(1));
		// A song with no lyric file: the lines go and the no-lyric text shows.
		lyric.setLrcPath("");
		assertEquals(Arrays.asList("[没有歌词]"), drawn(lyric));
	}

	@Test
	public void krcIsUnzippedWithTheKeyAndFollowsItsLineTimes() throws Exception {
		// Each KRC line carries [start,duration] in ms followed by word parts; the parts are
		// joined, so First and line show as one line.
		String text = "[id:$00000000]\n[ti:Rules]\n[0,2000]<0,1000,0>First <1000,1000,0>line\n"
				+ "[2000,2000]<0,2000,0>Second line\n[4000,2000]<0,2000,0>Third line\n";
		LyricView lyric = lyricView();
		lyric.setLrcPath(krc("rules.krc", text, 0));
		assertEquals(Arrays.asList("[First line]", "Second line", "Third line"), drawn(lyric));
		// 2500 ms falls within [2000,2000], so Second line is current; 500 later checks a seek
		// back to the first line.
		lyric.changeCurrent(2500);
		assertEquals(Arrays.asList("First line", "[Second line]", "Third line"), drawn(lyric));
		lyric.changeCurrent(5000);
		assertEquals(Arrays.asList("First line", "Second line", "[Third line]"), drawn(lyric));
		lyric.changeCurrent(500);
		assertEquals(Arrays.asList("[First line]", "Second line", "Third line"), drawn(lyric));
		// A cut-off file fails to unzip.
		String cut = krc("cut.krc", text, 10);
		// With 10 bytes cut, setLrcPath lets the IOException from unzipping through.
		assertThrows(IOException.class, () -> lyric.setLrcPath(cut));
	}

	@Test
	public void floatLyricShowsTheCurrentAndTheNextLine() throws Exception {
		TextView playing = new TextView(RuntimeEnvironment.getApplication());
		TextView next = new TextView(RuntimeEnvironment.getApplication());
		FloatLyric lyric = new FloatLyric(playing, next);
		// FloatLyric takes a File, while LyricView takes a path string.
		lyric.setLrcPath(new File(file("float.lrc", "[00:01.00]one\n[00:03.00]two\n[00:05.00]three\n")));
		assertEquals("one", playing.getText().toString());
		assertEquals("two", next.getText().toString());
		lyric.changeCurrent(3500);
		assertEquals("two", playing.getText().toString());
		assertEquals("three", next.getText().toString());
		lyric.changeCurrent(5500);
		assertEquals("three", playing.getText().toString());
		// After the last line there is no next line, so the next-line view is emptied.
		assertEquals("", next.getText().toString());
		lyric.noLyric();
		assertEquals("没有歌词", playing.getText().toString());
		assertEquals("", next.getText().toString());
	}
}
