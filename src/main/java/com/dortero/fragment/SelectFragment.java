/*
 * Builds a two-page pager of checkable song lists for adding songs to a custom list. Page 0 holds
 * every song from MusicLoader, and page 1 holds musicList2 given by the caller. Tapping a row
 * flips its check, stores it in that adapter's select map and updates the page's count label;
 * getSelectMusic and getSelectMusic2 read the checked songs back in list order. The add and delete
 * actions come from listeners the caller sets. The caller must set musicList2, the listeners and
 * isSingleList before onCreateView reads them; with isSingleList only the edit page is shown.
 */
package com.dortero.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortero.helper.MusicLoader;
import com.dortero.helper.SaveHelper;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.tools.IoTools;
import com.dortero.view.MusicListEditAdapter;
import com.dortero.view.MusicListPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义布局的向个性化歌单添加歌曲的fragment
 */
public class SelectFragment extends Fragment implements View.OnClickListener {
	private ViewPager viewPager;
	private View view;
	private ListView listView;
	private ListView listView2;
	private List<View> viewList;
	private List<MusicInfo> musicList;
	private List<MusicInfo> musicList2;
	private MusicListEditAdapter adapter;
	private MusicListEditAdapter adapter2;
	private List<String> titles;
	private List<String> titles2;
	private boolean isSingleList;
	/**
	 * Checked-row counters for pages 0 and 1, kept in step by row taps, select-all and invert.
	 */
	private int selectNum;
	private int selectNum2;
	private TextView selectNumtv;
	private TextView selectNumtv2;
	private View.OnClickListener addListener;
	private View.OnClickListener addListener2;
	private View.OnClickListener deleteListener;
	private SaveHelper saveHelper;
	private MusicListFragment musicListFragment;
	private MainActivity mainActivity;

	public List<MusicInfo> getMusicList2() {
		return musicList2;
	}

	public void setIsSingleList(boolean value) {
		isSingleList = value;
	}

	public void setMusicList2(List<MusicInfo> musicList2) {
		this.musicList2 = musicList2;
	}

	public List<MusicInfo> getMusicList() {
		return musicList;
	}

	public void setMusicList(List<MusicInfo> musicList) {
		this.musicList = musicList;
	}

	public void setAddListener2(View.OnClickListener addListener2) {
		this.addListener2 = addListener2;
	}

