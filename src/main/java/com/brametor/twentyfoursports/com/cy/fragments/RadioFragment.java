/*
 * Shows a radio player screen with a toolbar title, a circular volume dial bound to the music
 * stream, a play/stop button whose clicks go to HomeActivity, and one ad banner. The fragment must
 * be built by newInstance, because onActivityCreated reads key, title and station from its
 * arguments and uses views that onCreateView has already looked up. onActivityCreated fetches the
 * radio feed JSON from a URL held in Firebase Remote Config under key (unless a cached response
 * exists) and subscribes radioFeedListener. That listener picks a banner, subscribes adListener
 * and fetches the banner's RSS, and adListener sizes and shows an image or WebView ad and makes it
 * clickable. HomeActivity pushes player errors, icon changes and volume changes through the three
 * listener interfaces, and onDestroyView drops both subscriptions and any pending handler work.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.models.AdRss;
import com.brametor.twentyfoursports.com.cy.models.DecoupledArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.Dimensions;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.RadioFeedWrapper;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.Station;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.bumptech.glide.Glide;
import com.devadvance.circularseekbar.CircularSeekBar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.List;

/**
 * Implements HomeActivity's three listener interfaces so the host can push player error, play/stop
 * icon and volume change events into this screen.
 */
public class RadioFragment extends BaseFragment implements HomeActivity.OnPlayerErrorListenable, HomeActivity.OnSetPlayButtonIconListenable, HomeActivity.OnSettingsContentListenable {

    private static final String TAG = RadioFragment.class.getSimpleName();

    /**
     * Serves as the Remote Config parameter name for the feed URL and as the broadcaster
     * subscription key, and the ad key "video_ad_key_" + key + "_1" is built from it.
     */
    private String key;
    private String title;
    private Station station;

    /**
     * Runs on the main looper; onDestroyView clears it so a pending dial setup cannot run after
     * the view is gone.
     */
    private Handler setProgressHandler;

    private View rootView;

    private Toolbar toolbar;

    private TextView toolbarTitle;

    //for ads
    private LinearLayout adView;
    /**
     * Holds the banner chosen from the latest feed response. It is reset to null on every
     * response, and adListener reads its width and height to size the ad.
     */
    private DecoupledArticleWrapper adItem = null;
    private ImageView imageAd;
    private WebView webviewAd;
    private View divider;
    //end ads

    private FragmentActivity parentActivity;

    /**
     * Taken from HomeActivity; every use is null-checked.
     */
    private AudioManager audioManager;
    private CircularSeekBar seekBar;
    private ImageView mediaButton;

    /**
     * onPlayerError shows this layout and hides controlLayout; nothing in this class reverses
     * that.
     */
    private RelativeLayout errorLayout;
    private RelativeLayout controlLayout;

    /**
     * Kept empty so the framework can recreate the fragment; all state travels in the arguments
     * Bundle.
     */
    public RadioFragment() {
    }

