/*
 * Side menu that sends taps to search, about, settings and exit, and runs a sleep timer that shuts
 * the app down after a chosen number of minutes. Picking a duration in the list dialog sets
 * alarmNum and calls startAlarm, which replaces the Timer with a new one whose alarmTask ticks
 * once a minute. Each tick lowers alarmNum on the timer thread and messages the handler, which
 * refreshes the remaining-minutes label; at zero the task broadcasts "closeDorteRo" and drops the
 * timer. isAlarm records whether a countdown is active and adds the close option to the dialog.
 */
package com.dortero.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortero.helper.SaveHelper;
import com.dortero.music.MainActivity;
import com.dortero.music.R;
import com.dortero.view.dialogs.DialogEdit;
import com.dortero.view.dialogs.MusicListDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主菜单
 */
@SuppressLint("NewApi")
public class LeftFragment extends Fragment implements View.OnClickListener {

	/**
	 * Cached cast of the host activity; the exit, menu-hiding and search actions all go through
	 * it.
	 */
	private MainActivity mainActivity;
	private View view;

	private TextView alarmNumTv;
	private SaveHelper saveHelper;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Minutes left before the close broadcast; set on the UI thread and decremented on the timer
	 * thread.
	 */
	private int alarmNum;
	private boolean isAlarm = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 侧边菜单的布局
		view = inflater.inflate(R.layout.slide_setting, null);
		view.setOnTouchListener(null);
		mainActivity = (MainActivity) getActivity();
		saveHelper = new SaveHelper(getActivity());
		addListener();
		init();
		return view;
	}

	private void addListener() {
		// Setting even a null click listener makes the root clickable, so taps on empty parts of
		// the menu are consumed instead of reaching the views underneath.
		view.findViewById(R.id.slide_setting_ll_root).setOnClickListener(null);
		view.findViewById(R.id.slide_setting_fb_search).setOnClickListener(this);
		view.findViewById(R.id.slide_setting_ll_aboutSoft).setOnClickListener(
				this);
		view.findViewById(R.id.slide_setting_ll_timingAlarm)
				.setOnClickListener(this);
		
		view.findViewById(R.id.slidesetting_fb_exit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainActivity.exit();
					}
				});
		view.findViewById(R.id.slide_setting_ll_setting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainActivity.hideLeftMenu();
						SettingFragment sf=new SettingFragment();
						// The settings screen is added on top rather than replacing anything, and
						// it is pushed on the back stack, so Back removes it and shows what was
						// beneath.
						getActivity().getFragmentManager().beginTransaction().add(R.id.main_fl_ui, sf).addToBackStack(null).commit();
					}
				});
	}

	private void init() {
		// A stored 0 counts as unset and is replaced by the default color, so both bars below get
		// a nonzero color.
		if(saveHelper.getInt("mainColor") ==0){
			saveHelper.save("mainColor",Color.parseColor("#00c1d2"));
		}
		view.findViewById(R.id.slidesetting_ll_logo).setBackgroundColor(
				saveHelper.getInt("mainColor"));
		view.findViewById(R.id.slidesetting_ll_bar).setBackgroundColor(
				saveHelper.getInt("mainColor"));
		alarmNumTv = (TextView) view.findViewById(R.id.slide_setting_tv_alarmNum);
		// A timer exists from the start so that startAlarm and canalAlarm can cancel it before any
		// countdown has run.
		timer = new Timer();
		timerTask = new alarmTask();
	}
	private void showClockDialog() {

		List<String> alarmList = new ArrayList<String>();
		alarmList.add("10分钟");
		alarmList.add("30分钟");
		alarmList.add("60分钟");
		alarmList.add("90分钟");
		alarmList.add("自定义");
		// The close entry is added only while a countdown runs, so it sits at index 5 and the
		// custom entry stays at index 4.
		if (isAlarm) {
			alarmList.add("关闭");
		}
		final MusicListDialog alarmDialog = new MusicListDialog(getActivity(), "选择时间",alarmList);
		alarmDialog.setItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					alarmNum = 10;
					startAlarm(alarmDialog);
					break;
				case 1:
					alarmNum = 30;
					startAlarm(alarmDialog);
					break;
				case 2:
					alarmNum = 60;
					startAlarm(alarmDialog);
					break;
				case 3:
					alarmNum = 90;
					startAlarm(alarmDialog);
					break;
				case 5:
					//如果是关闭定时
					canalAlarm(alarmDialog);
					break;
				// Reached by index 4, the custom entry.
				default:
					//如果是自定义的时间
					showCustomDialog(alarmDialog);
				}
			}

		});
		alarmDialog.show();
	}

	private void showCustomDialog(final MusicListDialog dialog) {

		final DialogEdit ed = new DialogEdit(getActivity(), "自定义时间", "");
		ed.setOnAcceptButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = ed.getEditContent();
				// Input of exactly "" or "0" is ignored and the list dialog stays open; any other
				// number starts the countdown.
				if (!num.equals("") && !num.equals("0")) {
					alarmNum = Integer.valueOf(num);
					startAlarm(dialog);
				}
			}
		});
		ed.show();
		ed.setEditType(InputType.TYPE_CLASS_NUMBER);
	}

	private void canalAlarm(final MusicListDialog dialog) {
		isAlarm = false;
		// Stops the running countdown; the label is reset, but alarmNum keeps its last value.
		timer.cancel();
		timer.purge();
		dialog.dismiss();
		alarmNumTv.setText("未开启");
	}

	private void startAlarm(MusicListDialog dialog) {
		dialog.dismiss();
		isAlarm = true;
		// A cancelled Timer cannot schedule again, so a new Timer and a new task are created each
		// time.
		timer.cancel();
		timer.purge();
		timer = null;
		timer = new Timer();
		timerTask = new alarmTask();
		// The first tick comes after one minute, then one every minute: with alarmNum 30, the
		// thirtieth tick, thirty minutes later, brings it to 0 and sends the close broadcast.
		timer.schedule(timerTask, 60000, 60000);
		alarmNumTv.setText(alarmNum + "分钟后退出");
		Toast.makeText(getActivity(), alarmNum + "分钟后退出", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Timer ticks run off the UI thread, so the label update is posted here; the Handler is bound
	 * to the thread that constructed the fragment.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				alarmNumTv.setText(alarmNum + "分钟后退出");
			}
		};

	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.slide_setting_fb_search:
			mainActivity.hideLeftMenu();
			mainActivity.searchMusic();
			break;
		case R.id.slide_setting_ll_aboutSoft:
			AboutFragment af=new AboutFragment();
			getActivity().getFragmentManager().beginTransaction().add(R.id.main_fl_ui, af).addToBackStack(null).commit();
			mainActivity.hideLeftMenu();
			break;
		
		case R.id.slide_setting_ll_timingAlarm:
			showClockDialog();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// A timer left running would close the app's next session.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	class alarmTask extends TimerTask {

		@Override
		public void run() {
			alarmNum--;
			handler.sendEmptyMessage(0);
			if (alarmNum == 0) {
				// Asks receivers of "closeDorteRo" to close the app, then cancels and clears the
				// timer so no further ticks run.
				mainActivity.sendBroadcast(new Intent("closeDorteRo"));
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
			}
		}
		
	}
}
