/*
 * Stand-in for the device's MediaStore, which Robolectric lacks: a plain content provider for the
 * "media" authority that keeps the rows inserted into it, each under a new _ID, and answers
 * queries over them. It holds no album art: opening a file fails, as on a device without art.
 */
package com.dortero.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {

	private final Map<String, List<ContentValues>> tables = new HashMap<>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	private List<ContentValues> table(String path) {
		if (!tables.containsKey(path)) {
			tables.put(path, new ArrayList<ContentValues>());
		}
		return tables.get(path);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		long id = nextId++;
		row.put(BaseColumns._ID, id);
		table(uri.getPath()).add(row);
		return ContentUris.withAppendedId(uri, id);
	}

	/** A uri ending in a number answers that row of its table; any other uri, the whole table. */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Selection, its arguments and sort order are ignored here, so rows come back unfiltered
		// in insertion order; the real MediaStore filters and sorts by them.
		String last = uri.getLastPathSegment();
		boolean oneRow = last != null && last.matches("\\d+");
		String path = oneRow ? uri.getPath().substring(0, uri.getPath().lastIndexOf('/')) : uri.getPath();
		List<ContentValues> rows = new ArrayList<>();
		for (ContentValues row : table(path)) {
			if (!oneRow || last.equals(row.getAsString(BaseColumns._ID))) {
				rows.add(row);
			}
		}
		Set<String> columns = new LinkedHashSet<>();
		if (projection != null) {
			for (String column : projection) {
				columns.add(column);
			}
		} else {
			for (ContentValues row : rows) {
				columns.addAll(row.keySet());
			}
		}
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
		for (ContentValues row : rows) {
			MatrixCursor.RowBuilder builder = cursor.newRow();
			for (String column : columns) {
				builder.add(row.get(column));
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// This stub always gives null; the real MediaStore answers with the uri's MIME type.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// This stub removes nothing and reports zero rows; the real MediaStore deletes the
		// matching rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// This stub changes nothing and reports zero rows; the real MediaStore updates the
		// matching rows.
		return 0;
	}
}
