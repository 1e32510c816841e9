/*
 * Shows a two-page swipe screen: page one holds details of the current song with buttons to add it
 * to a list, toggle it as a favourite or set it as ringtone, and page two lists the main
 * activity's play set. onCreateView must inflate both pages in initListView before initData puts
 * them into viewList, and only then is pagerAdapter attached and the info widgets bound.
 * setInfomation and setPlayingList use those widgets, so they need onCreateView to have run. The
 * favourite toggle, both add dialogs and setInfomation share the StoreData key "myFavorite/我的最爱"
 * and match songs by file URL.
 */
package com.dortero.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonIcon;
import com.dortero.helper.MusicLoader;
import com.dortero.helper.SaveHelper;
import com.dortero.helper.StoreData;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.service.PlayService;
import com.dortero.tools.IoTools;
import com.dortero.view.MusicListAdapter;
import com.dortero.view.dialogs.MusicListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲信息播放列表
 * */
@SuppressLint("NewApi")
public class MusicInfoFragment extends Fragment implements View.OnClickListener{
	/**
	 * Cast from getActivity() in initData, so the host must be a MainActivity; it supplies the
	 * play set, playback, ringtone and temp-list calls.
	 */
	private MainActivity mainActivity;
	private SaveHelper saveHelper;
	
	/**
	 * Pages in pager order: index 0 is info and index 1 is list, which is why playinglist_bi_back
	 * jumps to item 0.
	 */
	private List<View> viewList;
	private MusicInfo musicInfo;
	/**
	 * When true, setInfomation keeps the current musicInfo instead of taking
	 * PlayService.playingMusic.
	 */
	private boolean flag = false;
	/**
	 * Null until setPlayingList has built an adapter.
	 */
	public MusicListAdapter getMusicListAdapter() {
		return adapter;
	}

	/**
	 * Replaced by a new detail fragment on each long press in showInfo.
	 */
	private MusicInfoFragment2 mif;
	
	private ViewPager viewPager;
	private View view;
	private View info;		//第一个欢动， 信息显示
	private LinearLayout albumParent;
	private View list;		//第二个滑动， 播放列表
	private ListView listview;
	private MusicListAdapter adapter;	//播放列表适配器
	private TextView songName,singer,album,duration,size,path;
	
	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.playinglist_bi_back:
			viewPager.setCurrentItem(0);
			break;
		case R.id.slide_music_bi_add:
			addMusic(musicInfo);
			break;
		case R.id.slide_music_bi_favorite:
			ButtonIcon myfavorite = (ButtonIcon) info.findViewById(R.id.slide_music_bi_favorite);
			