    /**
     * Stores the values in the arguments Bundle so they survive recreation; Station must be
     * Serializable for putSerializable.
     */
    public static RadioFragment newInstance(String key, String title, Station station) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("title", title);
        args.putSerializable("station", station);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only inflates and looks up views. All data wiring waits for onActivityCreated, which depends
     * on these fields being set first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_radio, container, false);

        seekBar = rootView.findViewById(R.id.seek_bar);
        mediaButton = rootView.findViewById(R.id.media_button);
        errorLayout = rootView.findViewById(R.id.error_layout);
        controlLayout = rootView.findViewById(R.id.control_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
        // The title TextView is looked up inside the toolbar rather than the root view.
        toolbarTitle = toolbar.findViewById(R.id.title);

        adView = rootView.findViewById(R.id.parentLayout);
        imageAd = adView.findViewById(R.id.imageAd);
        webviewAd = adView.findViewById(R.id.webviewAd);
        divider = adView.findViewById(R.id.divider);
        // The divider is hidden here and nothing in this class shows it again.
        divider.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Logs the event with an empty parameter bundle. parentActivity must already be set, so this
     * only works once onActivityCreated has assigned it.
     */
    private void logEvent(String name) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(parentActivity);
        firebaseAnalytics.logEvent(name, bundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before anything else because logEvent, the window setup and the fetchers all
        // use parentActivity.
        parentActivity = getActivity();
        logEvent(getString(R.string.toolbar_sporfm_str));
        // Expects the arguments that newInstance sets; without them getArguments returns null and
        // these reads throw.
        key = getArguments().getString("key");
        title = getArguments().getString("title");
        station = (Station)getArguments().getSerializable("station");

        Window window = parentActivity.getWindow();
        // The flag is needed for setStatusBarColor to take effect. The colour comes from the
        // theme's colorPrimaryDark attribute.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Utils.getResourceColor(parentActivity, android.R.attr.colorPrimaryDark));

        // A null or empty title leaves the layout's default toolbar text in place.
        if (title != null && title.length() > 0) {
            toolbarTitle.setText(title);
        }

        // The cast assumes the host is HomeActivity; any other host throws ClassCastException on
        // click.
        mediaButton.setOnClickListener(v -> {
            HomeActivity  homeActivity = (HomeActivity)parentActivity;
            homeActivity.playButtonClicked();
        });

        audioManager = ((HomeActivity)parentActivity).getAudioManager();
        setProgressHandler = new Handler(Looper.getMainLooper());

        // Posted rather than run inline, so it runs after this method returns. The dial is set to
        // the current music volume before the listener is attached, so this first setProgress is
        // not written back as a volume change.
        Runnable runnable = new Runnable() {
            @SuppressWarnings("deprecation")
            public void run() {
                if (seekBar != null && audioManager != null) {
                    int initialProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    seekBar.setProgress(initialProgress);
                    seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                            if (audioManager != null) {
                                // The dial value is passed straight in as the stream volume index,
                                // so progress 7 sets index 7, and FLAG_SHOW_UI shows the system
                                // volume panel. fromUser is not checked, so the programmatic
                                // setProgress in OnChangeCalled also arrives here.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(CircularSeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(CircularSeekBar seekBar) {
                        }
                    });
                }
            }
        };
        setProgressHandler.post(runnable);

        HomeActivity homeActivity = (HomeActivity)parentActivity;
        // Runs after the click listener is attached, so the host refreshes a button that is
        // already wired.
        homeActivity.reloadMediaButton();

        JsonBroadcaster<RadioFeedWrapper> jsonBroadcaster = new JsonBroadcaster<>();
        // The network fetch is skipped when the broadcaster already holds a response for key.
        // Otherwise the URL is the Remote Config string stored under key.
        if(!jsonBroadcaster.hasCachedResponse(key)) {
            String uri = Cache.getFirebaseRemoteConfig().getString(key);
            JsonFetcher<RadioFeedWrapper[]> jsonFetcher = new JsonFetcher<>(parentActivity, key, uri, RadioFeedWrapper[].class, false);
            jsonFetcher.fetch(uri);
        }

        jsonBroadcaster.subscribe(key, radioFeedListener);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both unsubscriptions need a non-empty key, because the feed key and the ad key are both
        // derived from it.
        if (key != null && key.length() > 0) {
            JsonBroadcaster<RadioFeedWrapper> jsonBroadcaster = new JsonBroadcaster<>();
            jsonBroadcaster.unsubscribe(key, radioFeedListener);
        }
        if (key != null && key.length() > 0) {
            RssFetcher.unsubscribe("video_ad_key_" + key + "_1", adListener);
        }
        if(setProgressHandler!=null){
            // A null token removes every pending callback and message, including the dial setup
            // runnable if it has not run yet.
            setProgressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handles each feed response. It clears the previous ad and its subscription, then acts on the
     * status: ONLINE shows the ad containers, OFFLINE and UNAVAILABLE hide them and stop, and any
     * other status leaves visibility unchanged and goes on to look for a banner.
     */
    private JsonResponseListener<RadioFeedWrapper[]> radioFeedListener = new JsonResponseListener<RadioFeedWrapper[]>(){
        @Override
        public void onResponseFinished(Response<RadioFeedWrapper[]> response, Constants.DataStatus dataStatus) {
            adItem = null;
            // Cleared first so a stale ad link cannot be opened while a new ad loads.
            adView.setOnClickListener(null);

            if(key!=null && key.length()>0) {
                // Drops any earlier ad subscription under the same key before a banner may
                // subscribe adListener again below, so repeated responses do not stack
                // registrations.
                RssFetcher.unsubscribe("video_ad_key_" + key + "_1", adListener);
            }

            if (dataStatus.equals(Constants.DataStatus.ONLINE)) {
                adView.setVisibility(View.VISIBLE);
                imageAd.setVisibility(View.VISIBLE);
                webviewAd.setVisibility(View.VISIBLE);
            }
            else if (dataStatus.equals(Constants.DataStatus.OFFLINE)) {
                // adView is made INVISIBLE so it keeps its space in the layout, while its children
                // are set to GONE.
                adView.setVisibility(View.INVISIBLE);
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
                return;
            }
            else if (dataStatus.equals(Constants.DataStatus.UNAVAILABLE)) {
                adView.setVisibility(View.INVISIBLE);
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
                return;
            }

            if (response != null && response.getResponse() != null) {
                List<RadioFeedWrapper> feedItems = Arrays.asList(response.getResponse());
                if (feedItems != null && feedItems.size() > 0) {
                    // Every item with a banner URL replaces adItem, so when several items carry
                    // banners only the last one is shown. A banner without a URL has no ad to fetch.
                    for (RadioFeedWrapper item: feedItems) {
                        if (item != null && item.getBanner()!=null) {
                            if (item.getBanner().getUrl() != null && item.getBanner().getUrl().length() > 0) {
                                // For example, a key of "radio" gives "video_ad_key_radio_1", the
                                // same string that the unsubscribe calls build.
                                String itemKey = "video_ad_key_" + key + "_1";
                                item.getBanner().setKey(itemKey);
                                adItem = new DecoupledArticleWrapper();
                                adItem.setBannerVideoAd(item.getBanner());
                            }
                        }

                    }
                }
            }

            if (adItem != null) {
                // Subscribes before fetching and fetches only when no RSS response is cached for
                // the ad key.
                RssFetcher.subscribe(adItem.getBannerVideoAd().getKey(), adListener);
                if (!RssFetcher.hasCachedResponse(adItem.getBannerVideoAd().getKey())) {
                    String uri = adItem.getBannerVideoAd().getUrl();
                    RssFetcher rssFetcher = new RssFetcher(parentActivity, adItem.getBannerVideoAd().getKey());
                    rssFetcher.fetchRss(uri);
                }
            }
            else {
                // No usable banner was found, so the ad area is hidden as in the offline case.
                adView.setVisibility(View.INVISIBLE);
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onPlayerError() {
        errorLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        mediaButton.setVisibility(View.GONE);
    }

    @Override
    public void OnSetPlayButtonIcon(boolean isSetPlay) {
        if (mediaButton != null) {
            if (isSetPlay) {
                mediaButton.setImageResource(R.drawable.ic_play_white);
            }
            else {
                mediaButton.setImageResource(R.drawable.ic_stop_white);
            }
        }
    }

    @Override
    public void OnChangeCalled() {
        // Re-reads the stream volume and moves the dial to it with animation, keeping the dial in
        // step with volume changes reported by the host.
        if (audioManager != null && seekBar != null) {
            int toProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            seekBar.setProgress(toProgress, true);
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private RssFetcher.RssListener adListener = new RssFetcher.RssListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onRssFinished(AdRss rss, Constants.DataStatus dataStatus, String rssKey) {
            adView.setOnClickListener(null);
            XmlDataItem item = null;
            // An item is taken only for ONLINE with non-null rss, data and item. Every other case
            // leaves item null, which hides both ad views below.
            if (dataStatus.equals(Constants.DataStatus.ONLINE)) {
                if (rss != null) {
                    if (rss != null && rss.getData() != null && rss.getData().getItem() != null) {
                        item = rss.getData().getItem();
                    }
                }
            }
            else if (dataStatus.equals(Constants.DataStatus.OFFLINE)) {
            }
            else if (dataStatus.equals(Constants.DataStatus.UNAVAILABLE)) {
            }
            RelativeLayout.LayoutParams params = null;
            boolean isWebViewOnFullSize = false;
            // Sizing happens only when adItem has non-empty width and height strings. Otherwise
            // params stays null and the views keep their current layout params.
            if (RadioFragment.this.adItem!=null &&
                    RadioFragment.this.adItem.getBannerVideoAd().getWidth()!=null
                    && RadioFragment.this.adItem.getBannerVideoAd().getWidth().length()>0 &&
                    RadioFragment.this.adItem.getBannerVideoAd().getHeight()!=null &&
                    RadioFragment.this.adItem.getBannerVideoAd().getHeight().length()>0) {
                try {
                    float width = Utils.convertDpToPixel(Float.parseFloat(RadioFragment.this.adItem.getBannerVideoAd().getWidth()), parentActivity);
                    float height = Utils.convertDpToPixel(Float.parseFloat(RadioFragment.this.adItem.getBannerVideoAd().getHeight()), parentActivity);
                    // A banner narrower than the screen keeps its converted size, centred. A wider
                    // one is resized by calculateAccordingDeviceSize before centring.
                    if (Utils.convertDpToPixel(Float.parseFloat(RadioFragment.this.adItem.getBannerVideoAd().getWidth()), parentActivity) < Utils.getScreenWidth(parentActivity)) {
                        // Despite its name, this is true only in the narrower-than-screen case,
                        // and it selects the centred HTML template further down.
                        isWebViewOnFullSize = true;
                        params = new RelativeLayout.LayoutParams((int) width, (int) height);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    }
                    else {
                        Dimensions dimensions = Utils.calculateAccordingDeviceSize((int)width, (int)height, parentActivity);
                        params = new RelativeLayout.LayoutParams(dimensions.getWidth(), dimensions.getHeight());
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            // Sources are tried in order: the portrait image attribute, then imageUrl, then the
            // portrait element. The first non-empty one wins.
            if (item != null) {
                if (item.getPortraitImageUrlAttribute() != null && item.getPortraitImageUrlAttribute().length() > 0) {
                    if (params != null) {
                        imageAd.setLayoutParams(params);
                    }

                    // Glide is bound to the activity, shows the error placeholder if the load
                    // fails, and skips the fade so the banner swaps in at once.
                    Glide.with(RadioFragment.this.parentActivity)
                            .load(item.getPortraitImageUrlAttribute())
                            .fitCenter()
                            .error(R.drawable.error_placeholder)
                            .dontAnimate()
                            .into(imageAd);
                    webviewAd.setVisibility(View.GONE);
                    imageAd.setVisibility(View.VISIBLE);
                }
                else if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
                    if (params != null) {
                        imageAd.setLayoutParams(params);
                    }

                    Glide.with(RadioFragment.this.parentActivity)
                            .load(item.getImageUrl())
                            .fitCenter()
                            .error(R.drawable.error_placeholder)
                            .dontAnimate()
                            .into(imageAd);
                    webviewAd.setVisibility(View.GONE);
                    imageAd.setVisibility(View.VISIBLE);
                }
                else if (item.getPortraitImageUrlElement() != null && item.getPortraitImageUrlElement().length() > 0) {
                    // The check ignores case, so "<IFRAME ...>" also counts as markup. Markup goes
                    // to the WebView with JavaScript enabled, and any other value is loaded as an
                    // image URL.
                    if (item.getPortraitImageUrlElement().toLowerCase().contains("iframe") ||
                            item.getPortraitImageUrlElement().toLowerCase().contains("script")) {
                        webviewAd.getSettings().setJavaScriptEnabled(true);
                        webviewAd.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        if (params != null) {
                            webviewAd.setLayoutParams(params);
                        }

                        if (isWebViewOnFullSize) {
                            // Narrow banners are centred horizontally by the body style. The null
                            // base URL means relative links in the markup have no origin to
                            // resolve against.
                            webviewAd.loadDataWithBaseURL(null, "<html>" +
                                    "<head>" +
                                    "<style type=\"text/css\">" +
                                    "body{margin:0 auto;" +
                                    "text-align:center;}" +
                                    "</style>" +
                                    "</head>" +
                                    "<body>" + item.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                        }
                        else {
                            // Wide banners fill the WebView edge to edge with no padding or
                            // margin.
                            webviewAd.loadDataWithBaseURL(null, "<html><body style=\"padding: 0; margin: 0;\">" + item.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                        }

                        imageAd.setVisibility(View.GONE);
                        webviewAd.setVisibility(View.VISIBLE);
                    }
                    else {
                        if (params != null) {
                            imageAd.setLayoutParams(params);
                        }

                        // Unlike the other two image branches, this one does not call fitCenter.
                        Glide.with(RadioFragment.this.parentActivity)
                                .load(item.getPortraitImageUrlElement())
                                .error(R.drawable.error_placeholder)
                                .dontAnimate()
                                .into(imageAd);

                        webviewAd.setVisibility(View.GONE);
                        imageAd.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // An item with no image source of any kind shows nothing.
                    imageAd.setVisibility(View.GONE);
                    webviewAd.setVisibility(View.GONE);
                }
            }
            else {
                imageAd.setVisibility(View.GONE);
                webviewAd.setVisibility(View.GONE);
            }

            // A final copy is needed because the anonymous click listener captures item.
            final XmlDataItem finalXmlDataItem = item;
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click opens a link only if the item had an image source. The URL attribute
                    // is preferred over the URL element, and the link opens through ACTION_VIEW.
                    if (finalXmlDataItem != null) {
                        if ((finalXmlDataItem.getPortraitImageUrlAttribute() != null &&
                                finalXmlDataItem.getPortraitImageUrlAttribute().length() > 0) ||
                                (finalXmlDataItem.getImageUrl() != null && finalXmlDataItem.getImageUrl().length() > 0) ||
                                (finalXmlDataItem.getPortraitImageUrlElement() != null &&
                                        finalXmlDataItem.getPortraitImageUrlElement().length() > 0) ) {
                            if (finalXmlDataItem.getUrlAttribute() != null && finalXmlDataItem.getUrlAttribute().length() > 0) {
                                Intent adintent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalXmlDataItem.getUrlAttribute()));
                                startActivity(adintent);
                            }
                            else if (finalXmlDataItem.getUrlElement() != null && finalXmlDataItem.getUrlElement().length() > 0) {
                                Intent adintent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalXmlDataItem.getUrlElement()));
                                startActivity(adintent);
                            }
                        }
                    }
                }
            });

        }
    };
}
