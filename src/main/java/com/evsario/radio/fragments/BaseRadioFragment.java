/*
 * Base fragment that gives subclasses their host activity cast to GmjActivity.
 */
package com.evsario.radio.fragments;

import android.support.v4.app.Fragment;

import com.evsario.gmj.GmjActivity;

public abstract class BaseRadioFragment extends Fragment {

	protected GmjActivity getGmjActivity() {
		return (GmjActivity) getActivity();
	}
}
