/*
 * Shows a list of subject tags as selectable chips, saves the user's choice to shared preferences
 * and then notifies a listener. `newInstance` stores a key in the arguments, and
 * `onActivityCreated` reads it back and subscribes `subjectsListener` to a `JsonBroadcaster` under
 * it. That listener turns each response into one keyword group, pre-selects tags saved earlier
 * under "SUBSCRIBED_SUBJECTS", and installs a new `KeywordsAdapter`. The Done button is enabled
 * only while at least three chips are selected; pressing it stores the selection, deletes one
 * cached response and calls `onSubjectsSelectionFinished`. Pull-to-refresh starts a new
 * `JsonFetcher` request for the tags, and `onDestroyView` removes the subscription.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.interfaces.OnSubjectsSelectionListener;
import com.brametor.twentyfoursports.com.cy.models.DecoupledKeywordsWrapper;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.KeywordStatus;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.SubjectWrapper;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.CustomRecyclerView;
import com.brametor.twentyfoursports.com.cy.utils.KeywordsAdapter;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubjectsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = SubjectsFragment.class.getSimpleName();

    /**
     * Subscription key taken from the arguments in `onActivityCreated`; it stays null when no
     * arguments were supplied.
     */
    private String key;
    private FragmentActivity parentActivity;
    private LinearLayout subjectsSection;
    private CustomRecyclerView recyclerView;
    private CircularProgressView progressView;
    private KeywordsAdapter adapter;
    /**
     * Keyword groups built from the most recent response; the selection count behind the Done
     * button is read from here.
     */
    private List<DecoupledKeywordsWrapper> items;
    private TextView doneButton;
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Optional callback, invoked only after a selection has been saved; null means nothing is
     * notified.
     */
    private OnSubjectsSelectionListener subjectsSelectionListener;

    public SubjectsFragment() {
        // Required empty public constructor
    }

    /**
     * The key is stored with `putSerializable` and read back with `getString`, which works because
     * the stored value is a String.
     */
    public static SubjectsFragment newInstance(String key) {
        SubjectsFragment fragment = new SubjectsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_subjects, container, false);
        subjectsSection = rootView.findViewById(R.id.subjects_section);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressView = rootView.findViewById(R.id.progress_view);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        doneButton = rootView.findViewById(R.id.done_button);

        // The adapter is a field, so it can outlive a recreated view; in that case it is asked to
        // rebind its data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        return rootView;
    }

    /**
     * Sends an event with an empty parameter bundle; it needs `parentActivity`, so it may only run
     * after `onActivityCreated` has set it.
     */
    private void logEvent(String eventName) {
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(parentActivity).logEvent(eventName, params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = getActivity();

        // The event name is the localized screen title string.
        logEvent(getString(R.string.choose_subjects_title));

        if (getArguments() != null) {
            key = getArguments().getString("key");
        }

        // Collects each selected chip with a non-empty keyword and proceeds only when at least
        // three are collected. For example, four selected chips where one has an empty keyword
        // gives three strings, so `goToHome` runs; with two selected, the tap does nothing.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    List<DecoupledKeywordsWrapper> dataList = adapter.getItems();
                    List<String> itemsToStore = new ArrayList<>();
                    if (dataList != null && dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i) != null && dataList.get(i).getKeywords() != null
                                    && dataList.get(i).getKeywords().size() > 0) {
                                for (int j = 0; j < dataList.get(i).getKeywords().size(); j++) {
                                    if (dataList.get(i).getKeywords().get(j) != null &&
                                            dataList.get(i).getKeywords().get(j).isSelected() &&
                                            dataList.get(i).getKeywords().get(j).getKeyword() != null &&
                                            dataList.get(i).getKeywords().get(j).getKeyword().length() > 0){
                                        // Keywords are read from `items` at the same indices used
                                        // to walk the adapter's list.
                                        itemsToStore.add(items.get(i).getKeywords().get(j).getKeyword());
                                    }
                                }
                            }
                        }
                    }
                    if (itemsToStore.size() >= 3) {
                        goToHome(itemsToStore);
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // Swiping stays disabled until the first response arrives; `subjectsListener` turns it
        // back on.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setProgressViewOffset(false,
                getResources().getDimensionPixelSize(R.dimen.refresher_offset),
                getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(parentActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(parentActivity, linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        JsonBroadcaster<Object> jsonBroadcaster = new JsonBroadcaster<>();
        // Responses published under `key` reach `subjectsListener` from here on; the matching
        // unsubscribe is in `onDestroyView`.
        jsonBroadcaster.subscribe(key, subjectsListener);
    }

    public void setOnSubjectsSelectionListener(OnSubjectsSelectionListener subjectsSelectionListener) {
        this.subjectsSelectionListener = subjectsSelectionListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a non-null key is unsubscribed.
        if (key != null) {
            JsonBroadcaster<Object> jsonBroadcaster = new JsonBroadcaster<>();
            jsonBroadcaster.unsubscribe(key, subjectsListener);
        }
    }

    @Override
    public void onRefresh() {
        // The tags URL is the remote-config string under "TAGS_KEY", and the response is parsed as
        // a `SubjectWrapper[]`, the same type `subjectsListener` casts to. Without an activity no
        // request is made; the spinner is stopped and swiping stays enabled.
        if (parentActivity != null) {
            FirebaseRemoteConfig firebaseRemoteConfig = Cache.getFirebaseRemoteConfig();
            String tagsURL = firebaseRemoteConfig.getString("TAGS_KEY");
            JsonFetcher jsonFetcher = new JsonFetcher(parentActivity, "TAGS_KEY", tagsURL,
                    SubjectWrapper[].class, false);
            jsonFetcher.fetch(tagsURL);
        } else {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }

    /**
     * Runs on every chip toggle and recomputes the Done button's state, dimming it to 30% opacity
     * while fewer than three chips are selected.
     */
    private KeywordsAdapter.onChipCheckChangeListener chipCheckChangeListener = new KeywordsAdapter.onChipCheckChangeListener() {
        @Override
        public void onChipCheckedChange() {
            if (enableDoneButton()) {
                doneButton.setAlpha(1);
                doneButton.setEnabled(true);
                doneButton.setClickable(true);
            } else {
                doneButton.setAlpha(.3f);
                doneButton.setEnabled(false);
                doneButton.setClickable(false);
            }
        }
    };

    /**
     * Counts selected keywords across all groups, skipping null groups and null entries, and
     * returns true at three or more. For example, one group with selections true, false, true
     * gives 2, so the result is false. An empty or null `items` returns false.
     */
    private boolean enableDoneButton() {
        boolean result = false;
        if (items != null && items.size() > 0) {
            int totalSelected = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).getKeywords() != null
                        && items.get(i).getKeywords().size() > 0) {
                    for (int j = 0; j < items.get(i).getKeywords().size(); j++) {
                        if (items.get(i).getKeywords().get(j) != null && items.get(i).getKeywords().get(j).isSelected()) {
                            totalSelected++;
                        }
                    }
                }
            }
            if (totalSelected >= 3) {
                result = true;
            }
        }
        return result;
    }

    private JsonResponseListener subjectsListener = new JsonResponseListener() {
        @Override
        public void onResponseFinished(Response response, Constants.DataStatus dataStatus) {
            // The spinner is hidden and refreshing stops for every status. OFFLINE shows the error
            // view and UNAVAILABLE shows the no-results view, and both return early. ONLINE, and
            // any other status, goes on to build the list.
            progressView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
            if (dataStatus.equals(Constants.DataStatus.ONLINE)) {
                rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                subjectsSection.setVisibility(View.VISIBLE);
            } else if (dataStatus.equals(Constants.DataStatus.OFFLINE)) {
                subjectsSection.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.errorView).setVisibility(View.VISIBLE);
                return;
            } else if (dataStatus.equals(Constants.DataStatus.UNAVAILABLE)) {
                subjectsSection.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                rootView.findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
                return;
            }

            // A fresh list replaces the old one on each response, so earlier chip states are lost
            // except those restored from preferences below.
            items = new ArrayList<>();

            if (response != null && response.getResponse() != null) {
                // The cast assumes the payload is a `SubjectWrapper[]`, the type requested in
                // `onRefresh`.
                SubjectWrapper[] wrappers = (SubjectWrapper[]) response.getResponse();
                List<SubjectWrapper> tags = Arrays.asList(wrappers);
                if (tags != null && tags.size() > 0) {
                    // All tags go into a single untitled group. Its keyword list is created only
                    // when the first valid tag appears, so a response with no non-empty tag leaves
                    // it null and it is not added. For example, tags "Football", "", "Tennis" give
                    // two unselected keywords.
                    DecoupledKeywordsWrapper decoupledKeywordsWrapper = new DecoupledKeywordsWrapper();
                    decoupledKeywordsWrapper.setKeywords(null);
                    decoupledKeywordsWrapper.setTitle(null);
                    for (int i = 0; i < tags.size(); i++) {
                        if (tags.get(i) != null && tags.get(i).getTag() != null && tags.get(i).getTag().length() > 0) {
                            if (decoupledKeywordsWrapper.getKeywords() == null) {
                                decoupledKeywordsWrapper.setKeywords(new ArrayList<KeywordStatus>());
                            }
                            KeywordStatus keywordStatus = new KeywordStatus();
                            keywordStatus.setSelected(false);
                            keywordStatus.setKeyword(tags.get(i).getTag());
                            decoupledKeywordsWrapper.getKeywords().add(keywordStatus);
                        }
                    }

                    if (decoupledKeywordsWrapper.getKeywords() != null && decoupledKeywordsWrapper.getKeywords().size() > 0) {
                        items.add(decoupledKeywordsWrapper);
                    }
                }
            }

            if (items != null && items.size() > 0) {
                rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                subjectsSection.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(parentActivity);
                Set<String> tagsSet = sharedPreferences.getStringSet("SUBSCRIBED_SUBJECTS", null);
                // Pre-select the subjects the user already subscribed to
                if (tagsSet != null && tagsSet.size() > 0) {
                    // The saved set is copied into a list so it can be indexed. Each saved tag is
                    // compared with every keyword, and each match is marked selected, so duplicate
                    // keywords are all selected. Saved tags missing from the response are ignored.
                    List<String> tagsList = new ArrayList<>(tagsSet);
                    for (int i = 0; i < tagsList.size(); i++) {
                        if (tagsList.get(i) != null && tagsList.get(i).length() > 0) {
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j) != null && items.get(j).getKeywords() != null &&
                                        items.get(j).getKeywords().size() > 0) {
                                    for (int k = 0; k < items.get(j).getKeywords().size(); k++) {
                                        if (items.get(j).getKeywords().get(k).getKeyword() != null &&
                                                items.get(j).getKeywords().get(k).getKeyword().length() > 0 &&
                                                tagsList.get(i).equals(items.get(j).getKeywords().get(k).getKeyword())) {
                                            items.get(j).getKeywords().get(k).setSelected(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The button state is set after pre-selection, so a user whose three saved tags
                // are all still present can press Done at once.
                if (enableDoneButton()) {
                    doneButton.setAlpha(1);
                    doneButton.setEnabled(true);
                    doneButton.setClickable(true);
                } else {
                    doneButton.setAlpha(.3f);
                    doneButton.setEnabled(false);
                    doneButton.setClickable(false);
                }
                // A new adapter is built for each response and given the chip listener, so toggles
                // keep the button state current.
                adapter = new KeywordsAdapter(parentActivity, items, 20, chipCheckChangeListener);
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }
            } else {
                // A response with no usable tags is shown like UNAVAILABLE: the no-results view
                // appears and swiping is re-enabled.
                subjectsSection.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                rootView.findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
            }
        }
    };

    /**
     * A `HashSet` drops duplicate names, and `apply` writes the preferences in the background. The
     * cached response under "EIDISIS_MOU_KEY" is deleted before the listener is notified.
     */
    private void goToHome(List<String> selectedSubjects) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(parentActivity);
        Set<String> subjectsSet = new HashSet<>();
        subjectsSet.addAll(selectedSubjects);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putStringSet("SUBSCRIBED_SUBJECTS", subjectsSet);
        prefsEditor.apply();

        JsonBroadcaster<Object> jsonBroadcaster = new JsonBroadcaster<>();
        jsonBroadcaster.deleteCachedResponse("EIDISIS_MOU_KEY");

        if (subjectsSelectionListener != null) {
            subjectsSelectionListener.onSubjectsSelectionFinished();
        }
    }
}
