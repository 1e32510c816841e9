/*
 * A music list whose songs belong to a named list saved through StoreData, so the user can add and
 * remove songs in it. Each add or delete turns the chosen songs into paths and writes them to
 * storage under the name. It then reloads the list from storage, updates the optional cover
 * fragment's count, returns through the activity and shows a toast. The no-argument addMusic sets
 * the location button to an add action when the playing song is not in the list; changeIcon puts
 * back the normal location icon.
 */
package com.dortero.fragment;

import android.view.View;
import android.widget.Toast;

import com.dortero.helper.StoreData;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.service.PlayService;

import java.util.List;

/**
 * 可以动态改变数据的本地列表, 如我喜欢，或任何一个可编辑列表
 *
 */
public class EditAbleList extends MusicListFragment {
	/**
	 * Storage key of this list; left null by the no-argument constructor.
	 */
	private String name;
	private MusicCoverFragment coverFragment;

	public void setCoverFragment(MusicCoverFragment cover) {
		this.coverFragment = cover;
	}

	/**
	 * The name must match the key used with StoreData, because every edit reads and writes under
	 * it.
	 */
	public EditAbleList(List<MusicInfo> musicList,
			String name) {
		super(musicList);
		setCanEdit(true);
		this.name = name;
	}
	

	/**
	 * Leaves name unset and does not enable editing.
	 */
	public EditAbleList() {
		super();
	}

	@Override
	public void addMusic(List<MusicInfo> listValue) { // 将歌曲添加进歌单
		List<String> data = StoreData.getPathList(listValue);
		StoreData.addMusic(name, data);
		// The cover is optional, so it is only refreshed when one was set.
		if (coverFragment != null) {
			coverFragment.setMusicNum();
		}
		// Rereads the list from storage so the shown list reflects the saved state, including
		// duplicates or ignored paths.
		addMusicFromStorage(name);
		// The location icon is only updated when songs were actually added.
		if (!(listValue.isEmpty())) {
			setLocationIcon();
		}
		mainActivity.back();
		Toast.makeText(getActivity(), "已添加", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void deleteMusic(List<MusicInfo> listValue) {// 删除歌单中的歌曲
		List<String> data = StoreData.getPathList(listValue);
		StoreData.deleteMusic(name,data);
		addMusicFromStorage(name);// 重新读取歌单中的歌曲
		mainActivity.back();
		Toast.makeText(mainActivity, "删除", Toast.LENGTH_SHORT).show();
		if (coverFragment != null) {
			coverFragment.setMusicNum();
		}
	}
	
	@Override
	public void addMusic(){ // 当前播放的歌曲不在列表中时，图标改为添加
		// Compares against the current musicList, so it should run after any reload; tapping the
		// add icon calls editList(0).
		if (!musicList.contains(PlayService.playingMusic)) {
			playingLocation.setDrawableIcon(mainActivity.getResources()
					.getDrawable(R.drawable.ic_add_box_white_36dp));
			playingLocation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					editList(0);
				}

			});
		} else {
			playingLocation.setDrawableIcon(mainActivity
					.getResources().getDrawable(
							R.drawable.ic_location_searching_white_36dp));
		}

	}

	/**
	 * Resets the icon and reattaches the default listener, replacing the add action set by
	 * addMusic().
	 */
	@Override
	public void changeIcon(){
		playingLocation.setDrawableIcon(mainActivity
				.getResources().getDrawable(
						R.drawable.ic_location_searching_white_36dp));
		addListener();
	}
}
