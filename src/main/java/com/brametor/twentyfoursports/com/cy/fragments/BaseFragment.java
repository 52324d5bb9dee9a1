/*
 * Inflates the home layout and keeps its drawer layout and the host activity in private fields.
 * Subclasses that override onCreateView without calling super never run this inflation.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brametor.twentyfoursports.com.cy.R;

public class BaseFragment extends Fragment {

	private DrawerLayout drawerLayout;
	private FragmentActivity parentActivity;

	private View rootView;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public BaseFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		drawerLayout = rootView.findViewById(R.id.drawer_layout);
		return rootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		parentActivity = getActivity();
	}

}
