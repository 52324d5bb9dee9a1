/*
 * Shows the user's favorite articles by broadcasting them under the fragment's key and embedding a
 * NewsFragment for the same key. The list comes from the hosting BaseActivity. When it is empty,
 * null, or the host is missing, null data with status UNAVAILABLE is broadcast instead. A Firebase
 * analytics event named after the favorites string is logged each time the activity is created.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.BaseActivity;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class FavoritesFragment extends BaseFragment {

	private static final String TAG = "FavoritesFragment";
	private FragmentActivity parentActivity;
	private FrameLayout fragmentContainer;
	private View rootView;
	private String key;

	public static FavoritesFragment newInstance(String key) {
		FavoritesFragment f = new FavoritesFragment();
		Bundle args = new Bundle();
		// The key is stored with putSerializable and read back with getString. This works because
		// the stored object is a String.
		args.putSerializable("key", key);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_favorites, container,
				false);
		fragmentContainer = rootView.findViewById(R.id.fragment_container);
		// Read here, before onActivityCreated uses it for the broadcast and the child fragment.
		key = getArguments().getString("key");
		return rootView;
	}

	private void logEvent(String eventName){
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(parentActivity);
		Bundle bundle = new Bundle();
		firebaseAnalytics.logEvent(eventName, bundle);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		parentActivity = this.getActivity();

		// logEvent uses parentActivity, so this must follow the assignment above.
		logEvent(getString(R.string.favorites));

		List<GeneralArticleWrapper> favoritesList = null;

		if (parentActivity != null) {
			// The host must be a BaseActivity, or this cast throws ClassCastException.
			favoritesList = ((BaseActivity) parentActivity)
					.prepareItemsForFavorites(parentActivity);
		}

		JsonBroadcaster<GeneralArticleWrapper[]> jsonBroadcaster = null;
		if (favoritesList != null && favoritesList.size() > 0) {
			// broadcast the favorite articles
			jsonBroadcaster = new JsonBroadcaster<GeneralArticleWrapper[]>();
			GeneralArticleWrapper[] newsArr = favoritesList
					.toArray(new GeneralArticleWrapper[favoritesList.size()]);
			// The data is broadcast before the NewsFragment for this key is created below.
			jsonBroadcaster.broadcast(key, newsArr, Constants.DataStatus.ONLINE);
		} else {
			jsonBroadcaster = new JsonBroadcaster<GeneralArticleWrapper[]>();
			jsonBroadcaster.broadcast(key, null, Constants.DataStatus.UNAVAILABLE);
		}

		NewsFragment fragment = NewsFragment.newInstance(key);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.commitAllowingStateLoss();
		fragmentContainer.setVisibility(View.VISIBLE);

	}

}
