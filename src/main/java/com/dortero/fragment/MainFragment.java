/*
 * Main screen that lists music categories with their item counts, each opening a list screen
 * stacked over it. onCreateView gets the host activity and makes sure the favorites store exists
 * (initDate), then fills the count labels and wires the category clicks. A click builds a new list
 * fragment, registers playable lists with the activity through setMusicListFragment and
 * setListName, and adds the fragment to main_frame_replace on the back stack. The update methods
 * refresh the counts after lists change, and the getters return the most recently opened
 * fragments. Destroying this fragment finishes the whole activity.
 */
package com.dortero.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortero.helper.MusicLoader;
import com.dortero.helper.StoreData;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面，显示分类的列表（全部音乐、歌手、专辑、文件夹、我的最爱、临时列表、我的列表）。
 */
@SuppressLint("NewApi")
public class MainFragment extends Fragment implements View.OnClickListener {
	private View view;

	private TextView allM, myfM, myList, tempList;
	private TextView albM, sinM, dirM;

	private MainActivity mainActivity;

	/**
	 * Each holds the most recently opened instance and stays null until its category is first
	 * clicked.
	 */
	private MusicListFragment allMusicFragment;
	private MusicListFragment myFavoriteFragment;
	private MusicListFragment tempListFragment;
	private SecondaryListFragment slf;

	private MusicCoverFragment musicCover;

	
	public MusicCoverFragment getMusicCover() {
		return musicCover;
	}


