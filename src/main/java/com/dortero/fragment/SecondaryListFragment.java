/*
 * Shows the album, singer or directory names as a list and opens the songs of a tapped name.
 * initData shows a loading dialog and starts a thread that fills titles from MusicLoader by type.
 * The handler then builds the DirAdapter on its own thread and closes the dialog. A tap stacks an
 * UnEditAbleList over the main frame and hands it to MainActivity. setType must be called before
 * the view is created.
 */
package com.dortero.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gc.materialdesign.widgets.ProgressDialog;
import com.dortero.helper.MusicLoader;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.view.DirAdapter;

import java.util.List;

/**
 * 用于专辑，歌手以及目录的歌曲列表展示，二级列表
 */
public class SecondaryListFragment extends Fragment {
	private View view;
	private List<String> titles;
	private ListView listView;
	private MusicListFragment mlf;
	private ProgressDialog progressDialog;
	private String type;
	private MainActivity mainActivity;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the fragment; only message 1 is acted on.
	 */
	Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setAdapter();
				progressDialog.dismiss();
			}
		}
	};

	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.music_list2, null);
		initView();
		initData();
		return view;
	}

	@Override
	public void onDestroy() {
		// Undoes the back icon set in initData.
		mainActivity.changeMenuImage("menu");
		mainActivity.getMainFragment().updateMusicNum();
		super.onDestroy();
	}

	private void initView() {
		progressDialog = new ProgressDialog(getActivity(), "加载中");
		listView = (ListView) view.findViewById(R.id.music_list2_lv_musicList);
		addListener();
	}

	private void initData() {
		mainActivity = (MainActivity) getActivity();
		mainActivity.changeMenuImage("back");
		progressDialog.show();
		// The titles are loaded off the UI thread. The dialog shown above stays up until message 1
		// dismisses it.
		new Thread() {
			@Override
			public void run() {
				inflateData();
				myhandler.sendEmptyMessage(1);
			}
		}.start();
	}

	private void setAdapter() {
		DirAdapter da = new DirAdapter(getActivity(), titles, type);
		listView.setAdapter(da);
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String item = titles.get(position);
				mlf = new UnEditAbleList(getSecondaryMusic(item));// 不可编辑
				mlf.setBackIcon("back");
				// Added rather than replaced, and put on the back stack, so Back removes the song
				// list and shows this list again.
				getFragmentManager().beginTransaction()
						.add(R.id.main_frame_replace, mlf).addToBackStack(null)
						.commit();
				mainActivity.setMusicListFragment(mlf);
			}
		});
	}

	public MusicListFragment getMlf() {
		return mlf;
	}

	private void inflateData() {
		// Only these three types load titles; any other value leaves titles as given to setTitles.
		if (type.equals("album")) {
			titles = MusicLoader.getAllAlbumTitle();
		} else if (type.equals("singer")) {
			titles = MusicLoader.getAllSingerTitle();
		} else if (type.equals("dir")) {
			titles = MusicLoader.getAllDirTitle();
		}
	}

	private List<MusicInfo> getSecondaryMusic(String item) {
		// Covers the same three types as inflateData; for any other type the list handed to
		// UnEditAbleList is null.
		return 	type.equals("album") ? MusicLoader.getMusicOfAlbum(item)
								   : type.equals("singer") ? MusicLoader.getMusicOfSinger(item)
								   		   				 : type.equals("dir") ? MusicLoader.getMusicOfDir(item) : null;
	}
}
