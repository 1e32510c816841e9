/*
 * Runs the player's main screen: it starts and binds PlayService, swaps fragments into its frames,
 * and mirrors the service's current song in a bottom control bar and a drawer. onCreate tints the
 * system bars from saved settings, then initData registers the broadcast receiver, puts
 * MainFragment in place and binds and starts the service; the view fields stay null until a
 * "finish_load" broadcast runs initView. Play, next and previous go out as broadcasts, while
 * play-set and temp-list calls go straight to the bound service and need playService set. listName
 * picks the store that a deletion edits, backIcon decides what the top-left button does, and the
 * static existFlag tells the services whether this screen is alive.
 */
package com.dortero.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.gc.materialdesign.views.ButtonIcon;
import com.dortero.fragment.DetailedFragment;
import com.dortero.fragment.MainFragment;
import com.dortero.fragment.MusicInfoFragment;
import com.dortero.fragment.MusicListFragment;
import com.dortero.fragment.SearchFragment;
import com.dortero.fragment.UnEditAbleList;
import com.dortero.helper.MusicLoader;
import com.dortero.helper.SaveHelper;
import com.dortero.helper.StoreData;
import com.dortero.service.FloatLyricService;
import com.dortero.service.PlayService;
import com.dortero.tools.IoTools;
import com.dortero.view.dialogs.MusicListDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onServiceConnected and set back to null by exit; every method that delegates to the
	 * service reads it directly.
	 */
	private PlayService playService;
	/**
	 * Taken from the layout in initView, so it is null until "finish_load" has been received.
	 */
	private MusicInfoFragment playingInfoFragment;
	private SearchFragment searchFragment;
	private DetailedFragment detailsFragment;
	private MainFragment mainFragment;
	private List<Fragment> fragmentList;
	private AudioManager audio;
	private Intent playServiceIntent;
	private Intent floatLyricIntent;
	private TextView songName;
	private ImageView albumImage;
	private ImageView playImage;
	private MusicListFragment musicListFragment;
	private SaveHelper saveHelper;
	public static boolean playPrevious;
	// Tells PlayService whether this screen is there to hear closeDorteRo.
	public static boolean existFlag;

	/**
	 * "menu" makes the top-left button open the left drawer and "back" makes it call back(); while
	 * it is null, a click does nothing.
	 */
	private String backIcon;
	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	/**
	 * "" means the whole library is shown, "tempList" the service's temporary list, and any other
	 * value names a stored song list; deleteOneMusic branches on these three cases.
	 */
	private String listName;

	/**
	 * Overloads Context.registerReceiver; initData calls it before the service is started, and
	 * every action added here is dispatched in MyRecivice.onReceive.
	 */
	private void registerReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("changeMusicInformation");
		intentFilter.addAction("changeProgress");
		intentFilter.addAction("changePlayState");
		intentFilter.addAction("finish_load");
		intentFilter.addAction("closeDorteRo");
		this.registerReceiver(MyReceiver,intentFilter);
	}

	public void setMusicListFragment(MusicListFragment musicListFragment) {
		this.musicListFragment = musicListFragment;
	}

	public MusicListFragment getMusicListFragment() {
		return musicListFragment;
	}

	/**
	 * Looked up in initView, so it is null before "finish_load" has arrived.
	 */
	DrawerLayout dl;

	public void setSearchFragment(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bi_back:
			// Compared with the string on the left, so a null backIcon falls through both tests
			// without error.
			if("menu".equals(backIcon)){
				dl.openDrawer(Gravity.LEFT);
			}else if("back".equals(backIcon)){
				back();
			}
			break;
		case R.id.main_bi_search:
			searchMusic();
			break;
		case R.id.main_bi_exit:
			exit();
			break;
		case R.id.main_ll_musicControl:
			goToDetalied();
			break;
		case R.id.last:
			playPrevious();
			break;
		// The same button both pauses and resumes, through the "noti_play" broadcast; changeImage
		// later swaps its drawable.
		case R.id.stop:
			startPlay();
			break;
		case R.id.next:
			playNext();
			break;
		default:
			break;
		}
	}

	/**
	 * Created in initData and released either by exit or by onDestroy.
	 */
	private MyRecivice MyReceiver;

	/**
	 * Any type other than "menu" or "back" leaves both the drawable and backIcon unchanged.
	 */
	public void changeMenuImage(String type){
		ButtonIcon bi = (ButtonIcon) findViewById(R.id.main_bi_back);
		if("menu".equals(type)){
			bi.setDrawableIcon(getResources().getDrawable(R.drawable.ic_menu_white_36dp));
			backIcon="menu";
		}
		if("back".equals(type)){
			bi.setDrawableIcon(getResources().getDrawable(R.drawable.icon_back));
			backIcon="back";
		}
	}

	public String getBackIcon(){
		return backIcon;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds the content, so these
		// two calls cannot change places.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		existFlag = true;
		init();
	}

	@Override
	protected void onResume(){
		super.onResume();
		if(FloatLyricService.existFlag){
			this.stopService(new Intent(this,FloatLyricService.class));
		}
		// The screen binds again on every resume, and each connection overwrites playService with
		// the binder's service.
		bindService(playServiceIntent, sc, Service.BIND_AUTO_CREATE);
		// The float lyric's heart may have changed the favourites while this screen was hidden.
		mainFragment.updateMusicNum();
		// Binding completes asynchronously, so on the first resume playService is still null and
		// the icon is left alone; this branch only ever sets the "stop" image, never "restart".
		if(playService != null){
			if(isPlaying()){
				playImage.setImageResource(R.drawable.stop);
			}
		}
	}

	private void init(){
		saveHelper=new SaveHelper(this);
		// Translucent, tinted bars apply only above API level 19; on older builds the bars keep
		// the system look.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().
				addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager sbtm = new SystemBarTintManager(this);
			sbtm.setStatusBarTintColor(saveHelper.getInt("mainColor"));  
			sbtm.setNavigationBarTintColor(saveHelper.getInt("mainColor"));  
			sbtm.setStatusBarTintEnabled(true);  
			sbtm.setNavigationBarTintEnabled(true);
			// With the setting off, both bars are drawn at 0.7 alpha; with it on, the tint
			// manager's default alpha is kept.
			if(!saveHelper.getBoolean("stateBarAlpha")){
				sbtm.setStatusBarAlpha(0.7f);
				sbtm.setNavigationBarAlpha(0.7f);
			}
		}
		initData();
	}

	@Override
	protected void onPause(){
		if(saveHelper.getBoolean("floatLyric")){
			if(floatLyricIntent == null){
				floatLyricIntent = new Intent(getApplicationContext(),FloatLyricService.class);
			}
			// Starts the lyric service only if it is not already running, the play service is
			// bound and a song is loaded.
			if(!FloatLyricService.existFlag){
				if(playService != null && PlayService.playingMusic != null){
					this.startService(floatLyricIntent);
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		existFlag = false;
		// Destroyed without exit(), this screen still releases the service and the receiver.
		if(playService != null){
			// exit() sets playService to null, so after exit this check skips a second unbind and
			// unregister.
			unbindService(sc);
			this.unregisterReceiver(MyReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed because the method returns true, so the system's default handling
		// never runs; Back only hides the details or pops a fragment and never finishes the
		// screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_MENU:
			dl.openDrawer(Gravity.LEFT);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_BACK:
			back();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Save for PlayService's own close once this screen is gone, this is the one place that stops
	 * the services; it unbinds and unregisters the receiver, which onDestroy does when this did
	 * not run. The song is saved when one is loaded.
	 */
	public void exit(){
		if(PlayService.playingMusic!=null)
			saveHelper.save("previousMusic", PlayService.playingMusic.getUrl());
		// A progress of 0 is not stored, so an earlier saved position stays in place; for example,
		// exiting right after a song starts keeps the old value.
		if(getMusicProgress()!=0){
			saveHelper.save("previousPosition", getMusicProgress());
		}
		// Both services are stopped before unbinding, so the started play service does not outlive
		// this screen.
		stopService(playServiceIntent);
		stopService(new Intent(getApplicationContext(),FloatLyricService.class));
		unbindService(sc);
		this.unregisterReceiver(MyReceiver);
		playService = null;
		this.finish();
	}

	public void deleteOneMusic(MusicInfo m) {
		// The play set can be the library list itself, which only a library deletion may change.
		if(getPlaySet().contains(m) && ("".equals(listName) || getPlaySet() != MusicLoader.getMusicList())){
			getPlaySet().remove(m);
			playingInfoFragment.setPlayingList(getPlaySet());
		}
		// A library deletion records the song's path in the deleteList/delete file, which
		// createDeleteDir makes sure exists, and then drops the song from the loader's list.
		if("".equals(listName)){
			createDeleteDir();
			StoreData.addOneMusic("deleteList/delete", m.getUrl());
			MusicLoader.removeMusic(m);
			// No song list has been opened yet when the drawer or the search deletes first.
			if(musicListFragment!=null)
				musicListFragment.removeMusic(m);
		}else if("tempList".equals(listName)){
			deleteTempMusic(m);
			musicListFragment.changeMusicList(getTempList());
		}else{
			StoreData.deleteOneMusic(listName, m.getUrl());
			// The cover's song count is refreshed only while that fragment is attached.
			if(mainFragment.getMusicCover()!=null && mainFragment.getMusicCover().isAdded()){
				mainFragment.getMusicCover().setMusicNum();
			}
			musicListFragment.addMusicFromStorage(listName);
		}
		Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The folder and its empty "delete" file are created together only when the folder is missing;
	 * an IOException is printed and otherwise ignored.
	 */
	public void createDeleteDir(){
		File file = new File(StoreData.getMusicDir("deleteList").toString());
		if(!file.exists()){
			file.mkdirs();
			try {
				new File(file.toString()+"/"+"delete").createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts out as the loader's list object itself; setMusicList replaces the reference and
	 * copies nothing.
	 */
	private List<MusicInfo> musicList;

	public void initData() {
		listName = "";
		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		MyReceiver = new MyRecivice();
		musicList = MusicLoader.getMusicList();
		registerReceiver();
		mainFragment = new MainFragment();
		fragmentList = new ArrayList<Fragment>();
		searchFragment = new SearchFragment();
		// The main fragment goes onto the back stack as well, so popBackStack in back() can also
		// remove it.
		getFragmentManager().beginTransaction().addToBackStack(null)
				.replace(R.id.main_frame_replace, mainFragment).commit();
		playServiceIntent = new Intent(getApplicationContext(),
				PlayService.class);
		bindService(playServiceIntent, sc, Service.BIND_AUTO_CREATE);
		// Binding gives the screen its reference to the service, and starting it keeps the service
		// running after an unbind until exit stops it.
		startService(playServiceIntent);
	}
	/**
	 * Sets backIcon to "back" without changing the drawable. A hidden details fragment is shown
	 * again rather than re-added. With no song loaded there are no details to show.
	 */
	private void goToDetalied(){
		if(PlayService.playingMusic==null){
			return;
		}
		backIcon="back";
		if(detailsFragment==null){
			detailsFragment = new DetailedFragment();
		}
		if(detailsFragment.isHidden()){
			getFragmentManager().beginTransaction().show(detailsFragment).commit();
		}else{
			// Added to main_fl_ui, a different container from the list fragments, and never put on
			// the back stack; back() hides it instead of removing it.
			getFragmentManager().beginTransaction().add(R.id.main_fl_ui, detailsFragment).commit();
		}
	}

	/**
	 * Runs from the "finish_load" broadcast, not from onCreate, so the views are null until then.
	 * PlayService.playingMusic is null only while the library is empty. The drawer list first
	 * shows the whole library and is replaced by the service's play set only if the service is
	 * already bound.
	 */
	private void initView() {
		findViewById(R.id.main_ll_bar).setBackgroundColor(saveHelper.getInt("mainColor"));
		findViewById(R.id.main_ll_musicControl).setBackgroundColor(saveHelper.getInt("mainColor"));
		songName = (TextView) findViewById(R.id.main_tv_songName);
		albumImage = (ImageView) findViewById(R.id.main_iv_albumImage);
		playImage = (ImageView) findViewById(R.id.stop);
		showPreviousMusic();
		playingInfoFragment = (MusicInfoFragment) getFragmentManager()
				.findFragmentById(R.id.slide_left_fragment);
		playingInfoFragment.setInfomation();
		// The whole library is the fallback shown when the service is not yet bound or has no play
		// set.
		playingInfoFragment.setPlayingList(MusicLoader.getMusicList());
		dl = (DrawerLayout) findViewById(R.id.main_dl_slide);
		if (playService != null) {
			if (playService.getPlaySet() != null) {
				playingInfoFragment.setPlayingList(getPlaySet());
			}
		}
		addListener();
	}

	/**
	 * Only the right-hand drawer is locked; the left one still opens.
	 */
	public void closeSlide(){
		dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
	}

	private void addListener() {
		findViewById(R.id.last).setOnClickListener(this);
		findViewById(R.id.stop).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.main_ll_musicControl).setOnClickListener(this);
		findViewById(R.id.main_bi_back).setOnClickListener(this);
		findViewById(R.id.main_bi_search).setOnClickListener(this);
		findViewById(R.id.main_bi_exit).setOnClickListener(this);
	}

	public void addFragment(Fragment fragment) {
		fragmentList.add(fragment);
	}

	public MainFragment getMainFragment() {
		return mainFragment;
	}

	ServiceConnection sc = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			PlayService.PlayServiceBinder binder = (PlayService.PlayServiceBinder) service;
			playService = binder.getPlayService();
		}

		// playService keeps its old reference here, so a lost connection does not null it.
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * Each call starts a new thread, so two quick calls give no order between the two plays.
	 */
	public void play(final int position) {
		new Thread(){
			@Override
			public void run() {
				playService.play(position);
			}
		}.start();
	}

	public void searchMusic() {
		if (searchFragment==null) {
			searchFragment = new SearchFragment();
		}
		// Checking isVisible stops the search fragment from being added again while it is already
		// showing.
		if (!searchFragment.isVisible()) {
			getFragmentManager().beginTransaction().add(R.id.main_frame_replace, searchFragment)
					.addToBackStack(null).commit();
		}
	}

	/**
	 * Returns the service's own list, which deleteOneMusic compares by reference with the loader's
	 * list.
	 */
	public List<MusicInfo> getPlaySet() {
		return playService.getPlaySet();
	}

	public void setPlaySet(List<MusicInfo> music) {
		playService.setMusicList(music);
	}

	/**
	 * These three send broadcasts instead of calling playService, so they work even when the
	 * service is not bound.
	 */
	public void playNext() {
		sendBroadcast(new Intent("noti_next"));
	}

	public void playPrevious() {
		sendBroadcast(new Intent("noti_previous"));
	}

	public void startPlay() {
		sendBroadcast(new Intent("noti_play"));
	}

	public void playTempMusic(MusicInfo m){
		playService.playTempMusic(m);
	}

	public void setTempList(List<MusicInfo> musiclist) {
		playService.setTempList(musiclist);
	}

	public void addTempMusic(MusicInfo m) {
		playService.addTempMusic(m);
	}

	public void deleteTempMusic(MusicInfo music){
		playService.deleteTempMusic(music);
	}

	public void addTempList(List<MusicInfo> list) {
		playService.addTempList(list);
	}

	public void deleteTempList(List<MusicInfo> list) {
		playService.deleteTempList(list);
	}

	public boolean isPlaying() {
		return playService.isPlaying();
	}

	public int getMusicProgress() {
		return playService.getProgress();
	}

	public void setMusicProgress(int progress) {
		playService.setProgress(progress);
	}

	public void setValum(float lv, float rv) {
		playService.setVolume(lv, rv);
	}

	public void setPlayingList() {
		playingInfoFragment.setPlayingList();
	}

	public List<MusicInfo> getTempList() {
		return playService.getTempList();
	}

	public void hideBar() {
		findViewById(R.id.main_ll_bar).setVisibility(View.GONE);
	}

	public void showBar() {
		findViewById(R.id.main_ll_bar).setVisibility(View.VISIBLE);
	}

	public void setMusicList(List<MusicInfo> musicList) {
		this.musicList=musicList;
	}

	public List<MusicInfo> getMusicList() {
		return musicList;
	}

	/**
	 * Shows the "stop" image while playing and "restart" while paused, and keeps the details
	 * fragment's button in step with it.
	 */
	public void changeImage() {
		if (isPlaying()) {
			playImage.setImageResource(R.drawable.stop);
			if(detailsFragment!=null){
				detailsFragment.changeImage(true);
			}
		} else {
			playImage.setImageResource(R.drawable.restart);
			if(detailsFragment!=null){
				detailsFragment.changeImage(false);
			}
		}
	}

	public void setPlay() {
		playImage.setImageResource(R.drawable.stop);
	}

	public void hideLeftMenu(){
		dl.closeDrawer(Gravity.LEFT);
	}

	public void hideRightMenu(){
		dl.closeDrawer(Gravity.RIGHT);
	}

	public void back() {
		if (detailsFragment != null && detailsFragment.isVisible()) {
			getFragmentManager().beginTransaction().hide(detailsFragment)
					.commit();
		} else {
			// Nothing to hide, so the top fragment on the back stack is popped instead.
			getFragmentManager().popBackStack();
		}
	}

	private void changeShowMusicInfo() {
		playingInfoFragment.getMusicListAdapter().notifyDataSetChanged();
		changeContronlBar();
		if(detailsFragment!=null)
			detailsFragment.changeInformation();
		if(musicListFragment!=null){
			musicListFragment.getAdapter().notifyDataSetChanged();
		}
	}

	private void changeContronlBar() {
		// songName is null until initView runs, so a "changeMusicInformation" broadcast that comes
		// earlier skips the bar.
		if (songName != null) {
			if(PlayService.playingMusic!=null){
				songName.setText(PlayService.playingMusic.getTitle());
				playingInfoFragment.setInfomation();
				setAlbumPic();
			}
		}
	}

	/**
	 * Tries the song's own album bitmap first, then a user-chosen default image, and then the
	 * bundled album drawable.
	 */
	private void setAlbumPic(){
		Bitmap albumImg = IoTools.getMusicBitemp(this, PlayService.playingMusic.getId(),PlayService.playingMusic.getAlbumid());
		if(albumImg != null){
			albumImage.setImageBitmap(albumImg);
		}else{
			String path = saveHelper.getString("defaultAlbum");
			// The stored string "null" marks that no default album image has been chosen.
			if(!"null".equals(path)){
				albumImage.setImageURI(Uri.fromFile(new File(path)));
			}else{
				albumImage.setImageResource(R.drawable.album);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 sets the background image of the list named by listName, and request 2 sets
		// the default album image; a cancelled pick changes nothing.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String path = IoTools.getPath(this, uri);
			switch (requestCode) {
			case 1:
				// The chosen path is stored with "=" in front of it.
				StoreData.changeBackground(listName, "=" + path);
				mainFragment.getMusicCover().setBackground();
				break;
			case 2:
				saveHelper.save("defaultAlbum", path);
				// Broadcasting this makes the receiver redraw the bar, so the new default image
				// shows at once.
				sendBroadcast(new Intent("changeMusicInformation"));
				break;
			default:
				break;
			}
		}
	}

	public void showOptions(View v) {
		// The row index comes from the tapped row's view and is used to index the fragment's
		// current list.
		final int position = musicListFragment.getListView().getPositionForView(
				v);
		final MusicInfo music = musicListFragment.getMusicList().get(position);
		List<String> list = new ArrayList<String>();
		list.add("添加到");
		list.add("删除");
		list.add("设为铃声");
		list.add("查看歌手");
		list.add("查看专辑");
		final MusicListDialog mld = new MusicListDialog(this, "", list);
		mld.setItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position1, long id) {
				// The cases follow the order of the items above: 0 add to a list, 1 delete, 2 set
				// as ringtone, 3 show the singer's songs, 4 show the album's songs.
				switch (position1) {
				case 0:
					addMusic(music);
					break;
				case 1:
					deleteOneMusic(music);
					break;
				case 2:
					File file = new File(music.getUrl());
					setRingtone(file);
					break;
				case 3:
					List<MusicInfo> list = MusicLoader.getMusicOfSinger(music
							.getArtist());
					MusicListFragment mlf = new UnEditAbleList(list);
					mlf.setIsTemp(true);
					getFragmentManager().beginTransaction().addToBackStack(null)
							.add(R.id.main_frame_replace, mlf).commit();
					break;
				case 4:
					List<MusicInfo> list2 = MusicLoader.getMusicOfAlbum(music
							.getAlbum());
					MusicListFragment mlf2 = new UnEditAbleList(list2);
					mlf2.setIsTemp(true);
					getFragmentManager().beginTransaction().addToBackStack(null)
							.add(R.id.main_frame_replace, mlf2).commit();
					break;
				}
				mld.dismiss();
			}

			// 添加音乐
			private void addMusic(final MusicInfo music) {
				// Entry 0 is the temporary list and entry 1 is the favourites; the stored lists
				// follow from index 2, so itemPosition 3 maps to the second name from
				// StoreData.getAllList.
				final List<String> musiclist_list = new ArrayList<String>();
				musiclist_list.add("临时列表");
				musiclist_list.add("我的最爱");
				musiclist_list.addAll(StoreData.getAllList());
				final MusicListDialog musicListDialog = new MusicListDialog(
						MainActivity.this, "列表", musiclist_list);
				musicListDialog.setItemClick(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int itemPosition, long id) {
						if(itemPosition == 0){
							addTempMusic(music);
						}else if(itemPosition == 1){
							StoreData.addOneMusic("myFavorite/我的最爱", music.getUrl());
						}else{
							// Indexes the same combined list, so the name passed is the stored
							// list's own name.
							StoreData.addOneMusic(musiclist_list.get(itemPosition),
									music.getUrl());
						}
						Toast.makeText(MainActivity.this, "已添加", Toast.LENGTH_SHORT).show();
						musicListDialog.dismiss();
					}
				});
				musicListDialog.show();
			}
		});
		mld.show();
		mld.hideTitle();
	}

	public void setRingtone(File tmpRingtone){
		// Inserts a new MediaStore row for the file flagged only as a ringtone, then makes the
		// returned URI the default ringtone.
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, tmpRingtone.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, tmpRingtone.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		// 该字段与后面的RingtoneManager.TYPE_RINGTONE相对应
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(tmpRingtone.getAbsolutePath());

		// 插入到数据库
		Uri newUri = this.getContentResolver().insert(uri, values);
		// 设置为默认铃声
		RingtoneManager.setActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the service's song in the control bar, on every build of the screen. The playPrevious
	 * flag is set by PlayService when it loads the saved song, and cleared when it resumes this
	 * song or starts another.
	 */
	private void showPreviousMusic(){
		// The library may have no song to show.
		if(PlayService.playingMusic!=null){
			songName.setText(PlayService.playingMusic.getTitle());
			setAlbumPic();
		}
	}

	/**
	 * Runs on the main thread for each action registered in registerReceiver; "finish_load" builds
	 * the views and "closeDorteRo" shuts the app down through exit().
	 */
	class MyRecivice extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("changeMusicInformation".equals(action)){
				changeShowMusicInfo();
			}else if("changeProgress".equals(action)){
				if(detailsFragment!=null){
					detailsFragment.changeProgress(getMusicProgress());
				}
			}else if("changePlayState".equals(action)){
				changeImage();
			}else if("finish_load".equals(action)){
				initView();
			}else if("closeDorteRo".equals(action)){
				exit();
			}
		}
	}

}
