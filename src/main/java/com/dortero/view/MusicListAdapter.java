/*
 * Binds two parallel lists, song titles and artists, to rows of a list, one row per title. Each
 * row's child views are looked up once and kept in a Holder stored as the row's tag, so recycled
 * rows skip the lookups. The row whose title and artist both match the track currently held by
 * PlayService is painted with the "mainColor" value from SaveHelper, and every other row is
 * painted white. The single listener given through setOnclickListener is attached to the image in
 * every row.
 */
package com.dortero.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortero.helper.SaveHelper;
import com.dortero.music.R;
import com.dortero.service.PlayService;

import java.util.List;

/**
 * 音乐列表的适配器
 */
public class MusicListAdapter extends BaseAdapter {

	/**
	 * Indexed by position together with arts; getCount uses only this list's size, so arts needs
	 * at least as many entries.
	 */
	private List<String> titles = null;
	private List<String> arts = null;
	private Activity context = null;
	private LayoutInflater inflater = null;

	private View.OnClickListener onclickListener;
	private SaveHelper saveHelper;

	float x1 = 0;
	float x2 = 0;

	public MusicListAdapter(Activity context, List<String> data,
			List<String> arts) {

		super();
		this.titles = data;
		this.arts = arts;
		this.context = context;
		saveHelper = new SaveHelper(context);
		inflater = LayoutInflater.from(context);
	}

	public List<String> getTitles() {
		return titles;
	}

	public void setTitles(List<String> data) {
		titles = data;
	}

	public void setArtists(List<String> arts) {
		this.arts = arts;
	}

	public void setOnclickListener(View.OnClickListener listener) {
		this.onclickListener = listener;
	}

	public int getCount() {
		return titles.size();
	}

	/**
	 * Returns the position itself rather than the title at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// With no recycled view, the row is inflated and its views are cached in a Holder;
		// otherwise the cached Holder is read back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.music_item, null);
			holder = new Holder();
			holder.title = (TextView) convertView
					.findViewById(R.id.musicitemTextView1);
			holder.morev = (ImageView) convertView
					.findViewById(R.id.musicitemImageView1);
			holder.artist = (TextView) convertView
					.findViewById(R.id.musicitem_tv_artist);
			convertView.setTag(holder);
		} else {
			holder =(Holder) convertView.getTag();
		}
		
		holder.title.setText(titles.get(position));
		holder.artist.setText(arts.get(position));
		// Reassigned on every bind so a recycled row always carries the current listener.
		holder.morev.setOnClickListener(onclickListener);
		// Title and artist must both match. The white branch matters because a recycled row that
		// was highlighted would otherwise keep its color.
		if (titles.get(position).equals(PlayService.playingMusic.getTitle())&&arts.get(position).equals(PlayService.playingMusic.getArtist())) {
			int color = saveHelper.getInt("mainColor");
			convertView.setBackgroundColor(color);
		} else {
			int color = Color.parseColor("#ffffff");
			convertView.setBackgroundColor(color);
		}

		return convertView;

	}

	private class Holder {
		TextView title = null;
		TextView artist = null;
		ImageView morev = null;
	}
}
