/*
 * Shows a sports standings table whose JSON comes from a URL stored in Firebase Remote Config
 * under the fragment's key, plus an optional banner ad loaded through an RSS feed. onCreateView
 * binds the views and reads the key. onActivityCreated starts a fetch when nothing is cached and
 * subscribes rankingsListener to the JsonBroadcaster channel for that key. Each response rebuilds
 * items and adItem, draws the rows through setTable, and, when a banner was found, subscribes
 * adListener under the derived ad key. adListener then fills either the image or the WebView.
 * onDestroyView removes both subscriptions using the same keys.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.models.AdRss;
import com.brametor.twentyfoursports.com.cy.models.DecoupledArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.Dimensions;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.RankingsItem;
import com.brametor.twentyfoursports.com.cy.models.RankingsWrapper;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.bumptech.glide.Glide;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the SwipeRefreshLayout listener, so a pull-to-refresh calls onRefresh, which
 * refetches the rankings JSON.
 */
public class RankingsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = "RankingsFragment";

    /**
     * View references are bound once in onCreateView. Both listeners below read and toggle them,
     * so they must not run before the view is created.
     */
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private NestedScrollView nestedScrollView;
    private TableLayout table;
    private CircularProgressView progressView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout noResultsView;
    private LinearLayout errorView;
    private LinearLayout adView;
    private WebView webviewAd;
    private ImageView imageAd;
    private View divider;

    private View rootView;

    private FragmentActivity parentActivity;

    /**
     * Set from the fragment arguments. It names the Remote Config parameter that holds the data
     * URL, it is the JsonBroadcaster channel, and it is part of the ad key "video_ad_key_" + key +
     * "_1".
     */
    private String key;

    /**
     * Reset to null on every rankings response and set only when a wrapper without a standing
     * carries a banner. If several wrappers do, the last one wins. adListener reads its banner
     * width and height.
     */
    private DecoupledArticleWrapper adItem = null;
    /**
     * Rebuilt on every response. Once filled, index 0 holds the header row and the team rows
     * follow in response order.
     */
    private List<RankingsItem> items;

    /**
     * Stores the key with putSerializable. onCreateView reads it back with getString, which works
     * because the stored value is a String.
     */
    public static RankingsFragment newInstance(String key){
        RankingsFragment rankingsFragment = new RankingsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("key", key);
        rankingsFragment.setArguments(bundle);

        return rankingsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_rankings, container, false);

        toolbar = rootView.findViewById(R.id.toolbar);
        // The title TextView is looked up inside the toolbar, not the whole root view.
        toolbarTitle = toolbar.findViewById(R.id.title);

        nestedScrollView = rootView.findViewById(R.id.nestedScroll);
        table = rootView.findViewById(R.id.table);
        progressView = rootView.findViewById(R.id.progress_view);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        noResultsView = rootView.findViewById(R.id.no_results_layout);
        errorView = rootView.findViewById(R.id.errorView);
        adView = rootView.findViewById(R.id.parentLayout);
        // imageAd, webviewAd and divider are searched inside the ad container, so the layout must
        // nest them there.
        imageAd = adView.findViewById(R.id.imageAd);
        webviewAd = adView.findViewById(R.id.webviewAd);
        divider = adView.findViewById(R.id.divider);

        divider.setVisibility(View.GONE);

        // The key must be read here, before onActivityCreated uses it to fetch and subscribe. A
        // fragment not created through newInstance has no arguments.
        key = getArguments().getString("key");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cached as the Context for views, Glide, analytics and the fetchers. onRefresh checks it
        // for null before fetching.
        parentActivity = getActivity();

        logEvent(getString(R.string.bottom_nav_rankings));

        Window window = parentActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar takes the theme's colorPrimaryDark, resolved through
        // Utils.getResourceColor.
        window.setStatusBarColor(Utils.getResourceColor(parentActivity, android.R.attr.colorPrimaryDark));

        toolbarTitle.setText(getString(R.string.bottom_nav_rankings));

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh stays disabled until the first response reaches rankingsListener, which
        // enables it. This stops a pull before the initial load has answered.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));

        // A network fetch starts only when the broadcaster holds no response for this key. The
        // subscription below is made in both cases.
        if (!new JsonBroadcaster().hasCachedResponse(key)) {
            // The data URL is the Remote Config string value stored under the fragment's key.
            String url = Cache.getFirebaseRemoteConfig().getString(key);

            JsonFetcher<RankingsWrapper[]> jsonFetcher = new JsonFetcher<>(parentActivity, key, url, RankingsWrapper[].class, false);
            jsonFetcher.fetch(url);
        }
        new JsonBroadcaster<RankingsWrapper[]>().subscribe(key, rankingsListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Both unsubscribes use the same keys as the matching subscribes, so the listeners stop
        // touching this view after it is destroyed. They are skipped when the key is null or
        // empty.
        super.onDestroyView();

        if (key != null && key.length() > 0){
            JsonBroadcaster<RankingsWrapper[]> jsonBroadcaster = new JsonBroadcaster<RankingsWrapper[]>();
            jsonBroadcaster.unsubscribe(key, rankingsListener);
        }

        if (key != null && key.length() > 0){
            // This string must stay identical to the ad key built in rankingsListener, or
            // adListener would never be removed.
            RssFetcher.unsubscribe("video_ad_key_" + key + "_1", adListener);
        }
    }

    /**
     * Unlike the first load, a refresh always fetches and ignores any cached response. The result
     * comes back through rankingsListener, which clears the spinner. Without an activity, the
     * spinner is stopped here instead.
     */
    @Override
    public void onRefresh() {
        if (parentActivity != null){
            String url = Cache.getFirebaseRemoteConfig().getString(key);

            JsonFetcher<RankingsWrapper[]> jsonFetcher = new JsonFetcher<>(parentActivity, key, url, RankingsWrapper[].class, false);
            jsonFetcher.fetch(url);
        }
        else {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }

    /**
     * Set Main Data Table
     */
    private void setTable(){

        // Every item becomes one TableRow of four bold, black, centred TextViews: position, team,
        // matches and points. Item 0 is the header inserted by rankingsListener, so it uses the
        // rankings_header size. All other rows use rankings_row.
        for (int i = 0; i < items.size(); i++){
            TableRow tableRow;
            tableRow = new TableRow(parentActivity);

            TextView positionText = new TextView(parentActivity);
            positionText.setText(items.get(i).getPosition());
            positionText.setTextColor(Color.BLACK);
            positionText.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
            positionText.setTypeface(positionText.getTypeface(), Typeface.BOLD);
            if (i != 0){
                positionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rankings_row));
            }
            else {
                positionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rankings_header));
            }
            tableRow.addView(positionText);

            TextView teamText = new TextView(parentActivity);
            teamText.setText(items.get(i).getTeam());
            teamText.setTextColor(Color.BLACK);
            teamText.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
            teamText.setTypeface(teamText.getTypeface(), Typeface.BOLD);
            if (i != 0){
                teamText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rankings_row));
            }
            else {
                teamText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rankings_header));
            }
            tableRow.addView(teamText);

            TextView matchesText = new TextView(parentActivity);
            matchesText.setText(items.get(i).getMatches());
            matchesText.setTextColor(Color.BLACK);
            matchesText.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
            matchesText.setTypeface(matchesText.getTypeface(), Typeface.BOLD);
            if (i != 0){
                matchesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rankings_row));
            }
            else {
                matchesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rankings_header));
            }
            tableRow.addView(matchesText);

            TextView pointsText = new TextView(parentActivity);
            pointsText.setText(items.get(i).getPoints());
            pointsText.setTextColor(Color.BLACK);
            pointsText.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
            pointsText.setTypeface(pointsText.getTypeface(), Typeface.BOLD);
            if (i != 0){
                pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rankings_row));
            }
            else {
                pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rankings_header));
            }
            tableRow.addView(pointsText);

            // A full-width view 1 px tall with 15 px top and bottom margins follows each row. It
            // is coloured only between team rows and is transparent after the header and after the
            // last row, which keeps the spacing the same throughout. For example, with a header
            // and two teams, i=0 gets transparent, i=1 gets the divider colour and i=2 gets
            // transparent.
            table.addView(tableRow);

            if (i != 0 && i != items.size()-1){
                View horizontal_div = new View(parentActivity);
                TableLayout.LayoutParams div_params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                div_params.setMargins(0,15,0,15);
                horizontal_div.setLayoutParams(div_params);
                horizontal_div.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.menu_divider_color));
                table.addView(horizontal_div);
            }
            else {
                View horizontal_div = new View(parentActivity);
                TableLayout.LayoutParams div_params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                div_params.setMargins(0,15,0,15);
                horizontal_div.setLayoutParams(div_params);
                horizontal_div.setBackgroundColor(ContextCompat.getColor(parentActivity, android.R.color.transparent));
                table.addView(horizontal_div);
            }
        }
    }

    /**
     * Logs an analytics event with an empty parameter bundle. The only caller passes the rankings
     * tab title as the event name.
     */
    private void logEvent(String name) {
        Bundle params = new Bundle();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(parentActivity);
        firebaseAnalytics.logEvent(name, params);
    }

    /**
     * Receives the RSS result for the ad key. Only an ONLINE status with a non-null data item
     * produces a creative. Every other status, or missing data, leaves xmlItem null, and both ad
     * views end up hidden.
     */
    private RssFetcher.RssListener adListener = new RssFetcher.RssListener() {
        @Override
        public void onRssFinished(AdRss rss, Constants.DataStatus dataStatus, String rssKey) {
            // The previous click handler is cleared first, and a new one is set at the end for
            // this result.
            adView.setOnClickListener(null);

            final XmlDataItem xmlItem;

            if (dataStatus.equals(Constants.DataStatus.ONLINE)){
                if (rss != null && rss.getData() != null && rss.getData().getItem() != null){
                    xmlItem = rss.getData().getItem();
                }
                else {
                    xmlItem = null;
                }
            }
            else if (dataStatus.equals(Constants.DataStatus.OFFLINE)){
                xmlItem = null;
            }
            else if (dataStatus.equals(Constants.DataStatus.UNAVAILABLE)){
                xmlItem = null;
            }
            else {
                xmlItem = null;
            }

            RelativeLayout.LayoutParams params = null;

            boolean isWebViewBannerAdLayout = false;

            // Sizing applies only when the banner has non-empty width and height strings. They are
            // parsed and passed through Utils.convertDpToPixel. If the converted width is at least
            // the screen width, Utils.calculateAccordingDeviceSize picks the size and the flag
            // stays false. Otherwise the native size is kept and the flag becomes true. For
            // example, a converted 960×150 on a 1080-wide screen stays 960×150, centred, with the
            // flag true. A parse failure leaves params null, so the views keep their existing
            // layout params.
            if (adItem != null && adItem.getBannerVideoAd().getWidth() != null && adItem.getBannerVideoAd().getWidth().length() > 0 &&
                    adItem.getBannerVideoAd().getHeight() != null && adItem.getBannerVideoAd().getHeight().length() > 0) {
                try {
                    float width = Float.parseFloat(adItem.getBannerVideoAd().getWidth());
                    float height = Float.parseFloat(adItem.getBannerVideoAd().getHeight());

                    width = Utils.convertDpToPixel(width, parentActivity);
                    height = Utils.convertDpToPixel(height, parentActivity);

                    float originalWidth = width;
                    float originalHeight = height;

                    // Original Size
                    float realWidth = originalWidth;
                    float realHeight = originalHeight;

                    //Scale it to fit the width
                    if (realWidth >= Utils.getScreenWidth(parentActivity)) {

                        Dimensions dimensions = Utils.calculateAccordingDeviceSize((int) realWidth, (int) realHeight, parentActivity);

                        params = new RelativeLayout.LayoutParams(dimensions.getWidth(), dimensions.getHeight());
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        isWebViewBannerAdLayout = false;
                    } else {
                        params = new RelativeLayout.LayoutParams((int) realWidth, (int) realHeight);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        isWebViewBannerAdLayout = true;
                    }
                } catch (NumberFormatException ex){
                    ex.printStackTrace();
                }
            }

            // The creative source is chosen in this order: the portrait image attribute, then the
            // image URL, then the portrait element. Each is used only when it is non-empty.
            if (xmlItem != null) {
                if (xmlItem.getPortraitImageUrlAttribute() != null && xmlItem.getPortraitImageUrlAttribute().length() > 0){
                    if (params != null) {
                        imageAd.setLayoutParams(params);
                    }

                    Glide.with(parentActivity)
                            .load(xmlItem.getPortraitImageUrlAttribute())
                            .fitCenter()
                            .error(R.drawable.error_placeholder)
                            .dontAnimate()
                            .into(imageAd);

                    webviewAd.setVisibility(View.GONE);
                    imageAd.setVisibility(View.VISIBLE);
                }
                else if (xmlItem.getImageUrl() != null && xmlItem.getImageUrl().length() > 0){

                    if (params != null) {
                        imageAd.setLayoutParams(params);
                    }

                    Glide.with(parentActivity)
                            .load(xmlItem.getImageUrl())
                            .fitCenter()
                            .error(R.drawable.error_placeholder)
                            .dontAnimate()
                            .into(imageAd);

                    webviewAd.setVisibility(View.GONE);
                    imageAd.setVisibility(View.VISIBLE);
                }
                else if (xmlItem.getPortraitImageUrlElement() != null && xmlItem.getPortraitImageUrlElement().length() > 0){

                    // A portrait element containing "iframe" or "script", in any letter case, is
                    // treated as HTML markup for the WebView. Any other value is loaded by Glide
                    // as an image URL.
                    if (xmlItem.getPortraitImageUrlElement().toLowerCase().contains("iframe") ||
                            xmlItem.getPortraitImageUrlElement().toLowerCase().contains("script")) {
                        webviewAd.getSettings().setJavaScriptEnabled(true);
                        webviewAd.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                        if (params != null) {
                            webviewAd.setLayoutParams(params);
                        }

                        // A banner narrower than the screen is wrapped in a body centred with auto
                        // margins. A full-width one gets zero padding and margin so it fills the
                        // view.
                        if (isWebViewBannerAdLayout) {
                            String webviewData = "<html><head><style type=\"text/css\">body{margin:0 auto;" +
                                    "text-align:center;}</style></head><body>"
                                    + xmlItem.getPortraitImageUrlElement()
                                    + "</body></html>";
                            // The markup is loaded with a null base URL as UTF-8 HTML.
                            webviewAd.loadDataWithBaseURL(null, webviewData, "text/html", "utf-8", null);

                        } else {
                            webviewAd.loadDataWithBaseURL(null, "<html><body style=\"padding: 0; margin: 0;\">" + xmlItem.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                        }

                        imageAd.setVisibility(View.GONE);
                        webviewAd.setVisibility(View.VISIBLE);
                    } else {
                        if (params != null) {
                            imageAd.setLayoutParams(params);
                        }

                        Glide.with(parentActivity)
                                .load(xmlItem.getPortraitImageUrlElement())
                                .error(R.drawable.error_placeholder)
                                .dontAnimate()
                                .into(imageAd);

                        webviewAd.setVisibility(View.GONE);
                        imageAd.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    imageAd.setVisibility(View.GONE);
                    webviewAd.setVisibility(View.GONE);
                }
            }
            else {
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
            }

            // The handler captures this result's xmlItem. It opens the URL attribute, or else the
            // URL element, with ACTION_VIEW, but only when one of the three creative fields is
            // non-empty. Otherwise a tap does nothing.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (xmlItem != null && ((xmlItem.getPortraitImageUrlAttribute() != null && xmlItem.getPortraitImageUrlAttribute().length() > 0) ||
                            (xmlItem.getImageUrl() != null && xmlItem.getImageUrl().length() > 0) ||
                            (xmlItem.getPortraitImageUrlElement() != null && xmlItem.getPortraitImageUrlElement().length() > 0))) {

                        if (xmlItem.getUrlAttribute() != null && xmlItem.getUrlAttribute().length() > 0){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(xmlItem.getUrlAttribute()));
                            startActivity(intent);
                        }
                        else if (xmlItem.getUrlElement() != null && xmlItem.getUrlElement().length() > 0){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(xmlItem.getUrlElement()));
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    };

    /**
     * Handles every rankings result. It first clears the table, items, adItem and the ad click
     * handler, hides the progress view and enables pull-to-refresh. OFFLINE shows the error view
     * and UNAVAILABLE shows the no-results view, and both stop there. ONLINE, or any other status,
     * goes on to parse the response.
     */
    private JsonResponseListener rankingsListener = new JsonResponseListener<RankingsWrapper[]>() {
        @Override
        public void onResponseFinished(Response<RankingsWrapper[]> response, Constants.DataStatus dataStatus) {
            table.removeAllViews();
            items = new ArrayList<>();
            adItem = null;
            adView.setOnClickListener(null);

            if (key != null && key.length() > 0) {
                // The old ad subscription is dropped before this response may subscribe again
                // further down, so adListener is not registered twice for the same key.
                RssFetcher.unsubscribe("video_ad_key_" + key + "_1", adListener);
            }

            progressView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);

            if (dataStatus.equals(Constants.DataStatus.ONLINE)){
                noResultsView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                table.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                imageAd.setVisibility(View.VISIBLE);
                webviewAd.setVisibility(View.VISIBLE);
            }
            else if (dataStatus.equals(Constants.DataStatus.OFFLINE)){
                nestedScrollView.setVisibility(View.GONE);
                table.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
                noResultsView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                return;
            }
            else if (dataStatus.equals(Constants.DataStatus.UNAVAILABLE)){
                nestedScrollView.setVisibility(View.GONE);
                table.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
                return;
            }

            // Each wrapper with a standing becomes a row item. A wrapper without a standing but
            // with a banner becomes adItem. Wrappers with neither, and null wrappers, are skipped.
            if (response != null && response.getResponse() != null) {
                List<RankingsWrapper> rankingsWrappers = Arrays.asList(response.getResponse());
                if (rankingsWrappers != null && rankingsWrappers.size() > 0) {
                    for (RankingsWrapper wrapper : rankingsWrappers) {
                        if (wrapper != null) {
                            if (wrapper.getStanding() != null){
                                RankingsItem rankingsItem = new RankingsItem();
                                rankingsItem.setPosition(wrapper.getStanding().getStaPosition());
                                rankingsItem.setTeam(wrapper.getStanding().getStaTeam());
                                rankingsItem.setMatches(wrapper.getStanding().getStaMatches());
                                rankingsItem.setPoints(wrapper.getStanding().getStaPoints());
                                items.add(rankingsItem);
                            }
                            else {
                                if (wrapper.getBanner() != null) {
                                    // The ad key is assigned only when the banner URL is
                                    // non-empty. adItem is still set when it is empty.
                                    if (wrapper.getBanner().getUrl() != null && wrapper.getBanner().getUrl().length() > 0) {
                                        String adKey = "video_ad_key_" + key + "_1";
                                        wrapper.getBanner().setKey(adKey);
                                    }

                                    adItem = new DecoupledArticleWrapper();
                                    adItem.setBannerVideoAd(wrapper.getBanner());
                                }
                            }
                        }
                    }
                }
            }

            // The localized header row is inserted at index 0 only when at least one standing was
            // parsed. setTable relies on that index for its header styling.
            if (items != null && items.size() > 0) {
                RankingsItem header = new RankingsItem();
                header.setPosition(getString(R.string.position));
                header.setTeam(getString(R.string.team));
                header.setMatches(getString(R.string.agwnistiki));
                header.setPoints(getString(R.string.points));
                items.add(0, header);

                noResultsView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                table.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                imageAd.setVisibility(View.VISIBLE);
                webviewAd.setVisibility(View.VISIBLE);

                setTable();

                if (adItem != null) {
                    // adListener is subscribed under the banner's key before any fetch. The RSS
                    // feed is fetched only when no cached response exists for that key.
                    RssFetcher.subscribe(adItem.getBannerVideoAd().getKey(), adListener);

                    if (!RssFetcher.hasCachedResponse(adItem.getBannerVideoAd().getKey())) {
                        String url = adItem.getBannerVideoAd().getUrl();
                        RssFetcher fetcher = new RssFetcher(parentActivity, adItem.getBannerVideoAd().getKey());
                        fetcher.fetchRss(url);
                    }
                }
                else {
                    // Without a banner, the ad container and both creative views stay hidden.
                    adView.setVisibility(View.GONE);
                    imageAd.setVisibility(View.GONE);
                    webviewAd.setVisibility(View.GONE);
                }
            }
            else {
                // No standings rows were found, so the no-results view replaces the table and the
                // ad.
                nestedScrollView.setVisibility(View.GONE);
                table.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
            }
        }
    };
}
