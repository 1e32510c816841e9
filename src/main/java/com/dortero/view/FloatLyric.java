/*
 * Mirrors lyric state into two TextViews for a floating lyric display. Each override lets
 * LyricView change its lines and current index first, then copies the current line and the one
 * after it into the views. LyricView.setLrcPath(String) calls noLyric and the File overload, so
 * loading a path through either method updates the TextViews as well.
 */
package com.dortero.view;

import android.widget.TextView;

import java.io.File;

/**
 * 桌面歌词：当前一句和下一句显示在两个TextView中。Parsing and line tracking are LyricView's;
 * this view is never drawn itself, it only copies the lines into the two TextViews.
 */
public class FloatLyric extends LyricView {
	private TextView playing;
	private TextView next;

	public FloatLyric(TextView playing, TextView next) {
		// No attributes, so the lyric settings take their defaults.
		super(playing.getContext(), null);
		this.playing = playing;
		this.next = next;
	}

	@Override
	public void setLrcPath(File file) throws Exception {
		super.setLrcPath(file);
		showLines();
	}

	@Override
	public void noLyric() {
		super.noLyric();
		showLines();
	}

	@Override
	public synchronized void changeCurrent(long time) {
		super.changeCurrent(time);
		showLines();
	}

	/**
	 * Calls setText directly, so these methods must run on the thread that owns the two TextViews.
	 */
	private void showLines() {
		if (mLrcs.isEmpty()) {
			playing.setText("没有歌词");
			next.setText("");
			return;
		}
		playing.setText(mLrcs.get(mCurrentLine));
		// On the last line, the second view is left blank.
		if (mCurrentLine + 1 < mLrcs.size()) {
			next.setText(mLrcs.get(mCurrentLine + 1));
		} else {
			next.setText("");
		}
	}
}
