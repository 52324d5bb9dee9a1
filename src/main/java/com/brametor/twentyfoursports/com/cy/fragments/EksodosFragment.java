/*
 * Shows a list of places, either near the device's location (tab 0) or matching saved search
 * parameters (tab 1), with ad banners mixed into the rows. Each tab fetches JSON under its own key
 * ("PLACES_KEY" or "EXODOS_SEARCH_KEY"), and the single shared fetchEksodosListener is subscribed
 * only to the active tab's key. That listener hands the result to sortItemsByDistance and binds a
 * new EksodosAdapter. The location comes from a chain: a Dexter permission request, then
 * checkLocationServices, then requestLocationManually, then onLocationChanged, which stores the
 * first fix and starts or replays the fetch. selectedTabIndex and currentLocation are the shared
 * state that decides which path runs and when a new fetch is needed.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.EksodosFilterActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.models.DecoupledEksodosWrapper;
import com.brametor.twentyfoursports.com.cy.models.EksodosWrapper;
import com.brametor.twentyfoursports.com.cy.models.GeneralAdWrapper;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.KeywordsWrapper;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.EksodosAdapter;
import com.brametor.twentyfoursports.com.cy.utils.MyRecyclerViewHolder;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * The fragment is its own swipe-refresh listener and its own LocationListener;
 * requestLocationManually registers it with LocationManager, and onDestroyView removes it.
 */
public class EksodosFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LocationListener {

    private static final String TAG = "EksodosFragment";

    /**
     * Holds the host activity from onActivityCreated onward and stays null before that. Click
     * handlers, onRefresh and checkLocationServices test it before using it.
     */
    private FragmentActivity parentActivity;
    private View rootView;
    /**
     * A value of -1 means no tab is selected. onTabTapped ignores a tap on the tab that is already
     * selected, so callers reset this to -1 to force a reload.
     */
    private int selectedTabIndex = -1;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView mRecyclerView;
    private EksodosAdapter adapter;
    private CircularProgressView progressView;
    private Toolbar toolbar;
    private ImageView filterButton;
    private TextView toolbarTitle;
    private TextView toolbarDate;
    private TextView nearMeButton;
    private TextView searchButton;
    /**
     * Read from the arguments in onActivityCreated. It is passed to the adapter and becomes part
     * of each banner key, "video_ad_key_<key>_<n>"; without arguments it stays null and the key
     * text contains "null".
     */
    private String key;
    /**
     * Request code for the system location-settings screen. onActivityResult restarts the location
     * flow when that screen returns.
     */
    private static final int GPS_ENABLE_REQUEST = 0x1001;
    /**
     * Request code for the filter screen. onActivityResult acts on it only while the search tab is
     * selected.
     */
    private static final int FROM_FILTER_SCREEN_REQUEST = 3333;

    /**
     * A null value means no fix is held yet. onLocationChanged accepts a fix only while this is
     * null, so a refresh sets it back to null to accept a new position.
     */
    private Location currentLocation = null;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so the key
     * travels in the arguments Bundle set by newInstance and not through a constructor parameter.
     */
    public EksodosFragment() {

    }

