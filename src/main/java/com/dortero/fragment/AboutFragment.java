/*
 * Builds the about screen: it inflates the layout, colours the title bar with the saved main
 * colour, and closes when the back button pops the fragment back stack. The root view takes every
 * tap, so the screen underneath cannot be touched while this one covers it.
 */
package com.dortero.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortero.helper.SaveHelper;
import com.dortero.music.R;

/**
 * 关于软件
 */
public class AboutFragment extends Fragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// false, because the fragment manager attaches the returned view to container itself.
		view = inflater.inflate(R.layout.aboutsoft, container, false);
		// A null listener still makes the root clickable, so taps stop here instead of reaching
		// the screen beneath.
		view.setOnClickListener(null);
		// The colour saved under "mainColor" is read each time the view is created, so a new
		// colour shows the next time the screen opens.
		view.findViewById(R.id.about_ll_bar).setBackgroundColor(
				new SaveHelper(getActivity()).getInt("mainColor"));
		view.findViewById(R.id.about_bi_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// It was added on the back stack, so popping closes it.
						getFragmentManager().popBackStack();
					}
				});
		return view;
	}
}
