/*
 * Feeds a RecyclerView from a list of DecoupledEksodosWrapper items, where each row is either a
 * place listing or a banner ad slot. The constructor subscribes adListener with RssFetcher for
 * each non-empty ad key found in the items and puts a null entry per key into adsMap. When a fetch
 * finishes, the listener stores the result and rebinds the rows. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it, reading
 * adsMap for ad rows and currentLocation for distances and map links. The host must call onDestroy
 * to remove the subscriptions.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.models.AdRss;
import com.brametor.twentyfoursports.com.cy.models.DecoupledEksodosWrapper;
import com.brametor.twentyfoursports.com.cy.models.Dimensions;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EksodosAdapter extends RecyclerView.Adapter<MyRecyclerViewHolder> {
    private static final String TAG = "EksodosAdapter";
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the two must stay distinct.
     */
    private static final int EKSODOS_ROW = 0;
    private static final int VIDEO_AD_ROW = 1;
    private final Context context;
    private ArrayList<DecoupledEksodosWrapper> items;
    private FragmentManager fragmentManager;
    private MyRecyclerViewHolder.OnItemClickListener listener;
    private String key;
    /**
     * Maps an ad key to its fetched ad item. A null value means the ad is still pending or its
     * fetch gave nothing. The key set also serves as the list of subscriptions that onDestroy
     * removes.
     */
    private Map<String, XmlDataItem> adsMap = new HashMap<>();
    /**
     * When null, distance labels are hidden and the map button opens with no start point.
     */
    private Location currentLocation = null;

    /**
     * Runs once per subscribed key, and rebinds the rows so that a row bound before its ad
     * arrived shows the ad.
     */
    private RssFetcher.RssListener adListener = new RssFetcher.RssListener() {
        @Override
        public void onRssFinished(AdRss data, Constants.DataStatus status, String key) {
            // Stays null unless the status is ONLINE and the whole data, data, item chain is
            // present. Any other status therefore clears the slot, and the row hides its ad.
            XmlDataItem ad = null;
            if (status.equals(Constants.DataStatus.ONLINE)) {
                if (data != null && data.getData() != null && data.getData().getItem() != null) {
                    ad = data.getData().getItem();
                }
            } else if (status.equals(Constants.DataStatus.OFFLINE)) {
            } else if (status.equals(Constants.DataStatus.UNAVAILABLE)) {
            }
            // Storing null instead of removing the entry keeps the key in adsMap, so onDestroy
            // still unsubscribes it.
            adsMap.put(key, ad);
            // The listener does not know which positions use this key, so all rows are rebound,
            // not only the ones showing this ad.
            notifyDataSetChanged();
        }
    };

    /**
     * Returns the live map, not a copy, so callers see ads that are stored later.
     */
    public Map<String, XmlDataItem> getAdsMap() {
        return adsMap;
    }

    /**
     * Unsubscribes the listener for each key in adsMap, which holds every subscribed key. Call it
     * when the host is torn down.
     */
    public void onDestroy() {
        if (adsMap != null && adsMap.keySet() != null) {
            for (String key : adsMap.keySet()) {
                // Passes the same adListener instance the constructor subscribed with.
                RssFetcher.unsubscribe(key, adListener);
            }
        }
    }

    // data is passed into the constructor
    public EksodosAdapter(Context context, ArrayList<DecoupledEksodosWrapper> items, FragmentManager fragmentManager, MyRecyclerViewHolder.OnItemClickListener listener, String key, Location currentLocation) {
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.key = key;
        this.currentLocation = currentLocation;

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Only rows with a non-empty banner ad key are subscribed. Several rows that share
                // a key produce one adsMap entry, and all of them show the same ad.
                if (items.get(i).getBannerVideoAd() != null && items.get(i).getBannerVideoAd().getKey() != null && items.get(i).getBannerVideoAd().getKey().length() > 0) {
                    // The null entry goes in before subscribing. A row bound before the result
                    // arrives finds null and hides its ad views. If subscribe delivers a result at
                    // once, this put cannot overwrite the listener's value.
                    adsMap.put(items.get(i).getBannerVideoAd().getKey(), null);
                    RssFetcher.subscribe(items.get(i).getBannerVideoAd().getKey(), adListener);
                }
            }
        }
    }

    // Returns the type of the views according to the given position
    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            // A listing wins over an ad when a wrapper holds both. A null item, or one holding
            // neither, counts as a listing row, which onBindViewHolder then leaves unfilled.
            DecoupledEksodosWrapper item = items.get(position);
            if (item != null) {
                if (item.getEksodos() != null) {
                    return EKSODOS_ROW;
                } else if (item.getBannerVideoAd() != null) {
                    return VIDEO_AD_ROW;
                }
            }
        }
        return EKSODOS_ROW;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // inflates the row layout from xml when needed
    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyRecyclerViewHolder holder = null;
        View v;

        if (viewType == EKSODOS_ROW) {
            // Rows are inflated with attachToRoot false because the RecyclerView attaches each row
            // itself.
            v = LayoutInflater.from(context).inflate(R.layout.eksodos_cell, parent, false);
            holder = new MyRecyclerViewHolder.EksodosRecyclerViewHolder(v);
        } else if (viewType == VIDEO_AD_ROW) {
            v = LayoutInflater.from(context).inflate(R.layout.video_ad_cell, parent, false);
            holder = new MyRecyclerViewHolder.VideoAdRecyclerViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.eksodos_cell, parent, false);
            holder = new MyRecyclerViewHolder.EksodosRecyclerViewHolder(v);
        }
        return holder;
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(MyRecyclerViewHolder holder, int position) {
        final DecoupledEksodosWrapper item = items.get(position);
        // The holder's own bind runs for every row, before the type-specific filling below.
        holder.bind(items.get(position), listener);

        // Recomputing the type gives the same answer the holder was created for, so the cast below
        // matches the holder class.
        if (getItemViewType(position) == EKSODOS_ROW) {
            MyRecyclerViewHolder.EksodosRecyclerViewHolder eksodosRecyclerViewHolder = (MyRecyclerViewHolder.EksodosRecyclerViewHolder) holder;
            if (item != null && item.getEksodos() != null) {
                // Each field below sets both its value and its visibility in every branch, because
                // holders are recycled. A branch that only showed a view would let a reused row
                // keep the previous place's image, text or click listener.
                if (item.getEksodos().getPictureUrl() != null && item.getEksodos().getPictureUrl().length() > 0) {
                    Glide.with(context).load(item.getEksodos().getPictureUrl()).error(R.drawable.error_placeholder).into(eksodosRecyclerViewHolder.image);
                    eksodosRecyclerViewHolder.image.setVisibility(View.VISIBLE);
                } else {
                    eksodosRecyclerViewHolder.image.setVisibility(View.GONE);
                }
                if (item.getEksodos().getName() != null && item.getEksodos().getName().length() > 0) {
                    // Name, address and district may carry HTML markup or entities, so they are
                    // rendered through Html.fromHtml rather than set as raw text.
                    eksodosRecyclerViewHolder.name.setText(Html.fromHtml(item.getEksodos().getName()));
                    eksodosRecyclerViewHolder.name.setVisibility(View.VISIBLE);
                } else {
                    eksodosRecyclerViewHolder.name.setVisibility(View.GONE);
                }
                if (item.getEksodos().getWizRating() != null && item.getEksodos().getWizRating().length() > 0) {
                    eksodosRecyclerViewHolder.rating.setText(item.getEksodos().getWizRating());
                    eksodosRecyclerViewHolder.rating.setVisibility(View.VISIBLE);
                } else {
                    eksodosRecyclerViewHolder.rating.setVisibility(View.GONE);
                }
                if (item.getEksodos().getKeywords() != null && item.getEksodos().getKeywords().length() > 0) {
                    // Keywords are decoded from HTML first, then split on exactly a comma followed
                    // by a space, so "Pizza,Pasta" stays one chip. Example: "Pizza, Pasta, , Wine,
                    // Beer" yields five parts; the empty part is skipped, and the chips are Pizza,
                    // Pasta and Wine.
                    List<String> keywordsList = Arrays.asList(Html.fromHtml(item.getEksodos().getKeywords()).toString().split(", "));
                    if (keywordsList != null && keywordsList.size() > 0) {
                        // A recycled row still holds the chips of the place it showed before.
                        eksodosRecyclerViewHolder.tags.removeAllViews();
                        int i = 0;
                        for (String keyword : keywordsList) {
                            if (keyword != null && keyword.length() > 0) {
                                // The cap is checked only for non-empty keywords, so i counts the
                                // chips actually added and at most three are shown.
                                if (i == 3) {
                                    break;
                                }
                                TextView tagView = new TextView(context);
                                tagView.setText(keyword);
                                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Margins are in pixels, while setTextSize with a single float
                                // argument is in scaled pixels.
                                layoutparams.setMargins(0, 0, 10, 0);
                                tagView.setLayoutParams(layoutparams);
                                tagView.setTextSize(8);
                                tagView.setMaxLines(1);
                                tagView.setEllipsize(TextUtils.TruncateAt.END);
                                tagView.setTextColor(ContextCompat.getColor(context, R.color.black));
                                tagView.setBackground(context.getResources().getDrawable(R.drawable.chip_background));
                                eksodosRecyclerViewHolder.tags.addView(tagView);
                                i++;
                            }
                        }
                        eksodosRecyclerViewHolder.tags.setVisibility(View.VISIBLE);
                    } else {
                        eksodosRecyclerViewHolder.tags.setVisibility(View.GONE);
                    }
                } else {
                    eksodosRecyclerViewHolder.tags.setVisibility(View.GONE);
                }

                if (item.getEksodos().getHasDelivery() != null && item.getEksodos().getHasDelivery().length() > 0) {
                    // Only a value of Y, in either case, shows the delivery marker. Any other
                    // non-empty value hides it.
                    if (item.getEksodos().getHasDelivery().equalsIgnoreCase("Y")) {
                        eksodosRecyclerViewHolder.hasDelivery.setVisibility(View.VISIBLE);
                    } else {
                        eksodosRecyclerViewHolder.hasDelivery.setVisibility(View.GONE);
                    }
                } else {
                    eksodosRecyclerViewHolder.hasDelivery.setVisibility(View.GONE);
                }
                if (item.getEksodos().getAddress() != null && item.getEksodos().getAddress().length() > 0) {
                    eksodosRecyclerViewHolder.address.setText(Html.fromHtml(item.getEksodos().getAddress()));
                    eksodosRecyclerViewHolder.address.setVisibility(View.VISIBLE);
                } else {
                    eksodosRecyclerViewHolder.address.setVisibility(View.GONE);
                }
                if (item.getEksodos().getDistrict() != null && item.getEksodos().getDistrict().length() > 0) {
                    eksodosRecyclerViewHolder.city.setText(Html.fromHtml(item.getEksodos().getDistrict()));
                    eksodosRecyclerViewHolder.city.setVisibility(View.VISIBLE);
                } else {
                    eksodosRecyclerViewHolder.city.setVisibility(View.GONE);
                }
                if (currentLocation != null) {
                    // Double.MAX_VALUE is treated like a missing distance, so no label is shown
                    // for it.
                    if (item.getEksodos().getMyCustomFieldDistance() != null && item.getEksodos().getMyCustomFieldDistance() != Double.MAX_VALUE) {
                        String distanceString = "";
                        // The distance is taken as metres and shown with two decimals. For
                        // example, 1534.0 becomes 1.53 with the kilometres suffix, and 850.5
                        // becomes 850.50 with the metres suffix. String.format uses the default
                        // locale, so the decimal separator follows the device.
                        if (item.getEksodos().getMyCustomFieldDistance() >= 1000) {
                            distanceString = String.format("%.2f", (item.getEksodos().getMyCustomFieldDistance() / 1000)) + context.getResources().getString(R.string.kilometers);
                        } else {
                            distanceString = String.format("%.2f", item.getEksodos().getMyCustomFieldDistance()) + context.getResources().getString(R.string.meters);
                        }
                        eksodosRecyclerViewHolder.distance.setText(distanceString);
                        eksodosRecyclerViewHolder.distance.setVisibility(View.VISIBLE);
                    } else {
                        eksodosRecyclerViewHolder.distance.setVisibility(View.GONE);
                    }
                } else {
                    eksodosRecyclerViewHolder.distance.setVisibility(View.GONE);
                }
                // The map button needs both coordinates to be non-empty and accepted by
                // Utils.tryParseDouble before the parseDouble calls below run.
                if (item.getEksodos().getLattitude() != null && item.getEksodos().getLattitude().length() > 0 &&
                        Utils.tryParseDouble(item.getEksodos().getLattitude()) &&
                        item.getEksodos().getLongitude() != null && item.getEksodos().getLongitude().length() > 0 &&
                        Utils.tryParseDouble(item.getEksodos().getLongitude())) {
                    final Location destLocation = new Location("");
                    destLocation.setLatitude(Double.parseDouble(item.getEksodos().getLattitude()));
                    destLocation.setLongitude(Double.parseDouble(item.getEksodos().getLongitude()));

                    // With a known location the route starts there; otherwise openMaps gets a null
                    // start and only the destination.
                    if (currentLocation != null) {
                        // The click listener is replaced on every bind, so a recycled row never
                        // opens the previous place.
                        eksodosRecyclerViewHolder.mapButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.openMaps(context, currentLocation, destLocation);
                            }
                        });
                        eksodosRecyclerViewHolder.mapButton.setVisibility(View.VISIBLE);
                    } else {
                        eksodosRecyclerViewHolder.mapButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.openMaps(context, null, destLocation);
                            }
                        });
                        eksodosRecyclerViewHolder.mapButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clearing the listener as well as hiding the button keeps a reused row from
                    // acting on the old coordinates.
                    eksodosRecyclerViewHolder.mapButton.setOnClickListener(null);
                    eksodosRecyclerViewHolder.mapButton.setVisibility(View.GONE);
                }
                if (item.getEksodos().getTelephone() != null && item.getEksodos().getTelephone().length() > 0) {
                    eksodosRecyclerViewHolder.phoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context != null) {
                                // The number is decoded from HTML at click time, from the item
                                // captured when the row was bound.
                                Utils.makePhoneCall(context, Html.fromHtml(item.getEksodos().getTelephone()).toString());
                            }
                        }
                    });
                    eksodosRecyclerViewHolder.phoneButton.setVisibility(View.VISIBLE);
                } else {
                    eksodosRecyclerViewHolder.phoneButton.setOnClickListener(null);
                    eksodosRecyclerViewHolder.phoneButton.setVisibility(View.GONE);
                }
                // The share text holds one line for each non-empty field among name, address and
                // telephone, each followed by a newline. Example: name "Cafe &amp; Bar", no
                // address and telephone "22 123" give "Cafe & Bar", a newline, "22 123" and a
                // newline.
                if ((item.getEksodos().getName() != null && item.getEksodos().getName().length() > 0) ||
                        (item.getEksodos().getAddress() != null && item.getEksodos().getAddress().length() > 0) ||
                        (item.getEksodos().getTelephone() != null && item.getEksodos().getTelephone().length() > 0)) {
                    String shareString = "";

                    if (item.getEksodos().getName() != null && item.getEksodos().getName().length() > 0) {
                        shareString += Html.fromHtml(item.getEksodos().getName()) + "\n";
                    }
                    if (item.getEksodos().getAddress() != null && item.getEksodos().getAddress().length() > 0) {
                        shareString += Html.fromHtml(item.getEksodos().getAddress()) + "\n";
                    }
                    if (item.getEksodos().getTelephone() != null && item.getEksodos().getTelephone().length() > 0) {
                        shareString += Html.fromHtml(item.getEksodos().getTelephone()) + "\n";
                    }

                    if (shareString != null && shareString.length() > 0) {

                        // A final copy is needed because the anonymous listener can only capture
                        // effectively final locals, and shareString is reassigned above.
                        final String finalShareString = shareString;
                        eksodosRecyclerViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context != null) {
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, finalShareString);
                                    // The chooser lets the user pick the target app; it is started
                                    // from the adapter's context.
                                    context.startActivity(Intent.createChooser(sharingIntent, "Share"));
                                }
                            }
                        });
                        eksodosRecyclerViewHolder.shareButton.setVisibility(View.VISIBLE);
                    } else {
                        eksodosRecyclerViewHolder.shareButton.setOnClickListener(null);
                        eksodosRecyclerViewHolder.shareButton.setVisibility(View.GONE);
                    }
                } else {
                    eksodosRecyclerViewHolder.shareButton.setOnClickListener(null);
                    eksodosRecyclerViewHolder.shareButton.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == VIDEO_AD_ROW) {
            MyRecyclerViewHolder.VideoAdRecyclerViewHolder videoAdRecyclerViewHolder = (MyRecyclerViewHolder.VideoAdRecyclerViewHolder) holder;
            // centered only selects which HTML wrapper the WebView uses below; lp stays null
            // unless both dimensions parse.
            boolean centered = false;
            RelativeLayout.LayoutParams lp = null;

            // getBannerVideoAd is non-null here, since getItemViewType returns VIDEO_AD_ROW only
            // when it is. Width and height are parsed as dp and converted to pixels. If either
            // fails to parse, the catch leaves lp null and centered false, so the ad views keep
            // whatever layout params they already had.
            if (item.getBannerVideoAd().getWidth() != null && item.getBannerVideoAd().getWidth().length() > 0 &&
                    item.getBannerVideoAd().getHeight() != null && item.getBannerVideoAd().getHeight().length() > 0) {
                try {
                    float widthFloat = Utils.convertDpToPixel(Float.parseFloat(item.getBannerVideoAd().getWidth()), context);
                    float heightFloat = Utils.convertDpToPixel(Float.parseFloat(item.getBannerVideoAd().getHeight()), context);

                    // context must be an Activity for this cast. An ad at least as wide as the
                    // screen takes its size from Utils.calculateAccordingDeviceSize and leaves
                    // centered false. A narrower ad keeps its own pixel size and sets centered.
                    // Both cases centre the view in its parent.
                    if (Utils.convertDpToPixel(Float.parseFloat(item.getBannerVideoAd().getWidth()), context) >= Utils.getScreenWidth((Activity) context)) {
                        Dimensions dimensions = Utils.calculateAccordingDeviceSize((int) widthFloat, (int) heightFloat, context);

                        lp = new RelativeLayout.LayoutParams(dimensions.getWidth(), dimensions.getHeight());
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        centered = false;
                    } else {
                        lp = new RelativeLayout.LayoutParams((int) widthFloat, (int) heightFloat);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        centered = true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (adsMap != null) {
                // A null result means the fetch has not finished or gave no ad; in that case the
                // row hides both ad views.
                XmlDataItem bannerAd = adsMap.get(item.getBannerVideoAd().getKey());

                if (bannerAd != null) {
                    // Sources are tried in order: the portrait image attribute, then the image
                    // URL, then the portrait element. Each branch that shows one view hides the
                    // other, so a recycled row never shows both.
                    if (bannerAd.getPortraitImageUrlAttribute() != null && bannerAd.getPortraitImageUrlAttribute().length() > 0) {

                        if (lp != null)
                            videoAdRecyclerViewHolder.imageAd.setLayoutParams(lp);

                        Glide
                                .with(context)
                                .load(bannerAd.getPortraitImageUrlAttribute())
                                .fitCenter()
                                .error(R.drawable.error_placeholder)
                                .dontAnimate()
                                .into(videoAdRecyclerViewHolder.imageAd);
                        videoAdRecyclerViewHolder.webviewAd.setVisibility(View.GONE);
                        videoAdRecyclerViewHolder.imageAd.setVisibility(View.VISIBLE);
                    } else if (bannerAd.getImageUrl() != null && bannerAd.getImageUrl().length() > 0) {

                        if (lp != null)
                            videoAdRecyclerViewHolder.imageAd.setLayoutParams(lp);

                        Glide
                                .with(context)
                                .load(bannerAd.getImageUrl())
                                .fitCenter()
                                .error(R.drawable.error_placeholder)
                                .dontAnimate()
                                .into(videoAdRecyclerViewHolder.imageAd);
                        videoAdRecyclerViewHolder.webviewAd.setVisibility(View.GONE);
                        videoAdRecyclerViewHolder.imageAd.setVisibility(View.VISIBLE);
                    } else if (bannerAd.getPortraitImageUrlElement() != null && bannerAd.getPortraitImageUrlElement().length() > 0) {
                        // An element that contains iframe or script, in any case, is treated as
                        // markup and rendered in the WebView with JavaScript on. Any other element
                        // text is loaded by Glide as an image URL.
                        if (bannerAd.getPortraitImageUrlElement().toLowerCase().contains("iframe") ||
                                bannerAd.getPortraitImageUrlElement().toLowerCase().contains("script")) {

                            videoAdRecyclerViewHolder.webviewAd.getSettings().setJavaScriptEnabled(true);
                            videoAdRecyclerViewHolder.webviewAd.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                            if (lp != null)
                                videoAdRecyclerViewHolder.webviewAd.setLayoutParams(lp);

                            // The centred wrapper centres the markup with automatic side margins
                            // for ads narrower than the screen. The other wrapper only zeroes
                            // padding and margin so a screen-wide ad sits flush.
                            if (centered == true) {
                                videoAdRecyclerViewHolder.webviewAd.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{margin:0 auto;text-align:center;}</style></head><body>" + bannerAd.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                            } else {
                                videoAdRecyclerViewHolder.webviewAd.loadDataWithBaseURL(null, "<html><body style=\"padding: 0; margin: 0;\">" + bannerAd.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                            }
                            videoAdRecyclerViewHolder.imageAd.setVisibility(View.GONE);
                            videoAdRecyclerViewHolder.webviewAd.setVisibility(View.VISIBLE);
                        } else {
                            if (lp != null)
                                videoAdRecyclerViewHolder.imageAd.setLayoutParams(lp);

                            Glide
                                    .with(context)
                                    .load(bannerAd.getPortraitImageUrlElement())
                                    .fitCenter()
                                    .error(R.drawable.error_placeholder)
                                    .dontAnimate()
                                    .into(videoAdRecyclerViewHolder.imageAd);
                            videoAdRecyclerViewHolder.webviewAd.setVisibility(View.GONE);
                            videoAdRecyclerViewHolder.imageAd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        videoAdRecyclerViewHolder.imageAd.setVisibility(View.GONE);
                        videoAdRecyclerViewHolder.webviewAd.setVisibility(View.GONE);
                    }
                } else {
                    videoAdRecyclerViewHolder.imageAd.setVisibility(View.GONE);
                    videoAdRecyclerViewHolder.webviewAd.setVisibility(View.GONE);
                }
            } else {
                videoAdRecyclerViewHolder.imageAd.setVisibility(View.GONE);
                videoAdRecyclerViewHolder.webviewAd.setVisibility(View.GONE);
            }
        }
    }
}