	public MusicListFragment getAllMusicFragment() {
		return allMusicFragment;
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.mainFragment_ll_allMusic:
			// A new fragment is built on every click from the loader's current list, so earlier
			// instances remain only on the back stack.
			allMusicFragment = new UnEditAbleList(MusicLoader.getMusicList());
			mainActivity.setMusicListFragment(allMusicFragment);
			startFragment(allMusicFragment);
			break;
		case R.id.mainFragment_ll_singer:
			// Singer, album and folder share SecondaryListFragment; the type string picks which
			// grouping it shows.
			slf = new SecondaryListFragment();
			slf.setType("singer");
			startFragment(slf);
			break;
		case R.id.mainFragment_ll_album:
			slf = new SecondaryListFragment();
			slf.setType("album");
			startFragment(slf);
			break;
		case R.id.mainFragment_ll_folder:
			slf = new SecondaryListFragment();
			slf.setType("dir");
			startFragment(slf);
			break;
		case R.id.mainFragment_ll_tempList:
			// The temporary list comes from the activity's in-memory list rather than from
			// storage.
			tempListFragment = new TempMusicList(mainActivity.getTempList());
			mainActivity.setMusicListFragment(tempListFragment);
			startFragment(tempListFragment);
			tempListFragment.setType(true);
			mainActivity.setListName("tempList");
			break;
		case R.id.mainFragment_ll_favorite:
			List<MusicInfo> list = new ArrayList<>();
			List<String> pathList = StoreData
					.getMusicInList("myFavorite/我的最爱");
			// Only paths for which getMusicByPath2 finds a track are kept, so entries for missing
			// files drop out; setMyFavoriteNum applies the same test, which keeps the label equal
			// to this list's size.
			for (String path : pathList) {

				MusicInfo music = MusicLoader.getMusicByPath2(path);
				if (music != null) {
					list.add(MusicLoader.getMusicByPath(path));
				}
			}
			// The key used to read the paths is the same one given to the editable list and to the
			// activity.
			myFavoriteFragment = new EditAbleList(list, "myFavorite/我的最爱");
			mainActivity.setMusicListFragment(myFavoriteFragment);
			startFragment(myFavoriteFragment);
			myFavoriteFragment.setType(true);
			mainActivity.setListName("myFavorite/我的最爱");
			break;
		case R.id.mainFragment_ll_myList:

			// Uses the same container and back-stack handling as startFragment; the instance is
			// kept for getMusicCover.
			musicCover=new MusicCoverFragment();
			getFragmentManager().beginTransaction().add(R.id.main_frame_replace, musicCover).addToBackStack(null).commit();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_main, null);
		// initDate must run first because it sets mainActivity, which initView and later clicks
		// use.
		initDate();
		initView();
		addListener();
		return view;
	}

	private void initView() {
		mainActivity.changeMenuImage("menu");
	}

	public MusicListFragment getTempListFragment() {
		return tempListFragment;
	}

	/**
	 * add instead of replace keeps this screen alive beneath the new one, and the back stack entry
	 * lets Back remove it.
	 */
	private void startFragment(Fragment fragment) {
		getFragmentManager().beginTransaction()
				.add(R.id.main_frame_replace, fragment).addToBackStack(null)
				.commit();
	}

	public SecondaryListFragment getSlf() {
		return slf;
	}

	/**
	 * Returns the same field as getAllMusicFragment.
	 */
	public MusicListFragment getMlf() {
		return allMusicFragment;
	}

	private void addListener() {
		albM = (TextView) view.findViewById(R.id.mainFragment_tv_album);
		albM.setText("专辑" + "/" + MusicLoader.getAllAlbumTitle().size());

		allM = (TextView) view.findViewById(R.id.mainFragment_tv_allMusic);
		allM.setText("全部音乐" + "/" + MusicLoader.getMusicList().size());

		sinM = (TextView) view.findViewById(R.id.mainFragment_tv_singer);
		sinM.setText("歌手" + "/" + MusicLoader.getAllSingerTitle().size());

		dirM = (TextView) view.findViewById(R.id.mainFragment_tv_folder);
		dirM.setText("文件夹" + "/" + MusicLoader.getAllDirTitle().size());

		myList = (TextView) view.findViewById(R.id.mainFragment_tv_myList);
		myList.setText("我的列表" + "/" + StoreData.getAllList().size());

		myfM = (TextView) view.findViewById(R.id.mainFragment_tv_favorite);
		// The favorites count needs a lookup for each stored path, so it lives in its own method,
		// which updateMusicNum also uses.
		setMyFavoriteNum();

		// The temp-list label gets its text only through setTempListNum.
		tempList = (TextView) view
				.findViewById(R.id.mainFragment_tv_tempList);

		view.findViewById(R.id.mainFragment_ll_album).setOnClickListener(this);
		view.findViewById(R.id.mainFragment_ll_singer).setOnClickListener(this);
		view.findViewById(R.id.mainFragment_ll_allMusic).setOnClickListener(
				this);
		view.findViewById(R.id.mainFragment_ll_favorite).setOnClickListener(
				this);
		view.findViewById(R.id.mainFragment_ll_folder).setOnClickListener(this);
		view.findViewById(R.id.mainFragment_ll_tempList).setOnClickListener(
				this);
		view.findViewById(R.id.mainFragment_ll_myList).setOnClickListener(this);
	}

	public void setMyFavoriteNum() {
		int num = 0;
		List<String> pathList = StoreData
				.getMusicInList("myFavorite/我的最爱");
		for (String path : pathList) {
			MusicInfo music = MusicLoader.getMusicByPath2(path);
			if (music != null) {
				num++;
			}
		}
		myfM.setText("我的最爱" + "/" + num);
	}

	public void setMyListNum() {

		myList.setText("我的列表" + "/" + StoreData.getAllList().size());
	}

	public void setTempListNum() {

		tempList.setText("临时列表" + "/" + mainActivity.getTempList().size());
	}

	public void setAllMusicNum() {

		allM.setText("全部音乐" + "/" + MusicLoader.getMusicList().size());
	}

	@Override
	public void onDestroy() {
		// Removing the main screen ends the activity as well.
		mainActivity.finish();
		super.onDestroy();
	}

	public void updateMusicNum() {
		// Skips the refresh while the fragment is detached from an activity.
		if (getActivity() != null) {
			setMyFavoriteNum();
			setMyListNum();
			setTempListNum();
			setAllMusicNum();
		}
	}

	private void initDate() {
		mainActivity = (MainActivity) getActivity();
		// When the favorites directory is missing, it is created along with an empty 我的最爱 file; if
		// the directory exists, nothing is checked or created, and an IOException is only printed.
		File file = new File(StoreData.getMusicDir("myFavorite").toString());
		if (!file.exists()) {
			file.mkdirs();
			try {
				new File(file.toString() + "/我的最爱").createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
