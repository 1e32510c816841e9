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
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 文件和歌曲信息相关的工具方法
 */
public class IoTools {

	private static final Uri ALBUM_ART_URI = Uri
			.parse("content://media/external/audio/albumart");

	/**
	 * 扫描外部存储中的所有歌词文件(.lrc和.krc)
	 */
	public static List<File> getLyric() {
		List<File> lyrics = new ArrayList<File>();
		// Directories already walked, by canonical path, so a linked folder is never entered
		// twice.
		Set<String> visited = new HashSet<String>();
		LinkedList<File> dirs = new LinkedList<File>();
		dirs.add(Environment.getExternalStorageDirectory());
		while (!dirs.isEmpty()) {
			File dir = dirs.removeFirst();
			try {
				if (!visited.add(dir.getCanonicalPath())) {
					continue;
				}
			} catch (IOException e) {
				continue;
			}
			// null when the folder cannot be read
			File[] files = dir.listFiles();
			if (files == null) {
				continue;
			}
			Arrays.sort(files);
			for (File file : files) {
				if (file.isDirectory()) {
					dirs.add(file);
				} else if (file.getName().endsWith(".lrc")
						|| file.getName().endsWith(".krc")) {
					lyrics.add(file);
				}
			}
		}
		return lyrics;
	}

	public static List<String> getStringFromList(List<File> files) {
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		return names;
	}

	/**
	 * 去掉文件名的后缀。Cuts at the first dot, like LyricLoader.removeSuffix, so "a.b.mp3" becomes
	 * "a" and matches the lyric "a.b.lrc". A name without a dot is returned whole.
	 */
	public static String removeS(String name) {
		int indexOf = name.indexOf(".");
		if (indexOf < 0) {
			return name;
		}
		return name.substring(0, indexOf);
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
			artists.add(musicInfo.getArtist());
		}
		return artists;
	}

	/**
	 * 毫秒转为"mm:ss"，例如 62500 变成 "01:02"
	 */
	public static String formatDuration(int duration) {
		int seconds = Math.max(duration, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 文件大小转为可读的字符串，例如 3145728 变成 "3.00MB"
	 */
	public static String FormetFileSize(long size) {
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
		if (albumId < 0) {
			return null;
		}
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
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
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
					if (column >= 0) {
						return cursor.getString(column);
					}
				}
			} catch (Exception e) {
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