    /**
     * Stores the key with putSerializable under "key". onActivityCreated reads it back with
     * getString, which returns it because the stored value is a String.
     */
    public static EksodosFragment newInstance(String key) {
        EksodosFragment fragment = new EksodosFragment();
        Bundle args = new Bundle();
        args.putSerializable("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets currentLocation and selectedTabIndex on every view creation, so a recreated view
     * starts with no fix and no tab. That is what lets the onTabTapped(0) call at the end of
     * onActivityCreated take effect.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_eksodos, container, false);
        currentLocation = null;
        selectedTabIndex = -1;
        progressView = rootView.findViewById(R.id.progress_view);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.title);
        toolbarDate= toolbar.findViewById(R.id.date);
        toolbarTitle.setText(R.string.bottom_nav_eksodos);
        nearMeButton = rootView.findViewById(R.id.near_me_button);
        searchButton = rootView.findViewById(R.id.search_button);
        filterButton = rootView.findViewById(R.id.filter_button);
        return rootView;
    }

    /**
     * Logs the event with an empty parameter bundle. It needs parentActivity, so it can only be
     * called after onActivityCreated assigns it.
     */
    private void logEvent(String eventName){
        Bundle bundle = new Bundle();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(parentActivity);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Wires the views once the activity exists. It sets parentActivity and the key first, because
     * the click handlers and onTabTapped(0) at the end depend on both.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = getActivity();
        logEvent(getString(R.string.bottom_nav_eksodos));
        if (getArguments() != null) {
            key = getArguments().getString("key");
        }
        Window window = parentActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Utils.getResourceColor(parentActivity, android.R.attr.colorPrimaryDark));
        String toolBarDate = Utils.getToolbarDate(parentActivity);
        // The date is shown only when it is non-empty. INVISIBLE, rather than GONE, keeps its
        // space in the toolbar layout.
        if(toolBarDate != null && toolBarDate.length() > 0){
            toolbarDate.setText(toolBarDate);
            toolbarDate.setVisibility(View.VISIBLE);
        }else{
            toolbarDate.setVisibility(View.INVISIBLE);
        }
        swipeRefresh.setColorSchemeColors(parentActivity.getResources().getColor(R.color.colorPrimary), parentActivity.getResources().getColor(R.color.colorPrimary), parentActivity.getResources().getColor(R.color.colorPrimary));
        mRecyclerView = rootView.findViewById(R.id.list_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        swipeRefresh.setOnRefreshListener(this);
        // This call replaces the three-colour scheme set a few lines above, so the refresh spinner
        // uses the accent colour.
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setEnabled(true);
        // The first argument (scale) is false; the spinner's start and end offsets come from
        // dimension resources.
        swipeRefresh.setProgressViewOffset(
                false, getResources().getDimensionPixelSize(
                        R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
        nearMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabTapped(0);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabTapped(1);
            }
        });
        // Hidden by default. onTabTapped shows it again only on the search tab, and only when
        // search parameters exist.
        filterButton.setVisibility(View.GONE);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fetch of the keyword list under "SEARCH_KEYWORDS_KEY" and opens the
                // filter screen with that same key as an extra. The filter screen's answer returns
                // through onActivityResult with FROM_FILTER_SCREEN_REQUEST.
                if(parentActivity != null){
                    String url = Cache.getFirebaseRemoteConfig().getString("SEARCH_KEYWORDS_KEY");
                    new JsonFetcher<KeywordsWrapper>(parentActivity, "SEARCH_KEYWORDS_KEY", url, KeywordsWrapper.class, false).fetch(url);
                    Intent goToFilterScreen = new Intent(parentActivity, EksodosFilterActivity.class);
                    goToFilterScreen.putExtra("key", "SEARCH_KEYWORDS_KEY");
                    startActivityForResult(goToFilterScreen, FROM_FILTER_SCREEN_REQUEST);
                }
            }
        });
        // selectedTabIndex is -1 here, so this call always proceeds and starts the near-me flow.
        onTabTapped(0);
    }

    /**
     * Switches tabs. It sets the button colours, moves the listener's subscription to the new
     * tab's key, and then either shows the loading state and fetches, shows an error state, or
     * opens the filter screen. Nothing happens when tabPosition equals the current selection.
     */
    private void onTabTapped(int tabPosition){
        if(tabPosition != selectedTabIndex){
            filterButton.setVisibility(View.GONE);
            selectedTabIndex = tabPosition;
            if (selectedTabIndex == 0) {
                activeButton(nearMeButton);
                inactiveButton(searchButton);
                // The same listener serves both tabs, so it is subscribed to this tab's key and
                // unsubscribed from the other. Without the unsubscribe, a late search response
                // could overwrite the near-me list.
                new JsonBroadcaster<EksodosWrapper[]>().subscribe("PLACES_KEY", fetchEksodosListener);
                new JsonBroadcaster<EksodosWrapper[]>().unsubscribe("EXODOS_SEARCH_KEY", fetchEksodosListener);
                // A fetch starts only when a location is known and no response is cached under
                // "PLACES_KEY"; with a cached response, no fetch is made here.
                if(currentLocation != null ){
                    if(!new JsonBroadcaster<EksodosWrapper[]>().hasCachedResponse("PLACES_KEY")){
                        rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                        rootView.findViewById(R.id.errorView_GPS).setVisibility(View.GONE);
                        rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        // Shows the progress view and disables swipe while loading, so a second
                        // refresh cannot start. fetchEksodosListener re-enables swipe when a
                        // response arrives.
                        progressView.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setEnabled(false);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        // Appends the coordinates as query parameters to the remote-config URL.
                        // For example, a latitude of 35.17 and a longitude of 33.36 give
                        // "<base>?lat=35.17&lon=33.36".
                        String placeRequestUrl = Cache.getFirebaseRemoteConfig().getString("PLACES_KEY") + "?lat=" + currentLocation.getLatitude() + "&lon=" + currentLocation.getLongitude();
                        new JsonFetcher<EksodosWrapper[]>(parentActivity, "PLACES_KEY", placeRequestUrl, EksodosWrapper[].class, false).fetch(placeRequestUrl);
                    }
                }else{
                    // With no fix, shows the GPS error view and starts the permission request. If
                    // that chain succeeds, it ends in onLocationChanged, which fetches the places.
                    progressView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView_GPS).setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    requestLocationPermission();
                }
            }else if(selectedTabIndex == 1){
                activeButton(searchButton);
                inactiveButton(nearMeButton);
                // Search parameters count as present when the term is non-empty or the keyword
                // list has at least one entry. For example, a null term with keywords ["x"]
                // passes, while an empty term with an empty list does not.
                if(Cache.getEksodosSearchParams() != null && ((Cache.getEksodosSearchParams().getSearchTerm() != null && Cache.getEksodosSearchParams().getSearchTerm().length() > 0) || (Cache.getEksodosSearchParams().getSearchKeywords() != null && Cache.getEksodosSearchParams().getSearchKeywords().size() > 0))){
                    filterButton.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView_GPS).setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    // Subscribes before checking the cache and fetching, so a response from the
                    // fetch below reaches the listener.
                    new JsonBroadcaster<EksodosWrapper[]>().subscribe("EXODOS_SEARCH_KEY", fetchEksodosListener);
                    new JsonBroadcaster<EksodosWrapper[]>().unsubscribe("PLACES_KEY", fetchEksodosListener);
                    if(!new JsonBroadcaster<EksodosWrapper[]>().hasCachedResponse("EXODOS_SEARCH_KEY")){
                        String searchRequestUrl = Cache.getFirebaseRemoteConfig().getString("EXODOS_SEARCH_KEY");
                        // The term and keywords are appended only when the remote-config base URL
                        // is non-empty; otherwise the value read from config is passed to the
                        // fetcher unchanged.
                        if(searchRequestUrl != null && searchRequestUrl.length() > 0){
                            String term = Cache.getEksodosSearchParams().getSearchTerm();
                            if(term != null && term.length() > 0){
                                // The term and each non-empty keyword are appended URL-encoded,
                                // each followed by a space. For example, term "a" with keywords
                                // ["b", "", "c"] appends "a b c " and skips the empty keyword.
                                searchRequestUrl = searchRequestUrl + Uri.encode(term) + " ";
                            }
                            List<String> keywords = Cache.getEksodosSearchParams().getSearchKeywords();
                            if(keywords != null && keywords.size() > 0){
                                for(int j = 0; j< keywords.size(); j++){
                                    if(keywords.get(j) != null && keywords.get(j).length() > 0){
                                        searchRequestUrl = searchRequestUrl + Uri.encode(keywords.get(j)) + " ";
                                    }
                                }
                            }
                        }
                        // The fetch runs only when nothing is cached under "EXODOS_SEARCH_KEY".
                        // onActivityResult deletes that cache entry when new filter settings
                        // arrive, which forces this path.
                        new JsonFetcher<EksodosWrapper[]>(parentActivity, "EXODOS_SEARCH_KEY", searchRequestUrl, EksodosWrapper[].class, false).fetch(searchRequestUrl);
                    }
                    // A location is also requested on the search tab, so search results can be
                    // sorted by distance. Once a fix arrives, onLocationChanged replays the cached
                    // search response.
                    if(currentLocation == null){
                        requestLocationPermission();
                    }
                }else{
                    // With no search parameters, the filter screen opens instead of a list. It
                    // uses the same keyword prefetch and request code as the filter button.
                    if(parentActivity != null){
                        String url = Cache.getFirebaseRemoteConfig().getString("SEARCH_KEYWORDS_KEY");
                        new JsonFetcher<KeywordsWrapper>(parentActivity, "SEARCH_KEYWORDS_KEY", url, KeywordsWrapper.class, false).fetch(url);
                        Intent goToFilterScreen = new Intent(parentActivity, EksodosFilterActivity.class);
                        goToFilterScreen.putExtra("key", "SEARCH_KEYWORDS_KEY");
                        startActivityForResult(goToFilterScreen, FROM_FILTER_SCREEN_REQUEST);
                    }
                }
            }
        }
    }

    /**
     * Tab 0 clears the fix and restarts the permission chain; the new fix then triggers a fresh
     * "PLACES_KEY" fetch in onLocationChanged. Tab 1 refetches the search without checking the
     * cache and also restarts location, so the results can be re-sorted against a new fix.
     */
    @Override
    public void onRefresh() {
        if (parentActivity != null) {
            if(selectedTabIndex == 0){
                currentLocation = null;
                requestLocationPermission();
            }else if(selectedTabIndex == 1){
                String searchRequestUrl = Cache.getFirebaseRemoteConfig().getString("EXODOS_SEARCH_KEY");
                if(searchRequestUrl != null && searchRequestUrl.length() > 0){
                    String term = Cache.getEksodosSearchParams().getSearchTerm();
                    if(term != null && term.length() > 0){
                        searchRequestUrl = searchRequestUrl + Uri.encode(term) + " ";
                    }
                    List<String> keywords = Cache.getEksodosSearchParams().getSearchKeywords();
                    if(keywords != null && keywords.size() > 0){
                        for(int j = 0; j< keywords.size(); j++){
                            if(keywords.get(j) != null && keywords.get(j).length() > 0){
                                searchRequestUrl = searchRequestUrl + Uri.encode(keywords.get(j)) + " ";
                            }
                        }
                    }
                }
                // Unlike onTabTapped, this fetch ignores any cached "EXODOS_SEARCH_KEY" response,
                // because the user asked for fresh data.
                new JsonFetcher<EksodosWrapper[]>(parentActivity, "EXODOS_SEARCH_KEY", searchRequestUrl, EksodosWrapper[].class, false).fetch(searchRequestUrl);
                currentLocation = null;
                requestLocationPermission();
            }
        } else {
            // Without an activity, no fetch is possible, so this only stops the spinner and leaves
            // swipe enabled for another try.
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
       }
    }

    /**
     * Handles responses for both tabs. It always clears the progress view and spinner first.
     * OFFLINE shows the error view and UNAVAILABLE shows the no-results view, and both return
     * early. Any other status falls through to building the list.
     */
    private JsonResponseListener fetchEksodosListener = new JsonResponseListener() {
        @Override
        public void onResponseFinished(Response data, Constants.DataStatus dataStatus) {
            progressView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
            if (!dataStatus.equals(Constants.DataStatus.ONLINE)) {
                if (dataStatus.equals(Constants.DataStatus.OFFLINE)) {
                    mRecyclerView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView_GPS).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView).setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    return;
                }
                if (dataStatus.equals(Constants.DataStatus.UNAVAILABLE)) {
                    mRecyclerView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView_GPS).setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Starts as an empty list, so a null response, a null payload or an empty array leads
            // to the no-results branch below.
            ArrayList<DecoupledEksodosWrapper> sortedList = new ArrayList<>();
            if(data != null && data.getResponse() != null){
                // The cast relies on both subscribed keys being fetched as EksodosWrapper[] in
                // this class.
                List<EksodosWrapper> incomingEksodosList = Arrays.asList((EksodosWrapper[]) data.getResponse());
                if (incomingEksodosList != null && incomingEksodosList.size() > 0) {
                    sortedList = sortItemsByDistance(incomingEksodosList);
                }
            }
            if (sortedList != null && sortedList.size() > 0) {
                rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                rootView.findViewById(R.id.errorView_GPS).setVisibility(View.GONE);
                rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
                swipeRefresh.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
                // A new adapter is built for each response. It receives the current fix, which may
                // be null, and the click listener that handles banner rows.
                adapter = new EksodosAdapter(parentActivity, sortedList, parentActivity.getSupportFragmentManager(), onItemClickListener, key, currentLocation);
                if(mRecyclerView != null){
                    mRecyclerView.setAdapter(adapter);
                }
            } else {
                mRecyclerView.setVisibility(View.GONE);
                rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                rootView.findViewById(R.id.errorView_GPS).setVisibility(View.GONE);
                rootView.findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
                swipeRefresh.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reacts only to banner rows. The banner must have a key, the adapter's ads map must hold an
     * item for that key, and that item must carry at least one of its three image URLs. It opens
     * the attribute URL if set, otherwise the element URL; any other row is ignored here.
     */
    private MyRecyclerViewHolder.OnItemClickListener onItemClickListener = new MyRecyclerViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(Object item, int position) {
            if (item != null) {
                DecoupledEksodosWrapper model = (DecoupledEksodosWrapper) item;
                // The key looked up here is the "video_ad_key_..." value that sortItemsByDistance
                // assigned to banners that have a URL. A banner without a URL has no key and is
                // never opened.
                if(model != null && model.getBannerVideoAd() != null && model.getBannerVideoAd().getKey() != null && model.getBannerVideoAd().getKey().length() > 0 && adapter != null && adapter.getAdsMap() != null){
                    XmlDataItem rssItem = adapter.getAdsMap().get(model.getBannerVideoAd().getKey());
                    if(rssItem != null && ((rssItem.getPortraitImageUrlAttribute() != null && rssItem.getPortraitImageUrlAttribute().length() > 0) || (rssItem.getImageUrl() != null && rssItem.getImageUrl().length() > 0) || (rssItem.getPortraitImageUrlElement() != null && rssItem.getPortraitImageUrlElement().length() > 0))){
                        if(rssItem.getUrlAttribute() != null && rssItem.getUrlAttribute().length() > 0){
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rssItem.getUrlAttribute()));
                            startActivity(browserIntent);
                        }else{
                            if(rssItem.getUrlElement() != null && rssItem.getUrlElement().length() > 0){
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rssItem.getUrlElement()));
                                startActivity(browserIntent);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Unsubscribes from both keys, so a response that arrives later does not touch views that no
     * longer exist. The adapter is released if one was built.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        new JsonBroadcaster<EksodosWrapper[]>().unsubscribe("PLACES_KEY", fetchEksodosListener);
        new JsonBroadcaster<EksodosWrapper[]>().unsubscribe("EXODOS_SEARCH_KEY", fetchEksodosListener);
        if(adapter != null){
            adapter.onDestroy();
        }
        // Location updates come to this fragment too; a new view requests them again.
        ((LocationManager) parentActivity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * Marks the selected tab with white text on a blue background. inactiveButton applies the
     * reverse colours, so the two are always called as a pair.
     */
    private void activeButton(TextView buttonView){
        if(buttonView != null) {
            buttonView.setTextColor(ContextCompat.getColor(parentActivity,R.color.white));
            buttonView.setBackgroundColor(ContextCompat.getColor(parentActivity,R.color.blue_text));
        }
    }

    private void inactiveButton(TextView buttonView){
        if(buttonView != null) {
            buttonView.setTextColor(ContextCompat.getColor(parentActivity,R.color.blue_text));
            buttonView.setBackgroundColor(ContextCompat.getColor(parentActivity,R.color.white));
        }
    }

    /**
     * The settings screen is handled whatever its result code: the fix is cleared and the
     * permission chain runs again. Filter results count only while the search tab is still
     * selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GPS_ENABLE_REQUEST) {
            currentLocation = null;
            requestLocationPermission();
        }else if(requestCode == FROM_FILTER_SCREEN_REQUEST && selectedTabIndex == 1){
            if(data != null){
                // Defaults to 0 when the extra is missing, which sends the user to the near-me
                // tab.
                int tabIndex = data.getIntExtra("selectedTab", 0);
                if(tabIndex == 1){
                    // Deleting the cached search makes onTabTapped(1) fetch again with the new
                    // parameters, instead of finding the old response cached.
                    new JsonBroadcaster<EksodosWrapper[]>().deleteCachedResponse("EXODOS_SEARCH_KEY");
                }
                // Resetting to -1 forces onTabTapped to act even when tabIndex equals the tab that
                // is already selected.
                selectedTabIndex = -1;
                onTabTapped(tabIndex);
            }else{
                selectedTabIndex = -1;
                // A result with no data falls back to the near-me tab.
                onTabTapped(0);
            }
        }
    }

    /**
     * Runs after the location permission is granted. If Utils reports GPS enabled, it requests a
     * fix and, on tab 0, shows the loading state. Otherwise it shows the GPS error view on tab 0
     * and offers a dialog that opens location settings with GPS_ENABLE_REQUEST.
     */
    private void checkLocationServices() {
        if (parentActivity != null) {
            if (Utils.isGpsEnabled(parentActivity)) {
                requestLocationManually();
                if (selectedTabIndex == 0) {
                    rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView_GPS).setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            } else {
                if (selectedTabIndex == 0) {
                    progressView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView_GPS).setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity, R.style.MyAlertDialogStyle);
                builder.setMessage(getString(R.string.enable_gps_msg));
                builder.setPositiveButton(getString(R.string.enable_gps), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Started for a result, so returning from settings goes to
                        // onActivityResult, which runs the permission and location chain again.
                        startActivityForResult(intent, GPS_ENABLE_REQUEST);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // getButton returns the dialog's buttons only after show() has created them, so
                // the button colours are set after the dialog is shown.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(parentActivity, R.color.colorAccent));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(parentActivity, R.color.colorAccent));
            }
        }
    }

    /**
     * Only the first fix is used while currentLocation is null; later updates from the registered
     * provider are ignored until a refresh or a returned result clears it. On tab 0 the fix starts
     * a places fetch. On the search tab, a cached ONLINE search response is broadcast again so the
     * listener can re-sort it by distance.
     */
    @Override
    public void onLocationChanged(Location loc) {
        if(currentLocation == null){
            currentLocation = loc;
            if(selectedTabIndex == 0){
                rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                rootView.findViewById(R.id.errorView_GPS).setVisibility(View.GONE);
                rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(false);
                swipeRefresh.setVisibility(View.VISIBLE);
                // Builds the same lat/lon query URL as onTabTapped. Here it does not check the
                // cache, because a new fix needs data for the new position.
                String placeRequestUrl = Cache.getFirebaseRemoteConfig().getString("PLACES_KEY") + "?lat=" + currentLocation.getLatitude() + "&lon=" + currentLocation.getLongitude();
                new JsonFetcher<EksodosWrapper[]>(parentActivity, "PLACES_KEY", placeRequestUrl, EksodosWrapper[].class, false).fetch(placeRequestUrl);
            }else{
                Response cachedResponse = new JsonBroadcaster<EksodosWrapper[]>().getCachedResponse("EXODOS_SEARCH_KEY");
                // Replays only a response that has a payload and ONLINE status; with no cached
                // search, nothing happens until the search fetch itself completes.
                if(cachedResponse != null && cachedResponse.getResponse() != null && cachedResponse.getStatus() == Constants.DataStatus.ONLINE){
                    rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                    rootView.findViewById(R.id.errorView_GPS).setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    // The broadcast reaches fetchEksodosListener while it is subscribed to
                    // "EXODOS_SEARCH_KEY", which is the case while the search tab is active.
                    new JsonBroadcaster<EksodosWrapper[]>().broadcast("EXODOS_SEARCH_KEY",(EksodosWrapper[]) cachedResponse.getResponse(), Constants.DataStatus.ONLINE);
                }
            }
        }
    }

    /**
     * This callback and the two after it are left empty. Only onLocationChanged drives the
     * fragment; provider state is checked in requestLocationManually.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Prefers the network provider and uses GPS only when network is off; if both are off, nothing
     * happens. It returns silently unless fine or coarse permission is held. It reads the last
     * known location, registers this fragment for updates, then passes a non-null last location to
     * onLocationChanged so the list can load without waiting for a new fix.
     */
    private void requestLocationManually(){
        LocationManager locationManager = (LocationManager)parentActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps_enabled || network_enabled) {
            if(network_enabled){
                if (ActivityCompat.checkSelfPermission(parentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(parentActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // Updates are requested no more often than every 15000 ms, and only after a move
                // of at least 1 metre. Registration comes before the cached fix is delivered, so
                // later fixes are not missed.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 1, this);
                if(location != null){
                    onLocationChanged(location);
                }
            }else {
                if (ActivityCompat.checkSelfPermission(parentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(parentActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 1, this);
                if(location != null){
                    onLocationChanged(location);
                }
            }
        }
    }

    /**
     * Asks for fine location through Dexter. Granted leads to checkLocationServices. Denied shows
     * a toast when the denial is permanent and, on tab 0, shows the GPS error view. When a
     * rationale is due, the request continues without showing one.
     */
    private void requestLocationPermission(){
        Dexter.withActivity(parentActivity)
                .withPermission(ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        checkLocationServices();
                    }
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            Toast.makeText(parentActivity, getResources().getString(R.string.denied_location_msg), Toast.LENGTH_LONG).show();
                        }
                        if (selectedTabIndex == 0) {
                            progressView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                            rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
                            rootView.findViewById(R.id.errorView_GPS).setVisibility(View.VISIBLE);
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setEnabled(true);
                            swipeRefresh.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * With a fix, computes each place's distance, sorts the places nearest first, and inserts
     * banners between them. Without a fix, it keeps the incoming order and leaves banners where
     * they are. Any exception is caught, and the list built so far is returned, which may be
     * empty.
     */
    private ArrayList<DecoupledEksodosWrapper> sortItemsByDistance(List<EksodosWrapper> listItems) {
        ArrayList<DecoupledEksodosWrapper> decoupledList = new ArrayList<>();
        try {
            if(currentLocation != null){
                if (listItems != null && listItems.size() > 0) {
                    for (int j = 0; j < listItems.size(); j++) {
                        if (listItems.get(j) != null && listItems.get(j).getEksodos() != null) {
                            // Both coordinates must be non-empty and accepted by
                            // Utils.tryParseDouble before Double.parseDouble is called on them.
                            if ((listItems.get(j).getEksodos().getLattitude() != null && listItems.get(j).getEksodos().getLattitude().length() > 0 && Utils.tryParseDouble(listItems.get(j).getEksodos().getLattitude()) && listItems.get(j).getEksodos().getLongitude() != null && listItems.get(j).getEksodos().getLongitude().length() > 0 && Utils.tryParseDouble(listItems.get(j).getEksodos().getLongitude()))) {
                                Location eksodosLocation = new Location("");
                                eksodosLocation.setLatitude(Double.parseDouble(listItems.get(j).getEksodos().getLattitude()));
                                eksodosLocation.setLongitude(Double.parseDouble(listItems.get(j).getEksodos().getLongitude()));
                                // The distance is stored on the model itself, so the comparator
                                // below can read it back.
                                double distance = Utils.calculateDistanceInMeters(parentActivity, currentLocation, eksodosLocation);
                                listItems.get(j).getEksodos().setMyCustomFieldDistance(distance);
                            } else {
                                // Places with missing or unparseable coordinates get
                                // Double.MAX_VALUE and sort after every place that has a real
                                // distance.
                                listItems.get(j).getEksodos().setMyCustomFieldDistance(Double.MAX_VALUE);
                            }
                        }
                    }
                    // Splits the input into places and banners. An entry holding both is counted
                    // as a place only, and its banner is dropped.
                    List<EksodosWrapper.EksodosModel> eksodosPosts = new ArrayList<>();
                    List<GeneralAdWrapper> listOfBannerToDisplay = new ArrayList<>();
                    if (listItems != null && listItems.size() > 0) {
                        for (int j = 0; j < listItems.size(); j++) {
                            if (listItems.get(j).getEksodos() != null) {
                                eksodosPosts.add(listItems.get(j).getEksodos());
                            } else if (listItems.get(j).getBanner() != null) {
                                listOfBannerToDisplay.add(listItems.get(j).getBanner());
                            }
                        }
                    }
                    if (eksodosPosts.size() > 0) {
                        // Sorts ascending by the stored distance. For example, distances of 800,
                        // 120 and MAX_VALUE come out in the order 120, 800, MAX_VALUE.
                        Collections.sort(eksodosPosts, new Comparator<EksodosWrapper.EksodosModel>() {
                            @Override
                            public int compare(EksodosWrapper.EksodosModel o1, EksodosWrapper.EksodosModel o2) {
                                return o1.getMyCustomFieldDistance().compareTo(o2.getMyCustomFieldDistance());
                            }
                        });

                        if (eksodosPosts.size() > 0) {
                            // bannerIndex points to the next banner not yet placed. counter
                            // numbers the banner keys from 1, across both inserted and appended
                            // banners. For example, 12 places and 3 banners give p0-p4, b0, p5-p9,
                            // b1, p10, p11, b2, with keys ending _1, _2 and _3 when all three
                            // banners have URLs.
                            int bannerIndex = 0;
                            int counter = 1;
                            for (int i = 0; i < eksodosPosts.size(); i++) {
                                // display a banner each 5 posts
                                if (i != 0 && i % 5 == 0 ) {
                                    if (listOfBannerToDisplay.size() > 0) {
                                        // add the next available banner
                                        for (int j = bannerIndex; j < listOfBannerToDisplay.size(); j++) {
                                            // Null banners are skipped while searching for the
                                            // next one. A banner without a URL is still placed,
                                            // but it gets no key and no RSS fetch, so item clicks
                                            // ignore it.
                                            if (listOfBannerToDisplay.get(j) != null) {
                                                if (listOfBannerToDisplay.get(j).getUrl() != null && listOfBannerToDisplay.get(j).getUrl().length() > 0) {
                                                    String key = "video_ad_key_" + this.key + "_" + counter;
                                                    counter++;
                                                    listOfBannerToDisplay.get(j).setKey(key);
                                                    // Banner keys depend only on the fragment key and
                                                    // the counter. A banner in the same position after a
                                                    // refresh reuses the same key, and its RSS is
                                                    // fetched only if nothing is cached under it yet.
                                                    if(!RssFetcher.hasCachedResponse(key)){
                                                        String url = listOfBannerToDisplay.get(j).getUrl();
                                                        new RssFetcher(parentActivity, key).fetchRss(url);
                                                    }
                                                }
                                                DecoupledEksodosWrapper bannerHolder = new DecoupledEksodosWrapper();
                                                bannerHolder.setBannerVideoAd(listOfBannerToDisplay.get(j));
                                                decoupledList.add(bannerHolder);
                                                // Moving past the placed banner means each banner is
                                                // inserted once. The break stops after one banner
                                                // per slot, and the append loop below continues from
                                                // this index.
                                                bannerIndex = j + 1;
                                                break;
                                            }
                                        }
                                    }
                                }
                                DecoupledEksodosWrapper eksodosHolder = new DecoupledEksodosWrapper();
                                eksodosHolder.setEksodos(eksodosPosts.get(i));
                                decoupledList.add(eksodosHolder);
                            }
                            // add the remaining banners at the end of the list
                            try {
                                if (listOfBannerToDisplay.size() > 0) {
                                    // Appends every banner still unplaced after the last slot. For
                                    // example, 4 places and 2 banners have no slot at index 5, so
                                    // both banners follow the four places.
                                    for (int z = bannerIndex; z < listOfBannerToDisplay.size(); z++) {
                                        if (listOfBannerToDisplay.get(z) != null) {
                                            if(listOfBannerToDisplay.get(z).getUrl() != null && listOfBannerToDisplay.get(z).getUrl().length() > 0 ){
                                                String key = "video_ad_key_" + this.key + "_" + counter;
                                                counter++;
                                                listOfBannerToDisplay.get(z).setKey(key);
                                                if(!RssFetcher.hasCachedResponse(key)){
                                                    String url = listOfBannerToDisplay.get(z).getUrl();
                                                    new RssFetcher(parentActivity, key).fetchRss(url);
                                                }
                                            }
                                            DecoupledEksodosWrapper bannerHolder = new DecoupledEksodosWrapper();
                                            bannerHolder.setBannerVideoAd(listOfBannerToDisplay.get(z));
                                            decoupledList.add(bannerHolder);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }else {
                // without a location the incoming order is kept
                if (listItems != null && listItems.size() > 0) {
                    // In this branch, keys also start at _1, and only banners with a URL consume a
                    // number.
                    int counter = 1;
                    for (int j = 0; j < listItems.size(); j++) {
                        if (listItems.get(j) != null && listItems.get(j).getEksodos() != null) {
                            DecoupledEksodosWrapper eksodosHolder = new DecoupledEksodosWrapper();
                            eksodosHolder.setEksodos(listItems.get(j).getEksodos());
                            decoupledList.add(eksodosHolder);
                        } else if (listItems.get(j) != null && listItems.get(j).getBanner() != null) {
                            if(listItems.get(j).getBanner().getUrl() != null && listItems.get(j).getBanner().getUrl().length() > 0) {
                                String key = "video_ad_key_" + this.key + "_" + counter;
                                counter++;
                                listItems.get(j).getBanner().setKey(key);
                                if(!RssFetcher.hasCachedResponse(key)){
                                    String url = listItems.get(j).getBanner().getUrl();
                                    new RssFetcher(parentActivity, key).fetchRss(url);
                                }
                            }
                            DecoupledEksodosWrapper bannerHolder = new DecoupledEksodosWrapper();
                            bannerHolder.setBannerVideoAd(listItems.get(j).getBanner());
                            decoupledList.add(bannerHolder);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Returns whatever was added before the failure, so the caller shows a partial list or
            // the no-results view.
            ex.printStackTrace();
        }
        return decoupledList;
    }
}