	public void setDeleteListener(View.OnClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setAddListener(View.OnClickListener addListener) {
		this.addListener = addListener;
	}

	/**
	 * No id is handled, so a button that keeps this listener does nothing on click; addListener
	 * replaces it on both add buttons and on the page-1 delete button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.viewpager, null);
		// initData must run first, because it creates viewList and the titles that initView uses.
		initData();
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {

		// Restores the main activity's bar when this view is torn down.
		mainActivity.showBar();
		super.onDestroyView();
	}

	/**
	 * Walks keys 0 to size-1 of the page-0 select map, so it expects one entry per row, keyed by
	 * the same position as in musicList. Example: {0:true, 1:false, 2:true} gives musicList[0] and
	 * musicList[2].
	 */
	public List<MusicInfo> getSelectMusic() {
		List<MusicInfo> indexs = new ArrayList<MusicInfo>();
		Map<Integer, Boolean> map = adapter.getselectMap();
		for (int x = 0; x < map.size(); x++) {
			if (map.get(x)) {
				indexs.add(musicList.get(x));
			}
		}
		return indexs;
	}

	public void setMusicListFragment(MusicListFragment flf) {
		musicListFragment = flf;
	}

	/**
	 * On teardown, the list fragment that opened this screen, if one was set, sets its locate or
	 * add button again for the playing song.
	 */
	@Override
	public void onDestroy() {

		if (musicListFragment != null) {
			musicListFragment.addMusic();
		}

		super.onDestroy();
	}

	public List<MusicInfo> getSelectMusic2() {
		List<MusicInfo> indexs = new ArrayList<MusicInfo>();
		Map<Integer, Boolean> map = adapter2.getselectMap();
		for (int x = 0; x < map.size(); x++) {
			if (map.get(x)) {
				indexs.add(musicList2.get(x));
			}
		}
		return indexs;

	}

	/**
	 * Marks the row in the edit page's map and scrolls to it; selectNum2 and its label are left as
	 * they are.
	 */
	public void setOneSelected(int position) {
		adapter2.getselectMap().put(position, true);
		listView2.setSelection(position);
	}

	private void initView() {
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_vp_viewpager);
		viewList.get(0)
				.findViewById(R.id.musiclist_edit_ll_bar)
				.setBackgroundColor(saveHelper.getInt("mainColor"));
		viewList.get(1)
				.findViewById(R.id.musiclist_edit_ll_bar)
				.setBackgroundColor(saveHelper.getInt("mainColor"));
		listView = (ListView) viewList.get(0).findViewById(
				R.id.musiclist_edit_lv_listview);
		listView2 = (ListView) viewList.get(1).findViewById(
				R.id.musiclist_edit_lv_listview);
		selectNumtv = (TextView) viewList.get(0).findViewById(
				R.id.musiclist_edit_tv_selectNum);
		selectNumtv2 = (TextView) viewList.get(1).findViewById(
				R.id.musiclist_edit_tv_selectNum);

		// These page-level click handlers are set first; addListener swaps in the caller's
		// listeners where it has them.
		viewList.get(0).findViewById(R.id.musiclist_edit_bi_delete)
				.setOnClickListener(this);
		viewList.get(0).findViewById(R.id.musiclist_edit_bi_addTo)
				.setOnClickListener(this);

		viewList.get(1).findViewById(R.id.musiclist_edit_bi_delete)
				.setOnClickListener(this);
		viewList.get(1).findViewById(R.id.musiclist_edit_bi_addTo)
				.setOnClickListener(this);

		adapter = new MusicListEditAdapter(getActivity(), titles);
		adapter2 = new MusicListEditAdapter(getActivity(), titles2);
		listView.setAdapter(adapter);
		listView2.setAdapter(adapter2);

		addListener();

		// Page 0 is removed only after wiring, so its list, adapter and counter still exist but
		// are never shown, and index 0 of viewList is then the edit page.
		if (isSingleList) {

			viewList.remove(0);
		}
		viewPager.setAdapter(new MusicListPagerAdapter(viewList));
		// With both pages shown, the pager opens on the edit page.
		if (!isSingleList) {
			viewPager.setCurrentItem(1);
		}
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MusicListEditAdapter.Holder holder = (MusicListEditAdapter.Holder) view
						.getTag();
				// The holder comes from the row's tag, and the new check state is stored in the
				// map so getSelectMusic sees it. Example: with 3 rows checked, a tap on a checked
				// row leaves 2.
				holder.select.setChecked(!holder.select.isCheck());
				adapter.getselectMap()
						.put(position, holder.select.isCheck());
				if (holder.select.isCheck()) {
					selectNum++;
				} else {
					selectNum--;
				}
				selectNumtv.setText("已选择" + selectNum + "项");
			}
		});

		viewList.get(0).findViewById(R.id.musiclist_edit_bi_addTo)
				.setOnClickListener(addListener);

		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MusicListEditAdapter.Holder holder = (MusicListEditAdapter.Holder) view
						.getTag();
				holder.select.setChecked(!holder.select.isCheck());
				adapter2.getselectMap()
						.put(position, holder.select.isCheck());
				if (holder.select.isCheck()) {
					selectNum2++;
				} else {
					selectNum2--;
				}
				selectNumtv2.setText("已选择" + selectNum2 + "项");
			}
		});

		viewList.get(1).findViewById(R.id.musiclist_edit_bi_addTo)
				.setOnClickListener(addListener2);

		viewList.get(1).findViewById(R.id.musiclist_edit_bi_delete)
				.setOnClickListener(deleteListener);

		// Select-all and invert are wired for each page; the helpers decide by adapter identity
		// which counter to change.
		selectAll(adapter2, viewList.get(1).findViewById(
				R.id.musiclist_edit_bf_selectAll));
		unSelect(adapter2, viewList.get(1).findViewById(
				R.id.musiclist_edit_bf_unSelect));
		selectAll(adapter, viewList.get(0).findViewById(
				R.id.musiclist_edit_bf_selectAll));
		unSelect(adapter, viewList.get(0).findViewById(
				R.id.musiclist_edit_bf_unSelect));

	}

	/**
	 * Sets every mapped row to true and notifies the adapter so the checkboxes redraw; the count
	 * becomes the map size, so 12 rows gives 12. Both labels are rewritten because one handler
	 * serves either page.
	 */
	private void selectAll(final MusicListEditAdapter adapter, final View view) {
		final Map<Integer, Boolean> map = adapter.getselectMap();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int x = 0; x < map.size(); x++) {
					map.put(x, true);
				}
				adapter.notifyDataSetChanged();
				if (adapter.equals(SelectFragment.this.adapter)) {
					selectNum = map.size();
				}
				if (adapter.equals(SelectFragment.this.adapter2)) {
					selectNum2 = map.size();
				}
				selectNumtv.setText("已选择" + selectNum + "项");
				selectNumtv2.setText("已选择" + selectNum2 + "项");
			}
		});
	}

	private void unSelect(final MusicListEditAdapter adapter, View view) {
		final Map<Integer, Boolean> map = adapter.getselectMap();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips each entry rather than clearing it, so the count is recomputed from the
				// map: 5 rows with 2 checked end with 3 checked.
				for (int x = 0; x < map.size(); x++) {
					map.put(x, !map.get(x));
				}
				adapter.notifyDataSetChanged();
				if (adapter.equals(SelectFragment.this.adapter)) {
					selectNum = getSelectMusic().size();
				}
				if (adapter.equals(SelectFragment.this.adapter2)) {
					selectNum2 = getSelectMusic2().size();
				}
				selectNumtv.setText("已选择" + selectNum + "项");
				selectNumtv2.setText("已选择" + selectNum2 + "项");
			}
		});

	}

	/**
	 * Shows or hides page 0's delete button, which initData hides at first.
	 */
	public void hideDelete() {
		viewList.get(0).findViewById(R.id.musiclist_edit_bi_delete)
				.setVisibility(View.GONE);
	}

	public void showDelete() {
		viewList.get(0).findViewById(R.id.musiclist_edit_bi_delete)
				.setVisibility(View.VISIBLE);
	}

	private void initData() {
		viewList = new ArrayList<View>();
		musicList = MusicLoader.getMusicList();
		titles = IoTools.getTitleFromList(musicList);
		// musicList2 must already be set; its titles fill the edit page.
		titles2 = IoTools.getTitleFromList(musicList2);
		saveHelper = new SaveHelper(getActivity());
		mainActivity = (MainActivity) getActivity();
		// Both pages use the same layout, so each lookup below is scoped to its own page view.
		viewList.add(LayoutInflater.from(getActivity()).inflate(
				R.layout.musiclist_edit, null));
		viewList.add(LayoutInflater.from(getActivity()).inflate(
				R.layout.musiclist_edit, null));
		// The add page starts without a delete button.
		viewList.get(0).findViewById(R.id.musiclist_edit_bi_delete)
				.setVisibility(View.GONE);
		((TextView) viewList.get(0).findViewById(R.id.musiclist_edit_tv_title))
				.setText("添加歌曲");
		((TextView) viewList.get(1).findViewById(R.id.musiclist_edit_tv_title))
				.setText("编辑列表");
	}
}
