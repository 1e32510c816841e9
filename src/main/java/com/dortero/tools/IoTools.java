/*
 * Static helpers for songs and files. They scan external storage recursively for lyric files, map
 * song and file lists to string lists, format durations and sizes, load album art through
 * MediaStore's album-art URI, and turn a picked picture's Uri into a file path. Nothing is shared
 * between them except the album-art base URI, and every query cursor or stream they open is closed
 * before they return.
 */
package com.dortero.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dortero.music.MusicInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件和歌曲信息相关的工具方法
 */
public class IoTools {

	/**
	 * Base URI. Appending an album id addresses that album's picture.
	 */
	private static final Uri ALBUM_ART_URI = Uri
			.parse("content://media/external/audio/albumart");

	/**
	 * 扫描外部存储中的所有歌词文件(.lrc和.krc)
	 */
	public static List<File> getLyric() {
		List<File> lyrics = new ArrayList<File>();
		// Walks the whole external storage tree on the calling thread, so the time grows with the
		// number of files.
		addLyrics(Environment.getExternalStorageDirectory(), lyrics);
		return lyrics;
	}

	private static void addLyrics(File dir, List<File> lyrics) {
		// null when the folder cannot be read
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Depth-first, in the order listFiles returns, which is not sorted.
		for (File file : files) {
			if (file.isDirectory()) {
				addLyrics(file, lyrics);
			} else if (file.getName().endsWith(".lrc")
					|| file.getName().endsWith(".krc")) {
				// The suffix test is case-sensitive, so "song.LRC" is skipped.
				lyrics.add(file);
			}
		}
	}

	public static List<String> getStringFromList(List<File> files) {
		// Keeps the same order, so name i still belongs to files.get(i).
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		return names;
	}

	/**
	 * 去掉文件名的后缀。Cuts at the last dot, like LyricLoader.removeSuffix, so "a.b.mp3" becomes
	 * "a.b" and matches the lyric "a.b.lrc".
	 */
	public static String removeS(String name) {
		// The name must contain a dot. With none, lastIndexOf gives -1 and substring throws.
		return name.substring(0, name.lastIndexOf("."));
	}

	public static List<String> getTitleFromList(List<MusicInfo> musicList) {
		List<String> titles = new ArrayList<String>();
		for (MusicInfo musicInfo : musicList) {
			titles.add(musicInfo.getTitle());
		}
		return titles;
	}

	public static List<String> getArtistList(List<MusicInfo> musicList) {
		List<String> artists = new ArrayList<String>();
		for (MusicInfo musicInfo : musicList) {
			// Keeps the same order as musicList. A song with no artist set adds null.
			artists.add(musicInfo.getArtist());
		}
		return artists;
	}

	/**
	 * 毫秒转为"mm:ss"，例如 62500 变成 "01:02"
	 */
	public static String formatDuration(int duration) {
		// Integer division drops leftover milliseconds, and minutes keep counting past 59: 3725000
		// gives "62:05".
		int seconds = duration / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 文件大小转为可读的字符串，例如 3145728 变成 "3.00MB"
	 */
	public static String FormetFileSize(long size) {
		// Each unit is 1024 of the one before: 1023 gives "1023.00B" and 1536 gives "1.50KB".
		// Locale.US keeps a dot as the decimal mark whatever the device language.
		if (size < 1024) {
			return String.format(Locale.US, "%.2fB", (double) size);
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
		} else {
			return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
		}
	}

	/**
	 * 获取专辑封面。The picture comes from MediaStore's album art for albumId, so songId is not
	 * needed to find it. Null when the album has none or it cannot be read.
	 */
	public static Bitmap getMusicBitemp(Context context, long songId,
			long albumId) {
		Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			// Closes the stream on every path, including after a successful decode.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取选中图片的文件路径。A content uri is looked up in its MediaStore data column; null when
	 * the path cannot be found.
	 */
	public static String getPath(Context context, Uri uri) {
		String scheme = uri.getScheme();
		// A file uri already holds the path, so no query is needed.
		if ("file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(scheme)) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.MediaColumns.DATA }, null,
						null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column = cursor
							.getColumnIndex(MediaStore.MediaColumns.DATA);
					// getColumnIndex gives -1 when the provider has no such column, and that case
					// falls through to null.
					if (column >= 0) {
						return cursor.getString(column);
					}
				}
			} catch (Exception e) {
				// Query failures are logged and end as a null path.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
