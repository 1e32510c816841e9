/*
 * Exercises StoreData's files directly, without launching the app. A list file holds one path per
 * line, and descriptions and backgrounds live in config files of NAME=VALUE lines.
 */
package com.dortero.lists;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortero.helper.StoreData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** StoreData's list files: one path a line, and the config files' NAME=VALUE lines. */
@RunWith(RobolectricTestRunner.class)
public class StoreDataTest {

	@Before
	public void folders() {
		// mkdirs returns false when the folder already exists, so this also asserts that each test
		// starts without a config folder.
		assertTrue(StoreData.getMusicDir("config").mkdirs());
	}

	@Test
	public void listFilesAppendDeleteEveryCopyAndCount() {
		StoreData.addNewList("Mix");
		StoreData.addMusic("Mix", asList("/a.mp3", "/b.mp3", "/a.mp3"));
		// Adding an existing list again keeps its contents.
		StoreData.addNewList("Mix");
		StoreData.addOneMusic("Mix", "/c.mp3");
		assertEquals(asList("/a.mp3", "/b.mp3", "/a.mp3", "/c.mp3"), StoreData.getMusicInList("Mix"));
		// Removes every copy of the path: both /a.mp3 lines disappear.
		StoreData.deleteOneMusic("Mix", "/a.mp3");
		assertEquals(asList("/b.mp3", "/c.mp3"), StoreData.getMusicInList("Mix"));
		assertEquals("2首歌曲", StoreData.getMusicNum("Mix"));
		assertEquals(asList("Mix"), StoreData.getAllList());
		assertTrue(StoreData.deleteList("Mix"));
		// A deleted list counts as 0 songs.
		assertEquals("0首歌曲", StoreData.getMusicNum("Mix"));
	}

	@Test
	public void configLinesAreNameEqualsValueAndLookedUpByWholeName() {
		// Each value is passed with its leading "=" and stored right after the name.
		StoreData.changeDescription("Rock", "=loud");
		StoreData.changeDescription("Rock Classics", "=old");
		StoreData.changeDescription("Rock", "=louder");
		StoreData.changeBackground("Jazz", "=/pics/Rock/cover.png");
		// Setting Rock again removed its old line and appended the new one, so Rock now comes
		// after Rock Classics.
		assertEquals(asList("Rock Classics=old", "Rock=louder"), StoreData.getMusicInList("config/description"));
		assertEquals("louder", StoreData.getDescription("Rock"));
		assertEquals("old", StoreData.getDescription("Rock Classics"));
		// Lookup is by whole name: "Rock" does not match "Rock Classics" or a value containing
		// Rock, and an unknown name gives "".
		assertEquals("", StoreData.getDescription("Pop"));
		assertEquals("", StoreData.getBackground("Rock"));
		assertEquals("/pics/Rock/cover.png", StoreData.getBackground("Jazz"));
	}
}
