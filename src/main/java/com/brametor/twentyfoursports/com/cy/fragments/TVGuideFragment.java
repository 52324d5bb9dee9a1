/*
 * Shows a TV guide list with an optional banner ad above it, fed by a JSON feed whose URL comes
 * from remote config under the fragment's key. onActivityCreated starts a fetch when nothing is
 * cached for the key and subscribes tvGuideListener, which builds list rows from the response and,
 * if a banner entry is present, subscribes adListener and fetches the banner's RSS feed.
 * adListener then fills the ad area with an image or HTML and makes it clickable. Pull-to-refresh
 * refetches through the same key, and onDestroyView drops both subscriptions.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.TVGuideItem;
import com.brametor.twentyfoursports.com.cy.models.TVGuideWrapper;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.CustomRecyclerView;
import com.brametor.twentyfoursports.com.cy.utils.TVGuideRecyclerView;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.bumptech.glide.Glide;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TVGuideFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "TVGuideFragment";

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarDate;
    private View rootView;

    private FragmentActivity parentActivity;

    private CustomRecyclerView recyclerView;
    private TVGuideRecyclerView adapter;
    private CircularProgressView progressView;

    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout noResultsView;
    private LinearLayout errorView;

    /**
     * List rows built from the latest guide response; a fresh list is created on every response
     * and handed to a new adapter.
     */
    private ArrayList<TVGuideItem> items;
    /**
     * Banner entry from the latest response, or null when it had none; adListener reads its width
     * and height to size the ad.
     */
    private DecoupledArticleWrapper adItem = null;

    private LinearLayout adView;
    private View divider;
    private ImageView imageAd;
    private WebView webviewAd;

    /**
     * One string used three ways: the remote config key for the feed URL, the broadcaster topic,
     * and part of the ad RSS key.
     */
    private String key;

    /**
     * The key travels in the fragment arguments, so onCreateView can read it again when the view
     * is recreated.
     */
    public static TVGuideFragment newInstance(String key) {
        TVGuideFragment fragment = new TVGuideFragment();
        Bundle args = new Bundle();
        args.putSerializable("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tvguide, container, false);

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.title);
        toolbarDate = toolbar.findViewById(R.id.date);

        recyclerView = rootView.findViewById(R.id.recyclerView);

        adView = rootView.findViewById(R.id.parentLayout);
        imageAd = adView.findViewById(R.id.imageAd);
        webviewAd = adView.findViewById(R.id.webviewAd);
        divider = adView.findViewById(R.id.divider);
        // The divider inside the ad area stays hidden, and no other line here shows it again.
        divider.setVisibility(View.GONE);

        progressView = rootView.findViewById(R.id.progress_view);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        noResultsView = rootView.findViewById(R.id.no_results_layout);
        errorView = rootView.findViewById(R.id.errorView);

        // Depends on the fragment being built through newInstance; without arguments getArguments
        // returns null and this line throws.
        key = getArguments().getString("key");

        // Fields live on the fragment instance, so an adapter from an earlier view can still exist
        // here and is told to redraw.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        return rootView;
    }

    private void logEvent(String eventName){
        Bundle params = new Bundle();
        // Fetches the analytics instance on each call and logs the event with an empty parameter
        // bundle.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(parentActivity);
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for the listeners and onRefresh, which use it as their Context; onRefresh checks it
        // for null because it is set only here.
        parentActivity = getActivity();

        logEvent(getString(R.string.bottom_nav_tv_guide));

        // let the window draw the status bar background
        Window window = parentActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(Utils.getResourceColor(parentActivity, android.R.attr.colorPrimaryDark));

        toolbarTitle.setText(getString(R.string.bottom_nav_tv_guide));
        // The toolbar date row shows only for a non-null, non-empty date; otherwise it is cleared
        // and collapsed so it takes no space.
        String date = Utils.getTVGuideDate(parentActivity);
        if (date != null && date.length() > 0) {
            toolbarDate.setText(date);
            toolbarDate.setVisibility(View.VISIBLE);
        } else {
            toolbarDate.setText(null);
            toolbarDate.setVisibility(View.GONE);
        }

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh starts disabled and is enabled only once tvGuideListener handles the
        // first response, so a refresh cannot start before the first load finishes.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset),
                getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));

        // A fetch is started only when the broadcaster reports no cached response for this key.
        if (!(new JsonBroadcaster<TVGuideWrapper[]>().hasCachedResponse(key))) {
            String url = Cache.getFirebaseRemoteConfig().getString(key);
            new JsonFetcher<TVGuideWrapper[]>(parentActivity, key, url, TVGuideWrapper[].class, false).fetch(url);
        }

        // The subscription happens whether or not a fetch was started, so a cached response and a
        // fetched one reach the same listener.
        new JsonBroadcaster<TVGuideWrapper[]>().subscribe(key, tvGuideListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both subscriptions are removed when the view goes, because the listeners touch views
        // that belong to this view.
        if (key != null && key.length() > 0)
            new JsonBroadcaster<TVGuideWrapper[]>().unsubscribe(key, tvGuideListener);

        if (key != null && key.length() > 0)
            RssFetcher.unsubscribe("video_ad_key_" + key + "_1", adListener);
    }

    /*Responses*/
    private JsonResponseListener<TVGuideWrapper[]> tvGuideListener = new JsonResponseListener<TVGuideWrapper[]>() {
        @Override
        public void onResponseFinished(Response<TVGuideWrapper[]> response, Constants.DataStatus status) {
            // State from the previous response is reset before anything else, so old rows, an old
            // banner and an old click action never mix with the new ones.
            items = new ArrayList<>();
            adItem = null;
            adView.setOnClickListener(null);

            if (key != null && key.length() > 0)
                RssFetcher.unsubscribe("video_ad_key_" + key + "_1", adListener);

            progressView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);

            // Only OFFLINE and UNAVAILABLE return early, showing the error view or the empty view;
            // ONLINE and any other status go on to parse the response.
            if (status.equals(Constants.DataStatus.ONLINE)) {
                noResultsView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                imageAd.setVisibility(View.VISIBLE);
                webviewAd.setVisibility(View.VISIBLE);
            } else if (status.equals(Constants.DataStatus.OFFLINE)) {
                recyclerView.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
                noResultsView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                return;
            } else if (status.equals(Constants.DataStatus.UNAVAILABLE)) {
                recyclerView.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
                return;
            }

            // A null response or null array leaves items empty, which ends in the no-results
            // branch below.
            if (response != null && response.getResponse() != null) {
                List<TVGuideWrapper> dataList = Arrays.asList(response.getResponse());
                if (dataList != null && dataList.size() > 0) {
                    for (TVGuideWrapper wrapper : dataList) {
                        if (wrapper != null) {
                            // A wrapper with a competition becomes a row and its banner is
                            // ignored; the banner is read only when the competition is null.
                            if (wrapper.getCompetition() != null) {
                                TVGuideItem item = new TVGuideItem();
                                item.setTvgChannel(wrapper.getCompetition().getTvgChannel());
                                item.setTvgCompetition(wrapper.getCompetition().getTvgCompetition());
                                item.setTvgDescription(wrapper.getCompetition().getTvgDescription());
                                item.setTvgTime(wrapper.getCompetition().getTvgTime());

                                items.add(item);
                            } else if (wrapper.getBanner() != null) {
                                // The ad key is set only when the banner has a non-empty URL, and
                                // the same key is what adListener subscribes under.
                                if (wrapper.getBanner().getUrl() != null && wrapper.getBanner().getUrl().length() > 0) {
                                    wrapper.getBanner().setKey("video_ad_key_" + key + "_1");
                                }

                                // Each banner entry replaces adItem, so with several banners in
                                // one response only the last one is shown.
                                adItem = new DecoupledArticleWrapper();
                                adItem.setBannerVideoAd(wrapper.getBanner());
                            }
                        }
                    }
                }
            }

            // The ad area becomes visible only together with a non-empty list; with no rows it is
            // hidden even if a banner arrived.
            if (items != null && items.size() > 0) {
                noResultsView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                imageAd.setVisibility(View.VISIBLE);
                webviewAd.setVisibility(View.VISIBLE);

                // use a linear layout manager
                LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
                recyclerView.setLayoutManager(layoutManager);

                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                        DividerItemDecoration.VERTICAL);
                // One divider for the list; each refresh response would otherwise add another.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(dividerItemDecoration);
                }

                // specify an adapter
                adapter = new TVGuideRecyclerView(parentActivity, items, key);
                recyclerView.setAdapter(adapter);

                adapter.notifyDataSetChanged();

                if (adItem != null) {
                    // The listener is subscribed before the fetch starts, so it is already
                    // registered when the RSS result is published under this key.
                    RssFetcher.subscribe(adItem.getBannerVideoAd().getKey(), adListener);

                    // With a cached RSS result no request is made.
                    if (!RssFetcher.hasCachedResponse(adItem.getBannerVideoAd().getKey())) {
                        String url = adItem.getBannerVideoAd().getUrl();
                        new RssFetcher(parentActivity, adItem.getBannerVideoAd().getKey()).fetchRss(url);
                    }
                } else {
                    // Without a banner the whole ad area collapses.
                    adView.setVisibility(View.GONE);
                    imageAd.setVisibility(View.GONE);
                    webviewAd.setVisibility(View.GONE);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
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

    /**
     * Fills the ad area from the banner's RSS result; rssKey is not read, so any call to this
     * listener acts on the current adItem.
     */
    private RssFetcher.RssListener adListener = new RssFetcher.RssListener() {
        @Override
        public void onRssFinished(AdRss rss, Constants.DataStatus status, String rssKey) {
            // The old click action is removed first; a new one is always set at the end, even when
            // nothing is shown.
            adView.setOnClickListener(null);
            XmlDataItem dataItem;
            // An ad item is taken only from an ONLINE result with the full rss, data and item
            // chain; every other status or a gap in the chain hides both ad views below.
            if (status.equals(Constants.DataStatus.ONLINE)) {
                if (rss != null && rss.getData() != null && rss.getData().getItem() != null)
                    dataItem = rss.getData().getItem();
                else
                    dataItem = null;
            } else if (status.equals(Constants.DataStatus.OFFLINE)) {
                dataItem = null;
            } else if (status.equals(Constants.DataStatus.UNAVAILABLE)) {
                dataItem = null;
            } else {
                dataItem = null;
            }

            // params stays null when there is no banner, a size is missing or empty, or parsing
            // fails; the views then keep their current layout params.
            boolean isNarrowerThanScreen = false;
            RelativeLayout.LayoutParams params = null;
            if (adItem != null && adItem.getBannerVideoAd().getWidth() != null && adItem.getBannerVideoAd().getWidth().length() > 0
                    && adItem.getBannerVideoAd().getHeight() != null && adItem.getBannerVideoAd().getHeight().length() > 0) {
                // A width or height that is not a number throws here and is only logged, leaving
                // params null.
                try {
                    float width = Utils.convertDpToPixel(Float.parseFloat(adItem.getBannerVideoAd().getWidth()), parentActivity);
                    float height = Utils.convertDpToPixel(Float.parseFloat(adItem.getBannerVideoAd().getHeight()), parentActivity);

                    // Computed from the same width string as width, so it equals width.
                    float bannerWidth = Utils.convertDpToPixel(Float.parseFloat(adItem.getBannerVideoAd().getWidth()), parentActivity);
                    // isNarrowerThanScreen is true when the banner's converted width is narrower
                    // than the screen. For example, a width converting to 600 px on a 1080 px
                    // screen gives isNarrowerThanScreen true, so the exact converted size is used.
                    // A banner as wide as the screen or wider gets scaled instead.
                    if (bannerWidth >= Utils.getScreenWidth(parentActivity))
                        isNarrowerThanScreen = false;
                    else
                        isNarrowerThanScreen = true;

                    if (!isNarrowerThanScreen) {
                        // A banner at least as wide as the screen gets a size from
                        // Utils.calculateAccordingDeviceSize, taking the converted width and
                        // height as ints (decimals dropped).
                        Dimensions dimensions = Utils.calculateAccordingDeviceSize((int) width, (int) height, parentActivity);
                        params = new RelativeLayout.LayoutParams(dimensions.getWidth(), dimensions.getHeight());
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    } else {
                        // A narrower banner keeps its exact converted pixel size and is centred in
                        // its parent.
                        params = new RelativeLayout.LayoutParams((int) width, (int) height);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // The image source is picked in order: portrait image attribute, then image URL, then
            // portrait image element; the first non-empty one wins.
            if (dataItem != null) {
                if (dataItem.getPortraitImageUrlAttribute() != null && dataItem.getPortraitImageUrlAttribute().length() > 0) {
                    if (params != null)
                        imageAd.setLayoutParams(params);

                    Glide.with(parentActivity).load(dataItem.getPortraitImageUrlAttribute()).fitCenter().error(R.drawable.error_placeholder)
                            .dontAnimate().into(imageAd);
                    webviewAd.setVisibility(View.GONE);
                    imageAd.setVisibility(View.VISIBLE);
                } else if (dataItem.getImageUrl() != null && dataItem.getImageUrl().length() > 0) {
                    if (params != null)
                        imageAd.setLayoutParams(params);

                    Glide.with(parentActivity).load(dataItem.getImageUrl()).fitCenter().error(R.drawable.error_placeholder)
                            .dontAnimate().into(imageAd);
                    webviewAd.setVisibility(View.GONE);
                    imageAd.setVisibility(View.VISIBLE);
                } else if (dataItem.getPortraitImageUrlElement() != null && dataItem.getPortraitImageUrlElement().length() > 0) {
                    // An element containing "iframe" or "script" in any letter case is shown as
                    // HTML in the WebView; any other element text is loaded as an image URL.
                    if (dataItem.getPortraitImageUrlElement().toLowerCase().contains("iframe") ||
                            dataItem.getPortraitImageUrlElement().toLowerCase().contains("script")) {
                        webviewAd.getSettings().setJavaScriptEnabled(true);
                        webviewAd.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                        if (params != null)
                            webviewAd.setLayoutParams(params);
                        // A narrower banner is centred by the page style; a full-width one gets
                        // zero padding and margin so it fills the WebView edge to edge.
                        if (isNarrowerThanScreen)
                            webviewAd.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{margin:0 auto;" +
                                    "text-align:center;}</style></head><body>" + dataItem.getPortraitImageUrlElement()
                                    + "</body></html>", "text/html", "utf-8", null);
                        else
                            webviewAd.loadDataWithBaseURL(null, "<html><body style=\"padding: 0; margin: 0;\">" + dataItem.getPortraitImageUrlElement()
                                    + "</body></html>", "text/html", "utf-8", null);
                        imageAd.setVisibility(View.GONE);
                        webviewAd.setVisibility(View.VISIBLE);
                    } else {
                        if (params != null)
                            imageAd.setLayoutParams(params);

                        // Unlike the two image branches above, this load does not call fitCenter.
                        Glide.with(parentActivity).load(dataItem.getPortraitImageUrlElement()).error(R.drawable.error_placeholder)
                                .dontAnimate().into(imageAd);
                        webviewAd.setVisibility(View.GONE);
                        imageAd.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An item with none of the three image fields shows nothing.
                    imageAd.setVisibility(View.GONE);
                    webviewAd.setVisibility(View.GONE);
                }
            } else {
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
            }

            // A final copy of dataItem for the click handler below.
            final XmlDataItem finalXmlDataItem = dataItem;
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does anything only when one of the three image fields is non-empty,
                    // so a hidden ad never opens a link.
                    if (finalXmlDataItem != null &&
                            ((finalXmlDataItem.getPortraitImageUrlAttribute() != null
                                    && finalXmlDataItem.getPortraitImageUrlAttribute().length() > 0)
                                    || (finalXmlDataItem.getImageUrl() != null
                                    && finalXmlDataItem.getImageUrl().length() > 0)
                                    || (finalXmlDataItem.getPortraitImageUrlElement() != null
                                    && finalXmlDataItem.getPortraitImageUrlElement().length() > 0))
                            ) {
                        // The URL attribute is preferred over the URL element; with both empty the
                        // click does nothing.
                        if (finalXmlDataItem.getUrlAttribute() != null && finalXmlDataItem.getUrlAttribute().length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalXmlDataItem.getUrlAttribute()));
                            startActivity(intent);
                        } else if (finalXmlDataItem.getUrlElement() != null && finalXmlDataItem.getUrlElement().length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalXmlDataItem.getUrlElement()));
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    };

    /**
     * Fetches again without the cache check in onActivityCreated; the result arrives through
     * tvGuideListener, already subscribed under the same key.
     */
    @Override
    public void onRefresh() {
        // parentActivity is null until onActivityCreated runs; then no fetch is made and the
        // spinner is stopped at once.
        if (parentActivity != null) {
            String url = Cache.getFirebaseRemoteConfig().getString(key);
            new JsonFetcher<TVGuideWrapper[]>(parentActivity, key, url, TVGuideWrapper[].class, false).fetch(url);
        } else {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }

}
