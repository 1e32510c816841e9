/*
 * Adapter for a checkable song list used while editing. Titles fill the rows. selectMap keeps each
 * position's checked state apart from the recycled rows, so getView can restore it. Callers read
 * or change the selection through getselectMap; this adapter sets no listener on the checkbox, so
 * here it only displays the map.
 */
package com.dortero.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gc.materialdesign.views.CheckBox;
import com.dortero.music.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑列表时可多选的歌曲适配器
 */
public class MusicListEditAdapter extends BaseAdapter {

	private List<String> titles;
	private LayoutInflater inflater;
	// Row position to checked state; every row starts unchecked.
	private Map<Integer, Boolean> selectMap;

	public MusicListEditAdapter(Context context, List<String> titles) {
		super();
		this.titles = titles;
		inflater = LayoutInflater.from(context);
		selectMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < titles.size(); i++) {
			// Keys cover only the positions present at construction. For a later position
			// selectMap.get gives null, and unboxing it in getView throws.
			selectMap.put(i, false);
		}
	}

	public Map<Integer, Boolean> getselectMap() {
		// Returns the live map, not a copy, so changes made through it show when rows are next
		// bound.
		return selectMap;
	}

	public int getCount() {
		return titles.size();
	}

	public Object getItem(int position) {
		return titles.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are looked up once per inflated row and kept in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.musiclist_edit_item, parent,
					false);
			holder = new Holder();
			holder.select = (CheckBox) convertView
					.findViewById(R.id.musiclist_edit_item_cb_select);
			holder.title = (TextView) convertView
					.findViewById(R.id.musiclist_edit_item_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(titles.get(position));
		// Rows are recycled, so the check state is set again from the map every time.
		holder.select.setChecked(selectMap.get(position));
		return convertView;
	}

	public static class Holder {
		public CheckBox select;
		public TextView title;
	}
}
