/*
 * Settings screen that shows stored preferences from SaveHelper and writes changes back. init runs
 * initData first for the activity, helper and AudioManager, then showState to find the views and
 * load values, then addListener, which needs those views. Switches and colours are saved as soon
 * as they change, and the sort choice is saved when picked. The player volume is applied live
 * through MainActivity but saved only when the back button is pressed. The media slider sets the
 * system music stream directly.
 */
package com.dortero.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.gc.materialdesign.views.Slider;
import com.gc.materialdesign.views.Switch;
import com.gc.materialdesign.widgets.ColorSelector;
import com.dortero.helper.SaveHelper;
import com.dortero.music.MainActivity;
import com.dortero.music.R;
import com.dortero.view.dialogs.MusicListDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置选项界面settingFragment
 */
@SuppressLint("NewApi") public 	class SettingFragment extends Fragment implements View.OnClickListener, Switch.OnCheckListener{

	private View view;

	AudioManager am;
	private Button mainColorButton;
	private Button lyricColorButton;
	/**
	 * Last player volume from the slider, seeded from storage; the back button saves it.
	 */
	public int volumeValue;
	private Switch floatLyric;
	private Switch stateBarAlpha;
	private Switch blurLockBack;
	private Switch lockLyric;
	private Switch autoChange;
	private Slider playerVolumeSlider;
	private Slider mediaVolumeSlider;
	private TextView listSort;
	private SaveHelper saveHelper;
	private MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.setting_details, null);
		init();
		return view;
	}

	private void init() {
		initData();
		showState();
		addListener();
	}

	private void initData() {
		mainActivity = (MainActivity) getActivity();
		saveHelper = new SaveHelper(getActivity());
		am = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);

	}

	private void setVolume(int value) {

		// Scales the slider value down by ten and applies it to both channels, so 7 becomes 0.7f.
		// Division by ten always terminates, so BigDecimal.divide without a scale cannot throw
		// here. A value of zero or less mutes.
		if (value > 0) {
			BigDecimal value1 = (new BigDecimal(value + ""))
					.divide(new BigDecimal("10"));// 标准化
			float x = value1.floatValue();
			mainActivity.setValum(x, x);
		} else {
			mainActivity.setValum(0f, 0f);
		}
	}

	private void showVolume() {
		playerVolumeSlider.setValue(saveHelper.getInt("volume"));
		// Seeded here so that pressing back without moving the slider saves the same value.
		volumeValue = saveHelper.getInt("volume");
	}

	private void showState() {

		playerVolumeSlider = (Slider) view
				.findViewById(R.id.setting_details_slider_playerVolume);
		mediaVolumeSlider = (Slider) view
				.findViewById(R.id.setting_details_slider_mediaVolume);
		// The range is set before the value, from the device's own maximum for the music stream.
		mediaVolumeSlider.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mediaVolumeSlider.setValue(am.getStreamVolume(AudioManager.STREAM_MUSIC));
		mainColorButton = (Button) view
				.findViewById(R.id.setting_details_bn_mainColor);
		lyricColorButton = (Button) view
				.findViewById(R.id.setting_details_bn_lyricColor);
		view.findViewById(R.id.setting_details_ll_bar).setBackgroundColor(
				saveHelper.getInt("mainColor"));
		floatLyric = (Switch) view
				.findViewById(R.id.setting_details_switch_floatLyric);
		lockLyric = (Switch) view
				.findViewById(R.id.setting_details_switch_lockLyric);
		autoChange = (Switch) view
				.findViewById(R.id.setting_details_switch_autoChange);
		stateBarAlpha = (Switch) view
				.findViewById(R.id.setting_details_switch_stateBarAlpha);
		blurLockBack = (Switch) view
				.findViewById(R.id.setting_details_switch_blurLockBack);
		listSort = (TextView) view
				.findViewById(R.id.setting_details_tv_listsort);
		// Each control shows its stored value; the keys match those written in onCheck and
		// onClick.
		listSort.setText(saveHelper.getString("listSort"));
		listSort.setTextColor(saveHelper.getInt("mainColor"));
		mainColorButton.setBackgroundColor(saveHelper.getInt("mainColor"));
		lyricColorButton.setBackgroundColor(saveHelper.getInt("lyricColor"));
		floatLyric.setChecked(saveHelper.getBoolean("floatLyric"));
		lockLyric.setChecked(saveHelper.getBoolean("lockLyric"));
		autoChange.setChecked(saveHelper.getBoolean("autoChange"));
		stateBarAlpha.setChecked(saveHelper.getBoolean("stateBarAlpha"));
		blurLockBack.setChecked(saveHelper.getBoolean("blurLockBack"));
		showVolume();
	}

	private void addListener() {
		// All five switches share onCheck, which tells them apart by id.
		floatLyric.setOncheckListener(this);
		lockLyric.setOncheckListener(this);
		autoChange.setOncheckListener(this);
		stateBarAlpha.setOncheckListener(this);
		blurLockBack.setOncheckListener(this);

		view.findViewById(R.id.setting_details_ll_mainColor)
				.setOnClickListener(this);
		view.findViewById(R.id.setting_details_ll_lyricColor)
				.setOnClickListener(this);
		// A null listener still makes the root clickable, so taps on empty space stop here instead
		// of reaching views beneath.
		view.findViewById(R.id.setting_details_ll_root)
				.setOnClickListener(null);
		view.findViewById(R.id.setting_details_bi_back).setOnClickListener(this);
		view.findViewById(R.id.setting_details_ll_defaultAlbum).setOnClickListener(this);
		view.findViewById(R.id.setting_details_ll_lyricColor).setOnClickListener(this);
		view.findViewById(R.id.setting_details_ll_listSort).setOnClickListener(this);

		// Each slider move changes the playing volume at once and records it for saving.
		playerVolumeSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
					public void onValueChanged(int value) {
						setVolume(value);
						volumeValue=value;
					}
				});

		mediaVolumeSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
					public void onValueChanged(int value) {
						// Flag 0 sets the stream volume without showing the system volume panel.
						am.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.setting_details_ll_mainColor:
			new ColorSelector(getActivity(), saveHelper.getInt("mainColor"),
					new ColorSelector.OnColorSelectedListener() {

						@Override
						public void onColorSelected(int color) {
							// Saved at once, and the swatch button is updated to match.
							saveHelper.save("mainColor", color);
							mainColorButton.setBackgroundColor(color);
						}
					}).show();
			break;

		case R.id.setting_details_ll_lyricColor:
			new ColorSelector(getActivity(), saveHelper.getInt("lyricColor"),
					new ColorSelector.OnColorSelectedListener() {

						@Override
						public void onColorSelected(int color) {

							saveHelper.save("lyricColor", color);
							lyricColorButton.setBackgroundColor(color);
						}
					}).show();
			break;

		case R.id.setting_details_bi_back:
			// Volume is persisted only here; the fragment is then detached, not removed, from its
			// manager.
			saveHelper.save("volume", volumeValue);
			getFragmentManager().beginTransaction().detach(this).commit();
			break;
			

		case R.id.setting_details_ll_defaultAlbum:
			// Asks for an openable JPEG; because the activity starts it, the result with request
			// code 2 goes to MainActivity.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/jpeg");
			mainActivity.startActivityForResult(intent, 2);

			break;
		case R.id.setting_details_ll_listSort:

			// The labels are built fresh on each click, and their order matches the dialog rows,
			// so position picks the label.
			final List<String> sortList = new ArrayList<String>();
			sortList.add("修改日期");
			sortList.add("标题长度");
			sortList.add("标题名称");
			final MusicListDialog sortDialog = new MusicListDialog(
					getActivity(), "排序方式", sortList);
			sortDialog.setItemClick(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The stored value is the label itself, taken from sortList by the tapped
					// position, so the label and storage hold the same string.
					saveHelper.save("listSort", sortList.get(position));
					sortDialog.dismiss();
					listSort.setText(sortList.get(position));
				}
			});
			sortDialog.show();
			break;

		default:
			break;

		}
	}

	@Override
	public void onCheck(Switch view, boolean check) {

		// Each switch saves under a key named after it; other ids are ignored.
		switch (view.getId()) {
		case R.id.setting_details_switch_floatLyric:
			saveHelper.save("floatLyric", check);
			break;

		case R.id.setting_details_switch_stateBarAlpha:
			saveHelper.save("stateBarAlpha", check);
			break;

		case R.id.setting_details_switch_lockLyric:
			saveHelper.save("lockLyric", check);
			break;

		case R.id.setting_details_switch_blurLockBack:
			saveHelper.save("blurLockBack", check);
			break;

		case R.id.setting_details_switch_autoChange:
			saveHelper.save("autoChange", check);
			break;

		}
	}
}