			// Membership is tested by URL, so the same click adds the song when absent and removes
			// it when present, and the icon follows.
			List<String> myList = StoreData.getMusicInList("myFavorite/我的最爱");
			if(!myList.contains(musicInfo.getUrl())){
				StoreData.addOneMusic("myFavorite/我的最爱", musicInfo.getUrl());
				myfavorite.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.myfaverite_selected));
			}else{
				StoreData.deleteOneMusic("myFavorite/我的最爱", musicInfo.getUrl());
				myfavorite.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.ic_favorite_black_36dp));
			}
			// The favourite count shown on the main fragment changed, so it is refreshed here.
			mainActivity.getMainFragment().updateMusicNum();
			break;
		case R.id.slide_music_bi_ring:
			mainActivity.setRingtone(new File(musicInfo.getUrl()));
			break;
		case R.id.slide_music_lr_title:
			Toast.makeText(getActivity(), musicInfo.getTitle(),Toast.LENGTH_LONG).show();
			break;
		case R.id.slide_music_lr_singer:
			Toast.makeText(getActivity(), musicInfo.getArtist(),Toast.LENGTH_LONG).show();
			break;
		case R.id.slide_music_lr_album:
			Toast.makeText(getActivity(), musicInfo.getAlbum(),Toast.LENGTH_LONG).show();
			break;
		case R.id.slide_music_lr_path:
			Toast.makeText(getActivity(), musicInfo.getUrl(),Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Choices are built as index 0 the temp list, index 1 favourites, then every stored list name
	 * from index 2 on; the clicked position indexes this same list, so position 2 adds to the
	 * first name from StoreData.getAllList().
	 */
	private void addMusic(MusicInfo music) {
		List<String> musiclist_list = new ArrayList<String>();
		musiclist_list.add("临时列表");
		musiclist_list.add("我的最爱");
		musiclist_list.addAll(StoreData.getAllList());
		MusicListDialog musicListDialog = new MusicListDialog(mainActivity, "列表", musiclist_list);
	
		musicListDialog.setItemClick(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (position==0) {
					mainActivity.addTempMusic(music);
				}else if(position==1){
					StoreData.addOneMusic("myFavorite/我的最爱", music.getUrl());
				}else{
					// The shown name itself is the StoreData key here, unlike favourites, whose
					// key carries the "myFavorite/" prefix.
					StoreData.addOneMusic(musiclist_list.get(position), music.getUrl());
				}
				Toast.makeText(mainActivity, "已添加", Toast.LENGTH_SHORT).show();
				musicListDialog.dismiss();
			}
		});
		musicListDialog.show();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.viewpager, null);
		// Must precede initData, which copies info and list into viewList; otherwise the pager
		// would get null pages.
		initListView(inflater);
		initData();
		viewPager.setAdapter(pagerAdapter);
		// Runs after initListView because it looks up widgets inside the already inflated info
		// page.
		initInfoView();
		// Both page bars take the saved "mainColor" so they match the rest of the app.
		info.findViewById(R.id.slidemusicinfo_ll_albumParent).setBackgroundColor(new SaveHelper(getActivity()).getInt("mainColor"));
		list.findViewById(R.id.playinglist_ll_bar).setBackgroundColor(saveHelper.getInt("mainColor"));
		return view;
	}
	

	/**将用户选择的音乐添加到播放列表中**/
	public void setPlayingList() {
		setPlayingList(mainActivity.getPlaySet());
	}
	
	/**
	 * Titles and artists are built as parallel lists, so row i shows song i of the given list;
	 * showOptions and playClick read rows back by index from getPlaySet(), so the list passed here
	 * should be the play set.
	 */
	public void setPlayingList(List<MusicInfo> list) {
		List<String> tempList = IoTools.getTitleFromList(list);
		List<String> artList = IoTools.getArtistList(list);
		adapter = new MusicListAdapter(getActivity(), tempList, artList);
		adapter.setOnclickListener(new listener());
		listview.setAdapter(adapter);
	}

	
	
	private void initData() {
		mainActivity = (MainActivity) getActivity();
		saveHelper = new SaveHelper(getActivity());
		viewList = new ArrayList<View>();
		viewList.add(info);
		viewList.add(list);		
	}

	private void initInfoView() {
		info.findViewById(R.id.slide_music_ll_root).setOnClickListener(this);
		songName = (TextView) info.findViewById(R.id.slide_music_tv_songMame);
		singer = (TextView) info.findViewById(R.id.slide_music_tv_singer);
		album = (TextView) info.findViewById(R.id.slide_music_tv_album);
		duration = (TextView) info.findViewById(R.id.slide_music_tv_duration);
		size = (TextView) info.findViewById(R.id.slide_music_tv_size);
		path = (TextView) info.findViewById(R.id.slide_music_tv_path);
		albumParent = (LinearLayout) info.findViewById(R.id.slidemusicinfo_ll_albumParent);
		listview = (ListView) list.findViewById(R.id.playinglist_list_list);
		info.findViewById(R.id.slide_music_lr_path).setOnClickListener(this);
		info.findViewById(R.id.slide_music_lr_title).setOnClickListener(this);
		info.findViewById(R.id.slide_music_lr_singer).setOnClickListener(this);
		info.findViewById(R.id.slide_music_lr_album).setOnClickListener(this);
		info.findViewById(R.id.slide_music_bi_add).setOnClickListener(this);
		info.findViewById(R.id.slide_music_bi_favorite).setOnClickListener(this);
		info.findViewById(R.id.slide_music_bi_ring).setOnClickListener(this);
		// The play button is hidden on this page.
		info.findViewById(R.id.slide_music_bi_play).setVisibility(View.GONE);

		
	}
	
	/**
	 * 显示歌曲选择菜单
	 * */
	public void showOptions(View view){
		// Maps the clicked row child back to its row index, then reads that index from the play
		// set.
		int position = listview.getPositionForView (view);
		final MusicInfo music = mainActivity.getPlaySet().get(position);
		
		List<String> list = new ArrayList<String>();
		list.add("添加到");
		list.add("删除");
		list.add("设为铃声");
		list.add("查看歌手");
		list.add("查看专辑");
		
		final MusicListDialog mld = new MusicListDialog(mainActivity, music.getTitle(),list );
		mld.setItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// Positions follow the five labels above: 0 add, 1 delete, 2 ringtone, 3 artist's
				// songs, 4 album's songs.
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
					// Opens the artist's songs as a read-only list over main_frame_replace;
					// addToBackStack lets Back return here.
					List<MusicInfo> list = MusicLoader.getMusicOfSinger(music.getArtist());
					MusicListFragment mlf = new UnEditAbleList(list);
					mlf.setIsTemp(true);
					mlf.setBackIcon("back");
					getFragmentManager().beginTransaction().addToBackStack(null)
					.add(R.id.main_frame_replace, mlf).commit();
					break;
				case 4:
					List<MusicInfo> tempList = MusicLoader.getMusicOfAlbum(music.getAlbum());
					MusicListFragment tempMlf = new UnEditAbleList(tempList);	
					tempMlf.setIsTemp(true);
					tempMlf.setBackIcon("back");
					getFragmentManager().beginTransaction().addToBackStack(null)
					.add(R.id.main_frame_replace, tempMlf).commit();
					break;
				default:
					break;
				}
				// Closes the menu after any choice; for position 0 the list dialog opened by
				// addMusic stays up.
				mld.dismiss();
			}

			// Same choice-to-list mapping as the outer addMusic, with position 0 the temp list and
			// 1 favourites.
			private void addMusic(MusicInfo music) {
				List<String> musiclist_list = new ArrayList<String>();
				musiclist_list.add("临时列表");
				musiclist_list.add("我的最爱");
				musiclist_list.addAll(StoreData.getAllList());
				MusicListDialog musicListDialog = new MusicListDialog(mainActivity, "列表", musiclist_list);
			
				musicListDialog.setItemClick(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
						if (position==0) {
							mainActivity.addTempMusic(music);
						}else if(position==1){
							StoreData.addOneMusic("myFavorite/我的最爱", music.getUrl());
						}else{
							StoreData.addOneMusic(musiclist_list.get(position), music.getUrl());
						}
						Toast.makeText(mainActivity, "已添加", Toast.LENGTH_SHORT).show();
						musicListDialog.dismiss();
					}
				});
				musicListDialog.show();
			}
		});
		mld.show();
	}
	
	/**播放列表的点击监听器*/
	private class listener implements View.OnClickListener{
		@Override
		public void onClick(View clickedView) {
			showOptions(clickedView);
		}		
	}

	private void initListView(LayoutInflater inflater) {
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_vp_viewpager);
		info = inflater.inflate(R.layout.slide_music_info, null);
		list = inflater.inflate(R.layout.playinglist, null);		
		listview = (ListView) list.findViewById(R.id.playinglist_list_list);
		list.findViewById(R.id.playinglist_bi_back).setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A plain tap plays the tapped row.
				playClick(position);
			}

		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				showInfo(position);
				mainActivity.hideRightMenu();
				// Returning true consumes the long press, so the tap listener does not also play
				// the row.
				return true;
			}
		});
	}
	
	public Fragment getMusicInfoFragment(){
		return mif;
	}
	
	/**
	 * Opens MusicInfoFragment2 for the row with the whole play set and the index, added over
	 * main_fl_ui on the back stack; mif keeps the latest one for getMusicInfoFragment.
	 */
	private void showInfo(int position) {
		MusicInfo music = mainActivity.getPlaySet().get(position);	

		mif = new MusicInfoFragment2(music,position);
		mif.setMusicList(mainActivity.getPlaySet());
		getActivity().getFragmentManager().beginTransaction().addToBackStack(null)
		.add(R.id.main_fl_ui, mif).commit();
	}
	
	/**播放点击的歌曲*/
	private void playClick(int position) {
		// Clears playPrevious and sets the shared PlayService.index before play(), then redraws
		// the rows through the adapter.
		MainActivity.playPrevious = false;
		PlayService.index= position;
		mainActivity.play(position);
		mainActivity.setPlay();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Pages are fixed views: instantiateItem adds the view and returns it as its key, so
	 * isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};
	
	/**
	 * Fills the info page from the playing song, or keeps musicInfo when flag is true.
	 */
	public void setInfomation() {
		if(!flag){
			musicInfo = PlayService.playingMusic;
		}
		// No song is loaded while the library is empty.
		if(musicInfo==null){
			return;
		}
		songName.setText(musicInfo.getTitle());
		singer.setText(musicInfo.getArtist());
		album.setText(musicInfo.getAlbum());
		duration.setText(IoTools.formatDuration(musicInfo.getDuration()));
		size.setText(IoTools.FormetFileSize(musicInfo.getSize()));
		path.setText(musicInfo.getUrl());
		
		// May be null when the song has no cover; the else branch below then picks a fallback.
		Bitmap bitmap = IoTools.getMusicBitemp(getActivity(),musicInfo.getId(), musicInfo.getAlbumid());
		
		List<String> list = StoreData.getMusicInList("myFavorite/我的最爱");
		ButtonIcon myfavorite = (ButtonIcon) info.findViewById(R.id.slide_music_bi_favorite);
		// Resets to the unselected icon first so a previous song's selected state does not carry
		// over.
		myfavorite.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.ic_favorite_black_36dp));
		if(list.contains(musicInfo.getUrl())){
			myfavorite.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.myfaverite_selected));
		}
		
		if(bitmap!=null){
			albumParent.setBackground(new BitmapDrawable(bitmap));
		}else{
			// The string "null" means no default image was chosen, and the built-in
			// default_album_art is used instead.
			String path = saveHelper.getString("defaultAlbum");
			//默认的背景图片
			if(!"null".equals(path)){
				albumParent.setBackground(Drawable.createFromPath(path));
			}else{
				albumParent.setBackgroundResource(R.drawable.default_album_art);
			}
		}						
	}
	
	
	
}
