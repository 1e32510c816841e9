/*
 * Shows one user-made music list at a time as a cover with its name, description, background and
 * song count. Swiping the lower area steps through the lists, and tapping the upper area opens the
 * list's songs for editing. Buttons add a list, delete the shown list, edit its description or
 * pick a new picture. The lists come from StoreData, and the position of the shown list is kept in
 * index. While the cover is up, the activity's list name and current music list follow the shown
 * list. Both are reset to the full library when the fragment is destroyed.
 */
package com.dortero.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.widgets.Dialog;
import com.dortero.helper.MusicLoader;
import com.dortero.helper.StoreData;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.view.dialogs.DialogEdit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示列表封面
 * 
 */
public class MusicCoverFragment extends Fragment implements OnClickListener {

	private TextView title, description,num;
	private View view;
	/**
	 * Names of all lists as returned by StoreData.getAllList; index is the position of the shown
	 * one and is only meaningful while this is non-empty.
	 */
	private List<String> titles;
	private int index;
	/**
	 * Touch x positions at finger down and finger up, kept between the two events to measure a
	 * swipe.
	 */
	private float x1, x2;
	private MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.musiclist_cover, null);
		// initData must run first, because initView uses mainActivity and titles, which initData
		// sets.
		initData();
		initView();
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * 设置封面
	 */
	@SuppressLint("NewApi")
	public void setBackground() {
		// Reads the stored background path for the shown list; if no image can be built from that
		// path, the default album art is used. Needs a non-empty titles, or titles.get fails.
		Drawable d = Drawable.createFromPath(StoreData
				.getBackground(titles.get(index)));
		if (d != null)
			view.setBackground(d);
		else
			view.setBackgroundResource(R.drawable.default_album_art);
	}
	
	/**
	 * 设置数目
	 */
	public void setMusicNum(){
		num.setText(StoreData.getMusicNum(titles.get(index)));
	}

	private void initView() {
		mainActivity.changeMenuImage("back");
		title = (TextView) view.findViewById(R.id.musiclist_cover_tv_coverName);
		description = (TextView) view
				.findViewById(R.id.musiclist_cover_tv_coverDescription);
		num = (TextView)view.findViewById(R.id.musiclist_cover_tv_musicNum);
		// With no lists, showInfo is skipped, because it indexes into titles.
		if (!titles.isEmpty())
			showInfo();
		else{
			title.setText("无列表");
			view.setBackgroundResource(R.drawable.default_album_art);
		}
		addListener();
	}

	/**
	 * 返回时1.设置默认图标
	 * 2.将当前的音乐列表更换回全部音乐
	 * 
	 */
	@Override
	public void onDestroy() {
		// Undoes what showInfo set on the activity: menu icon, empty list name, full library as
		// the music list, and a fresh song count on the main fragment.
		mainActivity.changeMenuImage("menu");
		mainActivity.setListName("");
		mainActivity.setMusicList(MusicLoader.getMusicList());
		mainActivity.getMainFragment().updateMusicNum();
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		File musicFile = new File(Environment.getExternalStorageDirectory()
				.toString() + "/dorteroMusic/musiclist/config");
		// On first run, creates the config folder and empty description and background files
		// inside it.
		if (!musicFile.exists()) {
			musicFile.mkdirs();
			// 创建描述文件
			try {
				new File(musicFile.toString() + "/description").createNewFile();
				new File(musicFile.toString() + "/background").createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Keeps the activity so later calls do not need to look it up again.
		mainActivity = (MainActivity) getActivity();
		titles = StoreData.getAllList();
		if (!titles.isEmpty()){
			index = 0;
			mainActivity.setListName(titles.get(0));
		}
	}

	/**
	 * 显示封面内容
	 */
	@SuppressLint("NewApi")
	private void showInfo() {
		title.setText(titles.get(index));
		// Besides filling the views, this makes the shown list the activity's current list and its
		// song list.
		mainActivity.setListName(titles.get(index));
		String d = StoreData.getDescription(titles.get(index));
		if (!d.equals(""))
			description.setText(d);
		else
			description.setText("暂无描述");
		Drawable dd = Drawable.createFromPath(StoreData
				.getBackground(titles.get(index)));
		if (dd != null)
			view.setBackground(dd);
		else
			view.setBackgroundResource(R.drawable.default_album_art);
		num.setText(StoreData.getMusicNum(titles.get(index)));
		mainActivity.setMusicList(StoreData.getMusicFromPath(StoreData
				.getMusicInList(titles.get(index))));
	}

	private void addListener() {
		//点击显示内容
		view.findViewById(R.id.musiclist_cover_rl_top).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no list there is nothing to open.
						if (titles.isEmpty())
							return;
						List<MusicInfo> list = new ArrayList<MusicInfo>();
						List<String> paths = StoreData
								.getMusicInList(titles.get(index));
						for (String path : paths) {
							MusicInfo musicInfo = MusicLoader
									.getMusicByPath2(path);
							// Only paths for which getMusicByPath2 finds a song are kept, but the
							// entry added comes from getMusicByPath.
							if (musicInfo != null)
								list.add(MusicLoader.getMusicByPath(path));
						}
						EditAbleList eal = new EditAbleList(list,
								titles.get(index));
						eal.setCoverFragment(MusicCoverFragment.this);
						eal.setBackIcon("back");
						// Added over this fragment with a back-stack entry, so pressing back
						// returns to this cover.
						getFragmentManager().beginTransaction()
								.add(R.id.main_frame_replace, eal)
								.addToBackStack(null).commit();
					}
				});

		//左右滑动改变封面
		view.findViewById(R.id.musiclist_cover_rl_bottom).setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN)
							x1 = event.getX();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							x2 = event.getX();
							// A move of more than 50 pixels counts as a swipe. For example, down
							// at 300 and up at 200 gives x1 - x2 = 100, so the next list is shown
							// if one exists. A move to the right shows the previous list. The
							// bounds checks stop at the first and last lists.
							if (x2 - x1 > 50 && index - 1 >= 0) {
								index--;
								showInfo();
							}
							if (x1 - x2 > 50 && index + 1 < titles.size()) {
								index++;
								showInfo();
							}
						}
						// Returning true consumes ACTION_DOWN, so this view also receives the
						// ACTION_UP that completes the swipe.
						return true;
					}
				});
		view.findViewById(R.id.musiclist_cover_iv_add).setOnClickListener(this);
		view.findViewById(R.id.musiclist_cover_iv_delete).setOnClickListener(
				this);
		view.findViewById(R.id.musiclist_cover_tv_coverDescription)
				.setOnClickListener(this);
		view.findViewById(R.id.musiclist_cover_iv_back).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//设置描述
		case R.id.musiclist_cover_tv_coverDescription: {
			if (titles.isEmpty())
				break;
			final DialogEdit descriptionDialog = new DialogEdit(getActivity(),
					"描述", StoreData.getDescription(titles.get(index)));
			descriptionDialog
					.setOnAcceptButtonClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!descriptionDialog.getEditContent().equals("")) {
								// The text is stored with "=" in front of it. The view shows the
								// text without it.
								StoreData.changeDescription(
										titles.get(index),
										"="
												+ descriptionDialog
														.getEditContent());
								description.setText(descriptionDialog
										.getEditContent());
							} else {
								Toast.makeText(getActivity(), "描述为空！",
										Toast.LENGTH_SHORT).show();
								// An empty description is refused and the dialog is reopened so
								// the user can try again.
								descriptionDialog.show();
							}
						}
					});
			descriptionDialog.show();
			break;
		}
		//添加列表
		case R.id.musiclist_cover_iv_add: {
			final DialogEdit dialog = new DialogEdit(getActivity(), "名称", "");
			dialog.setOnAcceptButtonClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!dialog.getEditContent().equals("")) {
						StoreData.addNewList(dialog.getEditContent());
						mainActivity.getMainFragment().setMyListNum();
						Toast.makeText(getActivity(), "创建成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "创建失败",
								Toast.LENGTH_SHORT).show();
					}
					// titles is reloaded whether or not a list was created.
					titles = StoreData.getAllList();
					// The list on show keeps its place in the new titles, whose order may change.
					index = Math.max(titles.indexOf(title.getText().toString()), 0);
					// The cover is refreshed only when the new list is the only one, because the
					// cover was showing the empty state before.
					if (titles.size() == 1) {
						showInfo();
					}
				}
			});
			dialog.show();
			break;
		}
		//删除列表
		case R.id.musiclist_cover_iv_delete: {
			if (!titles.isEmpty()){
				final Dialog deleteDialog = new Dialog(getActivity(), "删除", "确定删除列表--"
						+ titles.get(index) + "--吗");
				deleteDialog
						.setOnAcceptButtonClickListener(new OnClickListener() {
	
							@Override
							public void onClick(View v) {
								if (StoreData.deleteList(titles.get(index))) {
									Toast.makeText(getActivity(), "删除成功",
											Toast.LENGTH_SHORT).show();
									deleteDialog.dismiss();
								} else {
									Toast.makeText(getActivity(), "删除失败",
											Toast.LENGTH_SHORT).show();
								}
								titles = StoreData.getAllList();
								// After a delete, the list before the removed one is shown. The
								// dialog is dismissed only when the delete succeeds.
								index--;
								// 删除第一个列表时仍显示新的第一个
								if (index < 0)
									index = 0;
								if (!titles.isEmpty())
									showInfo();
								else {
									// With no lists left, the cover is cleared to the empty state
									// that initView shows.
									title.setText("无列表");
									description.setText("");
									num.setText("");
									view.setBackgroundResource(R.drawable.default_album_art);
								}
							}
						});
				deleteDialog.show();
			}
			break;
		}

		// 更换图片
		case R.id.musiclist_cover_iv_back:{
			if (!titles.isEmpty()){
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/jpeg");
				// Started from the activity with request code 1, so the picked image is delivered
				// to MainActivity's result handling, not to this fragment.
				mainActivity.startActivityForResult(intent, 1);
			}
			break;
		}
		default:
			break;
		}
	}
}
