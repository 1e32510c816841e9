/*
 * Searches the library as the user types, matching the text against song titles and artists
 * regardless of letter case, and lists the matches. searchList holds the current results, and
 * every row position indexes it. Tapping a result plays that song alone and closes the page. A
 * long press opens its info page, and the option button offers the same five actions as a music
 * list. While open, it registers itself with MainActivity and shows the back icon, restoring the
 * previous icon when it is destroyed.
 */
package com.dortero.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dortero.helper.MusicLoader;
import com.dortero.helper.StoreData;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.tools.IoTools;
import com.dortero.view.MusicListAdapter;
import com.dortero.view.dialogs.MusicListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {

	private View view;
	private MainActivity mainActivity;
	private List<MusicInfo> searchList;
	private ListView listview;
	private MusicInfoFragment2 mif;
	private String previousBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must run first, because initView and addListener use mainActivity.
		view = inflater.inflate(R.layout.searchfragment, null);
		initData();
		initView();
		addListener();
		return view;
	}

	private void initView() {
		listview = (ListView) view.findViewById(R.id.searchfragment_lv_musicList);
		// The current icon is saved before it is replaced, so onDestroy can put it back.
		previousBack=mainActivity.getBackIcon();
		mainActivity.changeMenuImage("back");
	}

	@Override
	public void onDestroy() {
		mainActivity.changeMenuImage(previousBack);
		super.onDestroy();
	}
	private void initData() {
		searchList=new ArrayList<MusicInfo>();
		mainActivity = (MainActivity) getActivity();
		mainActivity.setSearchFragment(this);
	}

	private void addListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> p1, View p2, int position, long p4) {
				playClick(position);
				// The previous icon is restored at once, because playClick removes this page.
				mainActivity.changeMenuImage(previousBack);
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> p1, View p2, int position,
					long p4) {
				showInfo(position);
				// Returning true consumes the long press, so the row's click does not also fire.
				return true;
			}
		});
		final EditText et= (EditText) view.findViewById(R.id.searchfragment_et_search);
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence p1, int p2,
					int p3, int p4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable p1) {
				// Every edit reruns the whole search. An empty box matches every song, because any
				// string contains the empty string.
				showResults();
			}
		});
	}

	/**
	 * Rebuilds the results from the box's current text and installs a new adapter, with the
	 * options listener, on every call.
	 */
	private void showResults() {
		searchMusicFromString(((EditText) view.findViewById(R.id.searchfragment_et_search)).getText().toString());
		List<String> tempList = IoTools.getTitleFromList(searchList);
		List<String> artList = IoTools.getArtistList(searchList);
		MusicListAdapter adapter=new MusicListAdapter(getActivity(), tempList, artList);
		adapter.setOnclickListener(new listener());
		listview.setAdapter(adapter);
	}


	private void searchMusicFromString(String name) {
		// The same list object is cleared and refilled on each search.
		searchList.clear();
		for (MusicInfo temp : MusicLoader.getMusicList()) {
			String tilte = temp.getTitle().toUpperCase();
			String artist = temp.getArtist().toUpperCase();
			name=name.toUpperCase();
			// Both sides are uppercased, so typing "abc" matches a title "ABCD" or an artist
			// "Abc".
			if (tilte.contains(name) || artist.contains(name))
				searchList.add(temp);
		}
	}
	private class listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showOptions(v);
		}

	}
	public void showOptions(View view) {
		int position = listview.getPositionForView(view);
		// The button's row position indexes the current results.
		final MusicInfo music = searchList.get(position);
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
					// The search reruns after the delete, rebuilding the results from the library.
					showResults();
					break;
				case 2:
					File file = new File(music.getUrl());
					mainActivity.setRingtone(file);
					break;
				case 3:
					List<MusicInfo> list = MusicLoader.getMusicOfSinger(music
							.getArtist());
					MusicListFragment mlf = new UnEditAbleList(list);
					mlf.setIsTemp(true);
					mlf.setBackIcon("back");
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
				mld.dismiss();
			}

			private void addMusic(final MusicInfo music) {
				List<String> musiclist_list = new ArrayList<String>();
				musiclist_list.add("临时列表");
				musiclist_list.add("我的最爱");
				musiclist_list.addAll(StoreData.getAllList());
				final MusicListDialog musicListDialog = new MusicListDialog(
						mainActivity, "列表", musiclist_list);
				musicListDialog.setItemClick(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if (position == 0) {
							mainActivity.addTempMusic(music);
						} else if (position == 1) {
							StoreData.addOneMusic("myFavorite/我的最爱",
									music.getUrl());
						} else {
							// Positions from 2 on name a stored list directly, just as on the
							// music list page.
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
	private void showInfo(int position) {
		mif = new MusicInfoFragment2(searchList.get(position), position);
		// A copy: the search box refills searchList while the page, or the play set it gives, lives.
		mif.setMusicList(new ArrayList<MusicInfo>(searchList));
		this.getActivity().getFragmentManager().beginTransaction()
				.add(R.id.main_fl_ui, mif).addToBackStack(null).commit();
	}
	private void playClick(final int position) {
		// The chosen song plays on its own through the temporary play path, rather than the
		// results becoming a play set.
		MusicInfo music=searchList.get(position);
		MainActivity.playPrevious = false;
		mainActivity.playTempMusic(music);
		mainActivity.setPlay();
		// The page removes itself in a separate transaction, with no back stack entry.
		getFragmentManager().beginTransaction().remove(this).commit();
	}
}
