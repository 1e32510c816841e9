/*
 * An empty Fragment subclass that declares no members of its own.
 */
package com.dortero.fragment;

import android.app.Fragment;

public class TimingFragment extends Fragment {
}
