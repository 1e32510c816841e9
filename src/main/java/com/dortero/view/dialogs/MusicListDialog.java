/*
 * Shows a list of strings under its own title in a dialog. Each row uses list_item with the text
 * in list_item_tv_title, and the rows follow the order of items. Taps reach the listener given to
 * setItemClick, which callers set after construction.
 */
package com.dortero.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortero.music.R;

import java.util.List;

/**
 * 带标题的列表选择对话框。Callers show and dismiss it themselves.
 */
public class MusicListDialog extends Dialog {
	private TextView titleView;
	private ListView listView;

	public MusicListDialog(Context context, String title, List<String> items) {
		super(context);
		// The layout has its own title view, so the window title is turned off.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.musiclistdialog);
		titleView = (TextView) findViewById(R.id.musicListDialog_title);
		titleView.setText(title);
		listView = (ListView) findViewById(R.id.musicListDialog_listView);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.list_item,
				R.id.list_item_tv_title, items));
	}

	/**
	 * The listener gets the position of the tapped row in the items list.
	 */
	public void setItemClick(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void hideTitle() {
		// GONE rather than INVISIBLE, so the title row takes no space and the list moves up.
		titleView.setVisibility(View.GONE);
	}
}
