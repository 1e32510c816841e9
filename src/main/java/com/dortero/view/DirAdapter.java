/*
 * Adapter for grouped song lists, where each row shows a group name, its song count and a picture.
 * The constructor takes the count list from MusicLoader according to type. getView fills recycled
 * rows through a Holder. It shows a folder icon for "dir"; otherwise it shows album art from
 * IoTools.getMusicBitemp for a song found by the row title, with a default picture as fallback.
 */
package com.dortero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortero.helper.MusicLoader;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.tools.IoTools;

import java.util.List;

/**
 * 专辑、歌手和目录列表的适配器，type 为 "album"、"singer" 或 "dir"
 */
public class DirAdapter extends BaseAdapter {

	private List<String> titles;
	/**
	 * Row texts matched to titles by index. The list must be at least as long as titles, or
	 * getView throws.
	 */
	private List<String> nums;
	/**
	 * Any value other than "album" or "singer" loads directory counts, but only "dir" gets the
	 * folder icon. Other values look up art by singer.
	 */
	private String type;
	private Context context;
	private LayoutInflater inflater;

	public DirAdapter(Context context, List<String> titles, String type) {
		super();
		this.titles = titles;
		this.type = type;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The counts follow the same first-appearance order as the titles, so count i belongs
		// to title i.
		if ("album".equals(type)) {
			MusicLoader.inflateAlbumInfo();
			nums = MusicLoader.getAlbumMusicNum();
		} else if ("singer".equals(type)) {
			MusicLoader.inflateSingerInfo();
			nums = MusicLoader.getSingerMusicNum();
		} else {
			MusicLoader.inflateDirInfo();
			nums = MusicLoader.getDirMusicNum();
		}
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
		// A row is inflated only when no recycled one is offered. The Holder in its tag saves
		// repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.music_dir_adapter, parent,
					false);
			holder = new Holder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.music_dir_iv_albumImage);
			holder.name = (TextView) convertView
					.findViewById(R.id.music_dir_tv_name);
			holder.num = (TextView) convertView
					.findViewById(R.id.music_dir_tv_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String title = titles.get(position);
		holder.name.setText(title);
		holder.num.setText(nums.get(position));
		if ("dir".equals(type)) {
			holder.image.setImageResource(R.drawable.icon_dir);
		} else {
			// Art is looked up and decoded again each time a row is bound, on the thread that
			// calls getView.
			setAlbumImage(holder.image, title);
		}
		return convertView;
	}

	/**
	 * Shows the album art of the first song of that album or singer, or the default picture.
	 */
	private void setAlbumImage(ImageView image, String title) {
		MusicInfo music = "album".equals(type) ? MusicLoader.getAlbumMuisc(title)
				: MusicLoader.getSingerMuisc(title);
		Bitmap bitmap = null;
		if (music != null) {
			bitmap = IoTools.getMusicBitemp(context, music.getId(),
					music.getAlbumid());
		}
		// Falls back to the default picture when no song matched or its art could not be read.
		// This also replaces an image left by a recycled row.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.album);
		}
	}

	private class Holder {
		ImageView image = null;
		TextView name = null;
		TextView num = null;
	}
}
