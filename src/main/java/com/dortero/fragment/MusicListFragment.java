/*
 * Shows a list of songs as title and artist rows, with tap to play, swipe gestures and a per-row
 * options menu. Subclasses supply three hooks: addMusic() runs once while the view is built, and
 * addMusic(list) and deleteMusic(list) serve the batch select page. musicList, nameList and
 * artList are parallel, so index i in each describes the same song and a row position indexes all
 * three. While shown, the fragment registers itself and its list with MainActivity as the current
 * ones, remembering the previous pair. onDestroy hands that pair back when isTemp is set.
 */
package com.dortero.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFloat;
import com.dortero.helper.MusicLoader;
import com.dortero.helper.SaveHelper;
import com.dortero.helper.StoreData;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.service.PlayService;
import com.dortero.tools.IoTools;
import com.dortero.view.MusicListAdapter;
import com.dortero.view.SlideCutListView;
import com.dortero.view.dialogs.MusicListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "ValidFragment" })
abstract public class MusicListFragment extends Fragment implements
		SlideCutListView.RemoveListener {

	// The songs shown here; row positions index this list, and it becomes MainActivity's music
	// list in init and the play set when a row is tapped.
	protected List<MusicInfo> musicList;
	// What MainActivity held before init replaced it; put back in onDestroy only when isTemp is
	// true.
	protected List<MusicInfo> previousMusicList;
	private MusicListFragment previousMusicListFragment;

	protected MusicListAdapter adapter;
	private View view;
	protected MainActivity mainActivity;

	// When true, onDestroy clears the activity's list name.
	private boolean type = false;
	// Set on the artist and album views opened from the options menu, so that closing them
	// restores the list page underneath as the current one.
	private boolean isTemp = false;
	// Passed inverted to SelectFragment as its single-list flag.
	private boolean canEdit = false;

	// Menu image given back to MainActivity in onDestroy; init always shows "back" while this page
	// is open.
	private String backIcon = "menu";

	private SlideCutListView listview;
	// Titles parallel to musicList, as handed to the adapter.
	protected List<String> nameList;
	protected List<String> artList;

	private MusicInfoFragment2 mif;
	protected ButtonFloat playingLocation;

	public MusicListFragment() {
	}

	public List<String> getNameList() {
		return nameList;
	}

	public void setNameList(List<String> nameList) {
		this.nameList = nameList;
	}

	public List<String> getArtList() {
		return artList;
	}

	public void setArtList(List<String> artList) {
		this.artList = artList;
	}

	public void setBackIcon(String backIcon) {
		this.backIcon = backIcon;
	}

	public List<MusicInfo> getMusicList() {
		return musicList;
	}

	public List<String> getTilteList() {
		return nameList;
	}

	// Re-derives both display lists from the given list and pushes them into the existing adapter,
	// so it needs the adapter built by init or addMusicFromStorage. Passing the current list
	// again, as removeMusic does, just refreshes the rows.
	public void changeMusicList(List<MusicInfo> list) {
		musicList = list;
		nameList = IoTools.getTitleFromList(musicList);
		artList = IoTools.getArtistList(musicList);
		adapter.setTitles(nameList);
		adapter.setArtists(artList);
		adapter.notifyDataSetChanged();
	}

	// List.remove(Object) drops the first equal element; if the song is absent the list is
	// unchanged, but the rows are still refreshed.
	public void removeMusic(MusicInfo music) {
		musicList.remove(music);
		changeMusicList(musicList);
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public void setIsTemp(boolean isTemp) {
		this.isTemp = isTemp;
	}

	// Keeps the given list reference itself; init later hands that same object to MainActivity.
	public MusicListFragment(List<MusicInfo> musicList) {
		this.musicList = musicList;
	}

	// Loads the path list stored under the given name and resolves each path to a song, dropping
	// paths that resolve to null. The result replaces musicList and the parallel lists.
	public void addMusicFromStorage(String name) {
		List<String> pathList = StoreData.getMusicInList(name);
		List<MusicInfo> mlist = new ArrayList<MusicInfo>();
		for (String path : pathList) {
			MusicInfo music = MusicLoader.getMusicByPath2(path);
			if (music != null)
				mlist.add(music);
		}
		musicList = mlist;
		nameList = IoTools.getTitleFromList(mlist);
		artList = IoTools.getArtistList(mlist);
		// A fresh adapter has no click listener, so the options listener must be attached again;
		// listview must already exist, so call this only after onCreateView.
		adapter = new MusicListAdapter(getActivity(), nameList, artList);
		adapter.setOnclickListener(new listener());
		listview.setAdapter(adapter);
	}

	// Updates only the data lists, not the adapter. Used before the view exists, init rebuilds the
	// adapter from them; afterwards, the caller must refresh the rows.
	public void setMusicList(List<MusicInfo> musicList) {
		this.musicList = musicList;
		nameList = IoTools.getTitleFromList(musicList);
		artList = IoTools.getArtistList(musicList);
	}

	public void showOptions(View view) {
		// The clicked view is a row's option button; its position indexes musicList. The menu
		// entries below are in the same order as the switch cases.
		int position = listview.getPositionForView(view);
		final MusicInfo music = musicList.get(position);
		List<String> list = new ArrayList<>();
		list.add("添加到");
		list.add("删除");
		list.add("设为铃声");
		list.add("查看歌手");
		list.add("查看专辑");
		final MusicListDialog mld = new MusicListDialog(mainActivity,
				music.getTitle(), list);
		mld.setItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				switch (position) {
				case 0:
					addMusic(music);
					break;
				case 1:
					mainActivity.deleteOneMusic(music);
					break;
				case 2:
					File file = new File(music.getUrl());
					mainActivity.setRingtone(file);
					break;
				case 3:
					List<MusicInfo> list = MusicLoader.getMusicOfSinger(music
							.getArtist());
					// Marked temporary so that, when closed, it restores this page and its list as
					// MainActivity's current ones.
					MusicListFragment mlf = new UnEditAbleList(list);
					mlf.setIsTemp(true);
					mlf.setBackIcon("back");
					// Added on top rather than replacing, so this page stays beneath and is shown
					// again on back.
					getFragmentManager().beginTransaction().addToBackStack(null)
							.add(R.id.main_frame_replace, mlf).commit();
					break;
				case 4:
					List<MusicInfo> list2 = MusicLoader.getMusicOfAlbum(music
							.getAlbum());
					MusicListFragment mlf2 = new UnEditAbleList(list2);
					mlf2.setIsTemp(true);
					mlf2.setBackIcon("back");
					getFragmentManager().beginTransaction().addToBackStack(null)
							.add(R.id.main_frame_replace, mlf2).commit();
					break;
				default:
					break;
				}
				// Runs after every choice, including positions with no action.
				mld.dismiss();
			}

			// Indexes 0 and 1 are the two fixed entries handled specially. Stored lists start at
			// index 2, so get(position) returns the chosen list name directly.
			private void addMusic(final MusicInfo music) {
				List<String> musiclist_list = new ArrayList<String>();
				musiclist_list.add("临时列表");
				musiclist_list.add("我的最爱");
				musiclist_list.addAll(StoreData.getAllList());
				final MusicListDialog musicListDialog = new MusicListDialog(
						mainActivity, "添加到", musiclist_list);
				musicListDialog.setItemClick(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if (position == 0) {
							mainActivity.addTempMusic(music);
						} else if (position == 1) {
							// Favourites are stored under a fixed key rather than under the label
							// shown in the dialog.
							StoreData.addOneMusic("myFavorite/我的最爱",
									music.getUrl());
						} else {
							// Example: with stored lists [A, B], the dialog list is [temp,
							// favourite, A, B], and choosing position 3 stores the song in "B".
							StoreData.addOneMusic(
									musiclist_list.get(position),
									music.getUrl());
						}
						Toast.makeText(mainActivity, "已添加", Toast.LENGTH_SHORT)
								.show();
						musicListDialog.dismiss();
					}
				});
				musicListDialog.show();
			}
		});

		mld.show();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters from the XML are not applied.
		view = inflater.inflate(R.layout.music_list, null);
		init();
		return view;
	}

	private void init() {
		mainActivity = (MainActivity) this.getActivity();
		// The previous list and fragment must be read before the next two calls overwrite them;
		// otherwise onDestroy would restore this page to itself.
		previousMusicList = mainActivity.getMusicList();
		previousMusicListFragment = mainActivity.getMusicListFragment();
		mainActivity.setMusicList(musicList);
		mainActivity.changeMenuImage("back");
		mainActivity.setMusicListFragment(this);
		listview = (SlideCutListView) view
				.findViewById(R.id.music_list_lv_musicList);
		listview.setRemoveListener(this);
		playingLocation = (ButtonFloat) view
				.findViewById(R.id.music_list_bf_location);
		SaveHelper sh = new SaveHelper(getActivity());
		// The floating button takes the colour saved under "mainColor".
		int color = sh.getInt("mainColor");
		playingLocation.setBackgroundColor(color);

		// One artist per song in list order, keeping indexes aligned with nameList.
		artList = new ArrayList<String>();
		nameList = IoTools.getTitleFromList(musicList);
		for (MusicInfo music : musicList) {
			artList.add(music.getArtist());
		}
		addListener();
		// The subclass hook runs after listeners are attached and before the adapter is built.
		addMusic();
		adapter = new MusicListAdapter(getActivity(), nameList, artList);
		adapter.setOnclickListener(new listener());
		listview.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		// Restores the menu image chosen by whoever opened this page.
		mainActivity.changeMenuImage(backIcon);
		if (type)
			mainActivity.setListName("");
		if (isTemp) {
			mainActivity.setMusicList(previousMusicList);
			mainActivity.setMusicListFragment(previousMusicListFragment);
			// Songs deleted here from the library leave the list beneath too.
			if (previousMusicListFragment != null)
				previousMusicListFragment.changeMusicList(previousMusicListFragment.getMusicList());
		}
		// The main page's song count is refreshed whenever any list page closes.
		mainActivity.getMainFragment().updateMusicNum();
		super.onDestroy();
	}

	abstract void addMusic();

	protected void addListener() {

		// A row tap plays from this list, starting at that row.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> p1, View p2, int position, long p4) {
				playClick(position);
			}
		});

		playingLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setSection();
			}
		});
		// Setting even a null listener makes the root clickable, so touches stop here instead of
		// reaching the fragment added beneath.
		view.findViewById(R.id.musiclist_ll_root).setOnClickListener(null);
	}

	private void playClick(final int position) {
		// PlayService.index is set before play so the service starts at the tapped row of the
		// newly set play set.
		MainActivity.playPrevious = false;
		PlayService.index = position;
		mainActivity.setPlaySet(musicList);
		mainActivity.play(position);
		mainActivity.setPlay();
		// The message is sent from a new thread but handled on the UI thread, so the playing list
		// refreshes after this method returns.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(300);
			};
		}.start();
		adapter.notifyDataSetChanged();
		changeIcon();
	}

	// message 300 refreshes the playing list on the UI thread
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300:
				mainActivity.setPlayingList();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void showInfo(int position) {
		// The info page receives the song, its row position and the whole list, so it can work
		// within this list.
		mif = new MusicInfoFragment2(musicList.get(position), position);
		mif.setMusicList(musicList);
		this.getActivity().getFragmentManager().beginTransaction()
				.add(R.id.main_fl_ui, mif).addToBackStack(null).commit();
	}

	public ListView getListView() {
		return listview;
	}

	public MusicInfoFragment2 getMusicInfoFragment() {
		return mif;
	}

	public MusicListAdapter getAdapter() {
		return adapter;
	}

	public void setSection() {
		// indexOf matches by equals against the song the service is playing, then scrolls that row
		// into view.
		int index = musicList.indexOf(PlayService.playingMusic);
		listview.setSelection(index);
	}

	public void setCanEdit(boolean value) {
		canEdit = value;
	}

	protected void setLocationIcon() {
		playingLocation.setDrawableIcon(mainActivity.getResources()
				.getDrawable(R.drawable.ic_location_searching_white_36dp));
	}

	// Resets the locate icon and attaches fresh row and button listeners.
	protected void changeIcon() {
		playingLocation.setDrawableIcon(mainActivity.getResources()
				.getDrawable(R.drawable.ic_location_searching_white_36dp));
		addListener();
	}

	// Opens the multi-select page over the UI, showing this list. Its three buttons route the
	// selection to the subclass add hook, to a target-list dialog, or to the subclass delete hook.
	protected void editList(int position) {
		final SelectFragment sf = new SelectFragment();
		sf.setMusicList2(musicList);
		sf.setIsSingleList(!canEdit);
		sf.setMusicListFragment(this);
		sf.setAddListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addMusic(sf.getSelectMusic());
			}
		});
		sf.setAddListener2(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Paths are taken from the selection when the button is pressed and are shared by
				// the dialog callback below.
				final List<String> pathList = StoreData.getPathList(sf
						.getSelectMusic2());
				List<String> musiclist_list = new ArrayList<String>();
				musiclist_list.add("临时列表");
				musiclist_list.add("我的最爱");
				for (String name : StoreData.getAllList())
					musiclist_list.add(name);
				final MusicListDialog mld = new MusicListDialog(getActivity(),
						"添加到", musiclist_list);
				mld.setItemClick(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Position 0 adds the songs to the temporary play list, 1 adds them to
						// favourites, and later positions name a stored list.
						if (position == 0)
							mainActivity.addTempList(StoreData
									.getMusicFromPath(pathList));
						else if (position == 1)
							StoreData.addMusic("myFavorite/我的最爱", pathList);
						else {
							String title = musiclist_list.get(position);
							StoreData.addMusic(title, pathList);
							Toast.makeText(getActivity(), "STORE DATE",
									Toast.LENGTH_SHORT).show();
						}
						// Whatever the target, the dialog closes, the activity goes back from the
						// select page and the temporary-list count on the main page is refreshed.
						mld.dismiss();
						mainActivity.back();
						mainActivity.getMainFragment().setTempListNum();
						Toast.makeText(mainActivity, "已添加", Toast.LENGTH_SHORT)
								.show();
					}
				});

				mld.show();
			}

		});
		sf.setDeleteListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteMusic(sf.getSelectMusic2());
			}
		});

		getFragmentManager().beginTransaction().add(R.id.main_fl_ui, sf)
				.addToBackStack(null).commit();
	}

	abstract void addMusic(List<MusicInfo> musicList);

	abstract void deleteMusic(List<MusicInfo> musicList);

	@SuppressLint("RtlHardcoded")
	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {

		switch (direction) {
		case RIGHT:
			showInfo(position);
			break;
		case LEFT:
			editList(position);
			break;
		default:
			break;
		}
	}

	// Attached to each adapter built here, so every row's option button opens showOptions.
	private class listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showOptions(v);
		}

	}
}
