/*
 * Builds a scrolling list of article, title, media and ad rows from a list of
 * DecoupledArticleWrapper entries, with one of twelve row types per entry chosen by the first
 * field the entry carries. The constructor subscribes to an ad feed for each ad entry with a
 * non-empty key. The feed listener stores each reported item in adsMap and rebinds the list, and
 * the ad rows read adsMap when they bind. The list key given to the constructor changes what main,
 * simple, photo and slideshow rows show. A nested adapter shows the first video of a video row in
 * a WebView that loads muted and receives a simulated tap once its page has loaded.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.ArticleListActivity;
import com.brametor.twentyfoursports.com.cy.activities.PlayerActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.DBBaseClient;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.models.AdRss;
import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.DecoupledArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.Dimensions;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The type constants below double as view types: getItemViewType returns one, and
 * onCreateViewHolder and onBindViewHolder switch on the same value, so a new row kind needs a
 * constant plus a branch in all three methods.
 */
public class ArticlesRecyclerView extends RecyclerView.Adapter<MyRecyclerViewHolder> {

    /**
     * Stored as given, not copied. Positions index straight into this list and getItemCount reads
     * its size, so the owner must notify the adapter after changing it.
     */
    private final ArrayList<DecoupledArticleWrapper> items;
    private final Context context;
    /**
     * Handed unchanged to every holder's bind call, once per bind, whatever the row type.
     */
    private final MyRecyclerViewHolder.OnItemClickListener listener;
    /**
     * Used only to build the photo and slideshow pager adapters, whose pages are fragments.
     */
    private final FragmentManager fragmentManager;
    private static final String TAG = "ArticlesRecyclerView";
    private static final int MAIN_ARTICLE_ROW = 0;
    private static final int RELATED_ARTICLE_ROW = 1;
    private static final int TITLE_ROW = 2;
    private static final int SIMPLE_ARTICLE_ROW = 3;
    private static final int VIDEO_AD_ROW = 4;
    private static final int AUTHOR_ARTICLE_ROW = 5;
    private static final int PHOTO_ROW = 6;
    private static final int AD_750X175_ROW = 7;
    private static final int CONTENT_AD_ROW = 8;
    private static final int VIDEO_ROW = 9;
    private static final int SLIDESHOW_ARTICLE_ROW = 10;
    private static final int SHOW_ROW = 11;
    /**
     * Keyed by ad feed key. A key maps to null from construction until its feed reports back, and
     * it stays null if the feed reports OFFLINE or UNAVAILABLE or an ONLINE response without an
     * item. Ad rows treat null as "show nothing".
     */
    private final Map<String, XmlDataItem> adsMap = new HashMap<>();
    /**
     * List key that switches behaviour during binding: EIDISIS_MOU_KEY and TAG_KEY show matched
     * tags, EIDISIS_MOU_KEY also marks read articles, KYRIES_KEY changes how position 0 loads its
     * image, and FAVORITES_KEY hides the actions button of simple rows. It is also passed to the
     * pager adapters.
     */
    private final String key;
    /**
     * Adapter-wide flag, not per holder. Once position 0 has loaded its image under KYRIES_KEY,
     * later binds of position 0 load it without the zoom animation.
     */
    private boolean isMainArticleImageLoadedInKiries = false;

    /**
     * Returns the live map itself, so anything a caller puts into it or removes from it changes
     * what the ad rows show on their next bind.
     */
    public Map<String, XmlDataItem> getAdsMap() {
        return adsMap;
    }

    /**
     * Every subscribed key has an entry in adsMap (null until its feed calls back), so each one
     * is unsubscribed here. The owner calls this when the list goes away.
     */
    public void onDestroy() {
        if (adsMap != null && adsMap.keySet() != null) {
            for (String adUrl : adsMap.keySet()) {
                RssFetcher.unsubscribe(adUrl, adListener);
            }
        }
    }

    /**
     * The adListener field is already set here, because field initializers run before the
     * constructor body no matter where they appear in the class. A null or empty list leaves
     * adsMap empty and subscribes to nothing.
     */
    public ArticlesRecyclerView(Context context, ArrayList<DecoupledArticleWrapper> items, FragmentManager fragmentManager, MyRecyclerViewHolder.OnItemClickListener listener, String key) {
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.key = key;
        isMainArticleImageLoadedInKiries = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Checks the video ad first, then the 750x175 banner, then the content ad. An
                // entry carrying more than one ad subscribes only the first non-null one, and a
                // non-null ad with an empty key subscribes nothing. Entries are subscribed
                // whatever row type they get, so an entry whose title wins in getItemViewType
                // still has its feed followed.
                if (items.get(i).getBannerVideoAd() != null) {
                    if (items.get(i).getBannerVideoAd().getKey() != null && items.get(i).getBannerVideoAd().getKey().length() > 0) {
                        // The null entry goes in before subscribing. If a feed reported back
                        // during subscribe, putting null afterwards would overwrite its item. The
                        // entry also lets onDestroy find the key again.
                        adsMap.put(items.get(i).getBannerVideoAd().getKey(), null);
                        RssFetcher.subscribe(items.get(i).getBannerVideoAd().getKey(), adListener);
                    }
                } else if (items.get(i).getBanner750x175() != null) {
                    if (items.get(i).getBanner750x175().getKey() != null && items.get(i).getBanner750x175().getKey().length() > 0) {
                        adsMap.put(items.get(i).getBanner750x175().getKey(), null);
                        RssFetcher.subscribe(items.get(i).getBanner750x175().getKey(), adListener);
                    }
                } else if (items.get(i).getBannerContentAd() != null) {
                    if (items.get(i).getBannerContentAd().getKey() != null && items.get(i).getBannerContentAd().getKey().length() > 0) {
                        adsMap.put(items.get(i).getBannerContentAd().getKey(), null);
                        RssFetcher.subscribe(items.get(i).getBannerContentAd().getKey(), adListener);
                    }
                }
            }
        }
    }

    /**
     * Fills adsMap as ad feeds report back, always keyed by the feed key, and rebinds the rows so
     * that an ad row bound before its entry arrived shows the ad.
     */
    private final RssFetcher.RssListener adListener = new RssFetcher.RssListener() {
        @Override
        public void onRssFinished(AdRss adRss, Constants.DataStatus status, String key) {
            // The item is kept only when the status is ONLINE and the feed, its data and its item
            // are all present. Every other case stores null, which hides that ad in its row.
            XmlDataItem item = null;
            if (status.equals(Constants.DataStatus.ONLINE)) {
                if (adRss != null && adRss.getData() != null && adRss.getData().getItem() != null) {
                    item = adRss.getData().getItem();
                }
            } else if (status.equals(Constants.DataStatus.OFFLINE)) {

            } else if (status.equals(Constants.DataStatus.UNAVAILABLE)) {

            }
            // Stored under the key the callback reports, not a key held by this listener. One
            // listener therefore serves every subscribed feed.
            adsMap.put(key, item);
            // The whole list is rebound because adsMap records no positions, so the adapter cannot
            // tell which rows use this key.
            notifyDataSetChanged();
        }
    };

    /**
     * The first non-null or non-empty field in this fixed order decides the type. For example, an
     * entry with both a title and a simpleArticle becomes TITLE_ROW, and one with an empty photos
     * list and a videos list becomes VIDEO_ROW. A null list, a null entry or an entry with none of
     * these fields falls through to TITLE_ROW, which the title branch of onBindViewHolder then
     * hides.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            DecoupledArticleWrapper article = items.get(position);
            if (article != null) {
                if (article.getMainArticle() != null) {
                    return MAIN_ARTICLE_ROW;
                } else if (article.getRelatedArticle() != null) {
                    return RELATED_ARTICLE_ROW;
                } else if (article.getTitle() != null && article.getTitle().length() > 0) {
                    return TITLE_ROW;
                } else if (article.getSimpleArticle() != null) {
                    return SIMPLE_ARTICLE_ROW;
                } else if (article.getBannerVideoAd() != null) {
                    return VIDEO_AD_ROW;
                } else if (article.getAuthorArticle() != null) {
                    return AUTHOR_ARTICLE_ROW;
                } else if (article.getPhotos() != null && article.getPhotos().size() > 0) {
                    return PHOTO_ROW;
                } else if (article.getBanner750x175() != null) {
                    return AD_750X175_ROW;
                } else if (article.getBannerContentAd() != null) {
                    return CONTENT_AD_ROW;
                } else if (article.getVideos() != null && article.getVideos().size() > 0) {
                    return VIDEO_ROW;
                } else if (article.getSlideshowArticles() != null && article.getSlideshowArticles().size() > 0) {
                    return SLIDESHOW_ARTICLE_ROW;
                } else if (article.getShow() != null) {
                    return SHOW_ROW;
                }
            }
        }
        return TITLE_ROW;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter rather than an exception.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Each view type inflates its own layout and the matching holder class. The casts in
     * onBindViewHolder depend on this pairing: a holder of another class under the same type would
     * throw ClassCastException.
     */
    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == MAIN_ARTICLE_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.main_article_cell, viewGroup, false);
            return new MyRecyclerViewHolder.MainArticleRecyclerViewHolder(view);
        } else if (viewType == RELATED_ARTICLE_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.related_article_cell, viewGroup, false);
            return new MyRecyclerViewHolder.MainArticleRelatedTextRecyclerViewHolder(view);
        } else if (viewType == TITLE_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.title_cell, viewGroup, false);
            return new MyRecyclerViewHolder.TitleRecyclerViewHolder(view);
        } else if (viewType == SIMPLE_ARTICLE_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.simple_article_cell, viewGroup, false);
            return new MyRecyclerViewHolder.SimpleArticleRecyclerViewHolder(view);
        } else if (viewType == VIDEO_AD_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.video_ad_cell, viewGroup, false);
            return new MyRecyclerViewHolder.VideoAdRecyclerViewHolder(view);
        } else if (viewType == AUTHOR_ARTICLE_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.author_article_cell, viewGroup, false);
            return new MyRecyclerViewHolder.AuthorRecyclerViewHolder(view);
        } else if (viewType == PHOTO_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.photo_cell, viewGroup, false);
            return new MyRecyclerViewHolder.PhotoTypeRecyclerViewHolder(view);
        } else if (viewType == AD_750X175_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.banner_ad_750x175_cell, viewGroup, false);
            return new MyRecyclerViewHolder.Ad750x175RecyclerViewHolder(view);
        } else if (viewType == CONTENT_AD_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.content_ad_cell, viewGroup, false);
            return new MyRecyclerViewHolder.ContentAdRecyclerViewHolder(view);
        } else if (viewType == VIDEO_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.video_cell, viewGroup, false);
            return new MyRecyclerViewHolder.VideoTypeRecyclerViewHolder(view);
        } else if (viewType == SLIDESHOW_ARTICLE_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.slideshow_article_cell, viewGroup, false);
            return new MyRecyclerViewHolder.SlideShowArticleRecyclerViewHolder(view);
        } else if (viewType == SHOW_ROW) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.show_cell, viewGroup, false);
            return new MyRecyclerViewHolder.ShowRecyclerViewHolder(view);
        }
        // Any value without a branch above gets a title cell, matching the TITLE_ROW fallback in
        // getItemViewType.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.title_cell, viewGroup, false);
        return new MyRecyclerViewHolder.TitleRecyclerViewHolder(view);
    }

    /**
     * Every branch below sets each view it touches to VISIBLE or GONE on both paths. A recycled
     * holder still carries the previous row's state, so a view that was only ever shown would stay
     * visible for a row that lacks that content.
     */
    @Override
    public void onBindViewHolder(@NonNull MyRecyclerViewHolder viewHolder, final int position) {
        final DecoupledArticleWrapper article = items.get(position);
        // The holder's own bind runs first with the shared listener. The type-specific code after
        // it then sets text, images and visibility for the row kind.
        viewHolder.bind(items.get(position), listener);
        // getItemViewType is evaluated again here, so the branch always matches the holder that
        // onCreateViewHolder built for this position.
        if (getItemViewType(position) == MAIN_ARTICLE_ROW) {
            final MyRecyclerViewHolder.MainArticleRecyclerViewHolder holder = (MyRecyclerViewHolder.MainArticleRecyclerViewHolder) viewHolder;
            if (article != null) {
                if (article.getMainArticle() != null) {
                    ArticleWrapper mainArticle = article.getMainArticle();
                    // A null or empty key takes the outer else branch, which shows the section
                    // name instead of tags or read state.
                    if (key != null && key.length() > 0) {
                        if (key.equalsIgnoreCase("EIDISIS_MOU_KEY") || key.equalsIgnoreCase("TAG_KEY")) {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                            // Subjects come from the default shared preferences under
                            // SUBSCRIBED_SUBJECTS. A missing or empty set leaves tags empty, so
                            // the tags view is hidden.
                            Set<String> set = sharedPreferences.getStringSet("SUBSCRIBED_SUBJECTS", null);
                            String tags = "";
                            if (set != null && set.size() > 0) {
                                List<String> subjects = new ArrayList<>(set);
                                // For each subject the first case-insensitive match among the
                                // article's tags is appended with a trailing ", ", and the break
                                // stops further matches for that subject. The text uses the tag's
                                // own spelling. For example, subjects Football and Tennis with
                                // tags football, Basket and TENNIS give "football, TENNIS, "
                                // (order follows the set's iteration order).
                                for (int subjectIndex = 0; subjectIndex < subjects.size(); subjectIndex++) {
                                    for (int j = 0; j < article.getMainArticle().getTags().size(); j++) {
                                        String tag = article.getMainArticle().getTags().get(j);
                                        String subject = subjects.get(subjectIndex);
                                        if (tag != null && tag.length() > 0 && subject != null && subject.length() > 0) {
                                            if (tag.equalsIgnoreCase(subject)) {
                                                tags += tag + ", ";
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (tags != null && tags.length() > 0) {
                                // Drops the trailing ", " and adds a single '#' before the first
                                // tag only. "football, TENNIS, " becomes "#football, TENNIS".
                                tags = "#" + tags.substring(0, tags.length() - 2);
                                holder.tags.setText(tags);
                                holder.tags.setVisibility(View.VISIBLE);
                            } else {
                                holder.tags.setVisibility(View.GONE);
                            }

                            // Read state is checked only under EIDISIS_MOU_KEY. TAG_KEY and every
                            // fallback path hide the read label and reset the title to black, so a
                            // recycled holder never keeps a gray title.
                            if (key.equalsIgnoreCase("EIDISIS_MOU_KEY")) {
                                if (mainArticle != null && mainArticle.getArticleId() != null && mainArticle.getArticleId().length() > 0) {
                                    DBBaseClient client = Cache.getDbClient();
                                    if (client != null) {
                                        // A read article gets the read label and a gray_2 title.
                                        // An unread article, a missing database client or a
                                        // missing article id all give a hidden label and a black
                                        // title.
                                        if (client.isArticleRead(mainArticle.getArticleId())) {
                                            holder.isReadText.setVisibility(View.VISIBLE);
                                            if (context != null) {
                                                holder.title.setTextColor(ContextCompat.getColor(context, R.color.gray_2));
                                            }
                                        } else {
                                            holder.isReadText.setVisibility(View.GONE);
                                            if (context != null) {
                                                holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
                                            }
                                        }
                                    } else {
                                        holder.isReadText.setVisibility(View.GONE);
                                        if (context != null) {
                                            holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
                                        }
                                    }
                                } else {
                                    holder.isReadText.setVisibility(View.GONE);
                                    if (context != null) {
                                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
                                    }
                                }
                            } else {
                                holder.isReadText.setVisibility(View.GONE);
                                if (context != null) {
                                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
                                }
                            }
                            // Under both tag-showing keys the category label is always hidden,
                            // even when the article asks for its section name.
                            holder.category.setVisibility(View.GONE);
                        } else {
                            // Any other non-empty key hides tags and read state and shows the
                            // section name only if the article asks for it and has a non-empty
                            // one.
                            holder.tags.setVisibility(View.GONE);
                            holder.isReadText.setVisibility(View.GONE);
                            if (context != null) {
                                holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
                            }
                            if (mainArticle.isShowSectionNameInList()) {
                                if (mainArticle.getSectionName() != null && mainArticle.getSectionName().length() > 0) {
                                    holder.category.setText(mainArticle.getSectionName());
                                    holder.category.setVisibility(View.VISIBLE);
                                } else {
                                    holder.category.setVisibility(View.GONE);
                                }
                            } else {
                                holder.category.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.tags.setVisibility(View.GONE);
                        holder.isReadText.setVisibility(View.GONE);
                        if (context != null) {
                            holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                        if (mainArticle.isShowSectionNameInList()) {
                            if (mainArticle.getSectionName() != null && mainArticle.getSectionName().length() > 0) {
                                holder.category.setText(mainArticle.getSectionName());
                                holder.category.setVisibility(View.VISIBLE);
                            } else {
                                holder.category.setVisibility(View.GONE);
                            }
                        } else {
                            holder.category.setVisibility(View.GONE);
                        }
                    }
                    // Filled by the media scan below. It stays empty when no usable video exists,
                    // which hides the play icon.
                    String videoUrl = "";
                    if (mainArticle != null && mainArticle.getImage() != null && mainArticle.getImage().length() > 0) {
                        // Under KYRIES_KEY position 0 sets the breaking and live-score views and
                        // loads the image on every bind, since a recycled holder may show another
                        // article; only its first bind zooms the image. Every other position and
                        // key loads through the plain Glide call below.
                        if (key != null && key.equalsIgnoreCase("KYRIES_KEY") && position == 0) {
                            final boolean zoom = !isMainArticleImageLoadedInKiries;
                            isMainArticleImageLoadedInKiries = true;
                            // Only in this branch does the main row set its breaking and
                            // live-score views. Each is shown when its status is exactly "Y"
                            // (case-sensitive), and hidden otherwise.
                            if (mainArticle.getLiveUpdateStatus() != null && mainArticle.getLiveUpdateStatus().equals("Y")) {
                                holder.breaking.setVisibility(View.VISIBLE);
                            } else {
                                holder.breaking.setVisibility(View.GONE);
                            }
                            if (mainArticle.getLiveScoreStatus() != null && mainArticle.getLiveScoreStatus().equals("Y")) {
                                holder.liveScoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.liveScoreLayout.setVisibility(View.GONE);
                            }
                            // A CustomTarget is used instead of loading straight into the view, so
                            // the zoom animation can start once the drawable arrives. dontAnimate
                            // keeps Glide's own transition from running alongside it. The zoom
                            // value is captured before the flag is set, so only the first load
                            // zooms.
                            Glide.with(context)
                                    .load(mainArticle.getImage())
                                    .dontAnimate()
                                    .into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            holder.image.setImageDrawable(resource);
                                            if (zoom) {
                                                Animation zoomImageAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_prwti);
                                                holder.image.startAnimation(zoomImageAnimation);
                                            }
                                        }

                                        // On failure the error placeholder is set by hand, because
                                        // a CustomTarget does not apply an error drawable to the
                                        // view by itself.
                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            holder.image.setImageResource(R.drawable.error_placeholder);
                                        }

                                        // Left empty, so when Glide clears this request the image
                                        // view keeps whatever drawable it last received.
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }
                                    });
                        } else {
                            // The plain path lets Glide bind to the view directly. Glide then
                            // cancels the view's earlier request when a recycled holder loads a
                            // new image.
                            Glide.with(context)
                                    .load(mainArticle.getImage())
                                    .error(R.drawable.error_placeholder)
                                    .into(holder.image);
                        }
                        holder.image.setVisibility(View.VISIBLE);
                    } else {
                        holder.image.setVisibility(View.GONE);
                    }
                    // Takes the URL of the first media entry whose type equals "video" (ignoring
                    // case) and whose URL is non-empty. For entries [image, Video with empty URL,
                    // video with URL u], the scan skips the first two and picks u.
                    if (mainArticle != null && mainArticle.getMediaVideo() != null && mainArticle.getMediaVideo().size() > 0) {
                        for (int vid = 0; vid < mainArticle.getMediaVideo().size(); vid++) {
                            if (mainArticle.getMediaVideo().get(vid) != null && mainArticle.getMediaVideo().get(vid).getType() != null && mainArticle.getMediaVideo().get(vid).getType().equalsIgnoreCase("video")) {
                                if (mainArticle.getMediaVideo().get(vid).getVideoUrl() != null && mainArticle.getMediaVideo().get(vid).getVideoUrl().length() > 0) {
                                    videoUrl = mainArticle.getMediaVideo().get(vid).getVideoUrl();
                                    break;
                                }
                            }
                        }
                    }
                    // The play listener is cleared when there is no video, so a recycled holder
                    // cannot start the previous row's video.
                    if (videoUrl != null && videoUrl.length() > 0) {
                        final String finalVideoUrl = videoUrl;
                        holder.playIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context != null) {
                                    Intent i = new Intent(context, PlayerActivity.class);
                                    i.putExtra("videoUrl", finalVideoUrl);
                                    context.startActivity(i);
                                }
                            }
                        });
                        holder.playIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.playIcon.setOnClickListener(null);
                        holder.playIcon.setVisibility(View.GONE);
                    }
                    // The image area stays visible when there is either an image or a video, so
                    // the play icon still has a place when the image is missing.
                    if ((mainArticle != null && (mainArticle.getImage() != null && mainArticle.getImage().length() > 0)) || (videoUrl != null && videoUrl.length() > 0)) {
                        holder.imageSection.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageSection.setVisibility(View.GONE);
                    }
                    if (mainArticle != null && mainArticle.getTitle() != null && mainArticle.getTitle().length() > 0) {
                        holder.title.setText(mainArticle.getTitle());
                        holder.title.setVisibility(View.VISIBLE);
                    } else {
                        holder.title.setVisibility(View.GONE);
                    }

                    if (mainArticle != null && mainArticle.getSubtitle() != null && mainArticle.getSubtitle().length() > 0) {
                        holder.subtitle.setText(mainArticle.getSubtitle());
                        holder.subtitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.subtitle.setVisibility(View.GONE);
                    }
                    // The date text is whatever Utils.elapsedTime returns for the raw date string.
                    // An empty or missing date hides the view.
                    if (mainArticle != null && mainArticle.getDateTime() != null && mainArticle.getDateTime().length() > 0) {
                        String formattedDate = Utils.elapsedTime(mainArticle.getDateTime(), context);
                        holder.date.setText(formattedDate);
                        holder.date.setVisibility(View.VISIBLE);
                    } else {
                        holder.date.setVisibility(View.GONE);
                    }
                    // The actions button needs a non-empty URL or article id. The listener passes
                    // the whole article to Utils.actionsClicked, and it is cleared otherwise so a
                    // recycled row does not act on an old article.
                    if ((mainArticle != null && (mainArticle.getUrl() != null && mainArticle.getUrl().length() > 0)) || (mainArticle != null && (mainArticle.getArticleId() != null && mainArticle.getArticleId().length() > 0))) {
                        holder.actionsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.actionsClicked(context, mainArticle);
                            }
                        });
                        holder.actionsButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.actionsButton.setOnClickListener(null);
                        holder.actionsButton.setVisibility(View.GONE);
                    }
                }
            }
        } else if (getItemViewType(position) == RELATED_ARTICLE_ROW) {
            final MyRecyclerViewHolder.MainArticleRelatedTextRecyclerViewHolder holder = (MyRecyclerViewHolder.MainArticleRelatedTextRecyclerViewHolder) viewHolder;
            // Related rows show only their title, and hide it when the related article or its
            // title is missing or empty.
            if (article != null && article.getRelatedArticle() != null && article.getRelatedArticle().getTitle() != null && article.getRelatedArticle().getTitle().length() > 0) {
                holder.title.setText(article.getRelatedArticle().getTitle());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TITLE_ROW) {
            final MyRecyclerViewHolder.TitleRecyclerViewHolder holder = (MyRecyclerViewHolder.TitleRecyclerViewHolder) viewHolder;
            if (article != null && article.getTitle() != null && article.getTitle().length() > 0) {
                holder.title.setText(article.getTitle());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            // The "more" section appears only for entries flagged by isStiles. Otherwise its
            // listener is removed as well as its view hidden.
            if (article != null && article.isStiles()) {
                holder.moreSection.setVisibility(View.VISIBLE);
                holder.moreSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null) {
                            // If no cached response exists for ARTHOGRAFIA_KEY, a fetch starts
                            // with the URL read from remote config under that same key. The list
                            // screen then opens at once, without waiting for the fetch.
                            JsonBroadcaster<GeneralArticleWrapper[]> broadcaster = new JsonBroadcaster<>();
                            if (!broadcaster.hasCachedResponse("ARTHOGRAFIA_KEY")) {
                                FirebaseRemoteConfig firebaseRemoteConfig = Cache.getFirebaseRemoteConfig();
                                String url = firebaseRemoteConfig.getString("ARTHOGRAFIA_KEY");
                                JsonFetcher<GeneralArticleWrapper[]> fetcher = new JsonFetcher<>(context, "ARTHOGRAFIA_KEY", url, GeneralArticleWrapper[].class, false);
                                fetcher.fetch(url);
                            }
                            Intent i = new Intent(context, ArticleListActivity.class);
                            i.putExtra("key", "ARTHOGRAFIA_KEY");
                            // The screen title comes from this entry's title. The list contents
                            // come from the ARTHOGRAFIA_KEY data, not from this entry.
                            i.putExtra("name", article.getTitle());
                            context.startActivity(i);
                        }
                    }
                });
            } else {
                holder.moreSection.setVisibility(View.GONE);
                holder.moreSection.setOnClickListener(null);
            }
        } else if (getItemViewType(position) == SIMPLE_ARTICLE_ROW) {
            final MyRecyclerViewHolder.SimpleArticleRecyclerViewHolder holder = (MyRecyclerViewHolder.SimpleArticleRecyclerViewHolder) viewHolder;
            if (article != null && article.getSimpleArticle() != null) {
                final ArticleWrapper simpleArticle = article.getSimpleArticle();
                // Breaking and live-score views each show only when their status is exactly "Y".
                if (simpleArticle.getLiveUpdateStatus() != null && simpleArticle.getLiveUpdateStatus().equals("Y")) {
                    holder.breaking.setVisibility(View.VISIBLE);
                } else {
                    holder.breaking.setVisibility(View.GONE);
                }
                if (simpleArticle.getLiveScoreStatus() != null && simpleArticle.getLiveScoreStatus().equals("Y")) {
                    holder.liveScoreLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.liveScoreLayout.setVisibility(View.GONE);
                }
                // centerCrop fills the simple row's image view. The main row's image is loaded
                // without it.
                if (simpleArticle.getImage() != null && simpleArticle.getImage().length() > 0) {
                    Glide.with(context)
                            .load(simpleArticle.getImage())
                            .error(R.drawable.error_placeholder)
                            .centerCrop()
                            .into(holder.image);
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                String videoUrl = "";
                if (simpleArticle.getMediaVideo() != null && simpleArticle.getMediaVideo().size() > 0) {
                    for (int vid = 0; vid < simpleArticle.getMediaVideo().size(); vid++) {
                        if (simpleArticle.getMediaVideo().get(vid) != null && simpleArticle.getMediaVideo().get(vid).getType() != null && simpleArticle.getMediaVideo().get(vid).getType().equalsIgnoreCase("video")) {
                            if (simpleArticle.getMediaVideo().get(vid).getVideoUrl() != null && simpleArticle.getMediaVideo().get(vid).getVideoUrl().length() > 0) {
                                videoUrl = simpleArticle.getMediaVideo().get(vid).getVideoUrl();
                                break;
                            }
                        }
                    }
                }
                if (videoUrl != null && videoUrl.length() > 0) {
                    final String finalVideoUrl = videoUrl;
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context != null) {
                                Intent i = new Intent(context, PlayerActivity.class);
                                i.putExtra("videoUrl", finalVideoUrl);
                                context.startActivity(i);
                            }
                        }
                    });
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setOnClickListener(null);
                    holder.playIcon.setVisibility(View.GONE);
                }
                if ((simpleArticle.getImage() != null && simpleArticle.getImage().length() > 0) || (videoUrl != null && videoUrl.length() > 0)) {
                    holder.imageSection.setVisibility(View.VISIBLE);
                } else {
                    holder.imageSection.setVisibility(View.GONE);
                }
                if (simpleArticle.getTitle() != null && simpleArticle.getTitle().length() > 0) {
                    holder.title.setText(simpleArticle.getTitle());
                    holder.title.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setVisibility(View.GONE);
                }
                if (simpleArticle.isShowSectionNameInList()) {
                    if (simpleArticle.getSectionName() != null && simpleArticle.getSectionName().length() > 0) {
                        holder.category.setText(simpleArticle.getSectionName());
                        holder.category.setVisibility(View.VISIBLE);
                    } else {
                        holder.category.setVisibility(View.GONE);
                    }
                } else {
                    holder.category.setVisibility(View.GONE);
                }
                if (simpleArticle.getDateTime() != null && simpleArticle.getDateTime().length() > 0) {
                    String formattedDate = Utils.elapsedTime(simpleArticle.getDateTime(), context);
                    holder.date.setText(formattedDate);
                    holder.date.setVisibility(View.VISIBLE);
                } else {
                    holder.date.setVisibility(View.GONE);
                }
                // Zero means no order number and hides the label. Any other value is shown as
                // text, so 3 shows "3".
                if (simpleArticle.getMyCustomFieldOrder() != 0) {
                    holder.order.setText(simpleArticle.getMyCustomFieldOrder() + "");
                    holder.order.setVisibility(View.VISIBLE);
                } else {
                    holder.order.setVisibility(View.GONE);
                }
                // Favorites lists never show the actions button. In other lists it follows the
                // same URL-or-id rule as main rows.
                if (!key.equalsIgnoreCase("FAVORITES_KEY")) {
                    if ((simpleArticle.getUrl() != null && simpleArticle.getUrl().length() > 0) || (simpleArticle.getArticleId() != null && simpleArticle.getArticleId().length() > 0)) {
                        holder.actionsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.actionsClicked(context, simpleArticle);
                            }
                        });
                        holder.actionsButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.actionsButton.setOnClickListener(null);
                        holder.actionsButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.actionsButton.setOnClickListener(null);
                    holder.actionsButton.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == VIDEO_AD_ROW) {
            final MyRecyclerViewHolder.VideoAdRecyclerViewHolder holder = (MyRecyclerViewHolder.VideoAdRecyclerViewHolder) viewHolder;
            // Stays null when either dimension is missing, empty or not a number. Each later step
            // then keeps the view's existing layout params.
            RelativeLayout.LayoutParams params = null;
            // true only when the ad is narrower than the screen, so it gets centered
            boolean centered = false;
            // Both width and height must be non-empty before sizing is attempted. The values are
            // parsed as dp and converted to pixels.
            if (article.getBannerVideoAd().getWidth() != null && article.getBannerVideoAd().getWidth().length() > 0 && article.getBannerVideoAd().getHeight() != null && article.getBannerVideoAd().getHeight().length() > 0) {
                try {
                    float width = Utils.convertDpToPixel(Float.parseFloat(article.getBannerVideoAd().getWidth()), context);
                    float height = Utils.convertDpToPixel(Float.parseFloat(article.getBannerVideoAd().getHeight()), context);
                    float widthFloatValue = Utils.convertDpToPixel(Float.parseFloat(article.getBannerVideoAd().getWidth()), context);
                    // The cast requires the adapter's context to be an Activity, and throws
                    // ClassCastException otherwise.
                    int deviceWidth = Utils.getScreenWidth((Activity) context);
                    // An ad at least as wide as the screen is resized through
                    // Utils.calculateAccordingDeviceSize. A narrower ad keeps its converted size.
                    // For example, a converted width of 600 against a screen width of 1080 takes
                    // the else branch at 600 px wide. Both branches center the view in its parent.
                    if (widthFloatValue >= deviceWidth) {
                        Dimensions dimensions = Utils.calculateAccordingDeviceSize((int) width, (int) height, context);
                        width = dimensions.getWidth();
                        height = dimensions.getHeight();
                        params = new RelativeLayout.LayoutParams((int) width, (int) height);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        centered = false;
                    } else {
                        centered = true;
                        params = new RelativeLayout.LayoutParams((int) width, (int) height);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    }
                } catch (NumberFormatException e) {
                    // A width or height that is not a number ends here with params still null and
                    // centered still false, so the ad keeps its old layout params and gets the
                    // uncentered HTML wrapper.
                    e.printStackTrace();
                }
            }
            if (adsMap != null) {
                // Looks the item up by this entry's feed key. Null means the feed has not reported
                // yet or reported no item, and both views are hidden.
                XmlDataItem item = adsMap.get(article.getBannerVideoAd().getKey());
                if (item != null) {
                    // Sources are tried in a fixed order: portrait image attribute, then image
                    // URL, then portrait image element. The first non-empty one decides what the
                    // row shows.
                    if (item.getPortraitImageUrlAttribute() != null && item.getPortraitImageUrlAttribute().length() > 0) {
                        if (params != null) {
                            holder.imageAd.setLayoutParams(params);
                        }
                        Glide.with(context)
                                .load(item.getPortraitImageUrlAttribute())
                                .fitCenter()
                                .error(R.drawable.error_placeholder)
                                .into(holder.imageAd);
                        holder.webviewAd.setVisibility(View.GONE);
                        holder.imageAd.setVisibility(View.VISIBLE);
                    } else {
                        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
                            if (params != null) {
                                holder.imageAd.setLayoutParams(params);
                            }
                            Glide.with(context)
                                    .load(item.getImageUrl())
                                    .fitCenter()
                                    .error(R.drawable.error_placeholder)
                                    .into(holder.imageAd);
                            holder.webviewAd.setVisibility(View.GONE);
                            holder.imageAd.setVisibility(View.VISIBLE);
                        } else {
                            if (item.getPortraitImageUrlElement() != null && item.getPortraitImageUrlElement().length() > 0) {
                                // An element containing "iframe" or "script" in any case is
                                // treated as markup and rendered in the WebView with JavaScript
                                // on. Anything else is treated as an image URL for Glide.
                                if (item.getPortraitImageUrlElement().toLowerCase().contains("iframe") || item.getPortraitImageUrlElement().toLowerCase().contains("script")) {
                                    holder.webviewAd.getSettings().setJavaScriptEnabled(true);
                                    holder.webviewAd.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                                    if (params != null) {
                                        holder.webviewAd.setLayoutParams(params);
                                    }
                                    if (centered) {
                                        // A narrower ad is centered by the body's auto margins and
                                        // centered text. A full-width ad gets a body with zero
                                        // padding and margin, so it fills the resized WebView edge
                                        // to edge.
                                        holder.webviewAd.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{margin:0 auto;text-align:center;}</style></head><body>" + item.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                                    } else {
                                        holder.webviewAd.loadDataWithBaseURL(null, "<html><body style=\"padding: 0; margin: 0;\">" + item.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                                    }
                                    holder.imageAd.setVisibility(View.GONE);
                                    holder.webviewAd.setVisibility(View.VISIBLE);
                                } else {
                                    if (params != null) {
                                        holder.imageAd.setLayoutParams(params);
                                    }
                                    // The element is loaded as an image here. When params exist,
                                    // the request is overridden to the same pixel size as the
                                    // view.
                                    RequestBuilder<Drawable> request = Glide.with(context)
                                            .load(item.getPortraitImageUrlElement());
                                    if (params != null) {
                                        request = request.override(params.width, params.height);
                                    }
                                    request.error(R.drawable.error_placeholder)
                                            .into(holder.imageAd);
                                    holder.webviewAd.setVisibility(View.GONE);
                                    holder.imageAd.setVisibility(View.VISIBLE);
                                }
                            } else {
                                holder.imageAd.setVisibility(View.GONE);
                                holder.webviewAd.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // No item yet for this key: both ad views are hidden until the feed callback
                    // rebinds the list.
                    holder.imageAd.setVisibility(View.GONE);
                    holder.webviewAd.setVisibility(View.GONE);
                }
            } else {
                holder.imageAd.setVisibility(View.GONE);
                holder.webviewAd.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == AUTHOR_ARTICLE_ROW) {
            final MyRecyclerViewHolder.AuthorRecyclerViewHolder holder = (MyRecyclerViewHolder.AuthorRecyclerViewHolder) viewHolder;
            if (article != null && article.getAuthorArticle() != null) {
                ArticleWrapper authorArticle = article.getAuthorArticle();
                // The author photo, not an article image, fills the image slot. Together with any
                // video URL it also decides whether the image area shows.
                if (authorArticle.getAuthorPhoto() != null && authorArticle.getAuthorPhoto().length() > 0) {
                    Glide.with(context)
                            .load(authorArticle.getAuthorPhoto())
                            .error(R.drawable.error_placeholder)
                            .into(holder.image);
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                String videoUrl = "";
                if (authorArticle.getMediaVideo() != null && authorArticle.getMediaVideo().size() > 0) {
                    for (int vid = 0; vid < authorArticle.getMediaVideo().size(); vid++) {
                        if (authorArticle.getMediaVideo().get(vid) != null && authorArticle.getMediaVideo().get(vid).getType() != null && authorArticle.getMediaVideo().get(vid).getType().equalsIgnoreCase("video")) {
                            if (authorArticle.getMediaVideo().get(vid).getVideoUrl() != null && authorArticle.getMediaVideo().get(vid).getVideoUrl().length() > 0) {
                                videoUrl = authorArticle.getMediaVideo().get(vid).getVideoUrl();
                                break;
                            }
                        }
                    }
                }
                if (videoUrl != null && videoUrl.length() > 0) {
                    final String finalVideoUrl = videoUrl;
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context != null) {
                                Intent i = new Intent(context, PlayerActivity.class);
                                i.putExtra("videoUrl", finalVideoUrl);
                                context.startActivity(i);
                            }
                        }
                    });
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setOnClickListener(null);
                    holder.playIcon.setVisibility(View.GONE);
                }
                if ((authorArticle.getAuthorPhoto() != null && authorArticle.getAuthorPhoto().length() > 0) || (videoUrl != null && videoUrl.length() > 0)) {
                    holder.imageSection.setVisibility(View.VISIBLE);
                } else {
                    holder.imageSection.setVisibility(View.GONE);
                }
                if (authorArticle.getTitle() != null && authorArticle.getTitle().length() > 0) {
                    holder.title.setText(authorArticle.getTitle());
                    holder.title.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setVisibility(View.GONE);
                }
                if (authorArticle.getAuthor() != null && authorArticle.getAuthor().length() > 0) {
                    holder.author.setText(authorArticle.getAuthor());
                    holder.author.setVisibility(View.VISIBLE);
                } else {
                    holder.author.setVisibility(View.GONE);
                }
                // Shows the size of the comments list, so an empty list shows "0". Only a null
                // list hides the count.
                if (authorArticle.getComments() != null) {
                    holder.commentsNum.setText(authorArticle.getComments().size() + "");
                    holder.commentsNum.setVisibility(View.VISIBLE);
                } else {
                    holder.commentsNum.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == PHOTO_ROW) {
            final MyRecyclerViewHolder.PhotoTypeRecyclerViewHolder holder = (MyRecyclerViewHolder.PhotoTypeRecyclerViewHolder) viewHolder;
            if (article != null && article.getPhotos() != null && article.getPhotos().size() > 0) {
                // Tabs, pager adapter and listeners are set up only while the holder has no tabs,
                // which is on its first bind with photos. Later binds of the same holder leave
                // that setup as it is.
                if (holder.tabLayout.getTabCount() <= 0) {
                    // One tab per photo, with empty text, so the tabs serve only as page markers.
                    for (int j = 0; j < article.getPhotos().size(); j++) {
                        holder.tabLayout.addTab(holder.tabLayout.newTab().setText(""));
                    }
                    holder.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    PhotosPagerAdapter adapter = new PhotosPagerAdapter(fragmentManager, holder.tabLayout.getTabCount(), article.getPhotos(), key);
                    // Each row's pager gets its own id: the fragment manager puts a page into the
                    // first view that has the pager's id, which would be another row's pager.
                    holder.viewPager.setId(View.generateViewId());
                    holder.viewPager.setAdapter(adapter);
                    // The two listeners link the views both ways: swiping the pager moves the
                    // selected tab, and selecting a tab moves the pager.
                    holder.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(holder.tabLayout));

                    holder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            holder.viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }
            } else {
                // An entry without photos hides both the tabs and the pager.
                holder.tabLayout.setVisibility(View.GONE);
                holder.viewPager.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == AD_750X175_ROW) {
            final MyRecyclerViewHolder.Ad750x175RecyclerViewHolder holder = (MyRecyclerViewHolder.Ad750x175RecyclerViewHolder) viewHolder;
            // true only when the ad is narrower than the screen, so it gets centered
            boolean centered = false;
            RelativeLayout.LayoutParams params = null;
            // Same sizing rules as the video ad row. The Log.d calls print the computed pixel size
            // under the tag TEST.
            if (article.getBanner750x175().getWidth() != null && article.getBanner750x175().getWidth().length() > 0 && article.getBanner750x175().getHeight() != null && article.getBanner750x175().getHeight().length() > 0) {
                try {
                    float width = Utils.convertDpToPixel(Float.parseFloat(article.getBanner750x175().getWidth()), context);
                    float height = Utils.convertDpToPixel(Float.parseFloat(article.getBanner750x175().getHeight()), context);
                    float widthFloatValue = Utils.convertDpToPixel(Float.parseFloat(article.getBanner750x175().getWidth()), context);
                    int deviceWidth = Utils.getScreenWidth((Activity) context);
                    if (widthFloatValue >= deviceWidth) {
                        Dimensions dimensions = Utils.calculateAccordingDeviceSize((int) width, (int) height, context);
                        width = dimensions.getWidth();
                        height = dimensions.getHeight();
                        params = new RelativeLayout.LayoutParams((int) width, (int) height);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        Log.d("TEST", "width: " + dimensions.getWidth());
                        Log.d("TEST", "height: " + dimensions.getHeight());
                        centered = false;
                    } else {
                        centered = true;
                        params = new RelativeLayout.LayoutParams((int) width, (int) height);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        Log.d("TEST", "width: " + width);
                        Log.d("TEST", "height: " + height);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (adsMap != null) {
                XmlDataItem item = adsMap.get(article.getBanner750x175().getKey());
                if (item != null) {
                    // Same source order as the video ad row. Here the element path uses fitCenter
                    // rather than a size override.
                    if (item.getPortraitImageUrlAttribute() != null && item.getPortraitImageUrlAttribute().length() > 0) {
                        if (params != null) {
                            holder.imageAd.setLayoutParams(params);
                        }
                        Glide.with(context)
                                .load(item.getPortraitImageUrlAttribute())
                                .fitCenter()
                                .error(R.drawable.error_placeholder)
                                .into(holder.imageAd);
                        holder.webviewAd.setVisibility(View.GONE);
                        holder.imageAd.setVisibility(View.VISIBLE);
                    } else {
                        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
                            if (params != null) {
                                holder.imageAd.setLayoutParams(params);
                            }
                            Glide.with(context)
                                    .load(item.getImageUrl())
                                    .fitCenter()
                                    .error(R.drawable.error_placeholder)
                                    .into(holder.imageAd);
                            holder.webviewAd.setVisibility(View.GONE);
                            holder.imageAd.setVisibility(View.VISIBLE);
                        } else {
                            if (item.getPortraitImageUrlElement() != null && item.getPortraitImageUrlElement().length() > 0) {
                                if (item.getPortraitImageUrlElement().toLowerCase().contains("iframe") || item.getPortraitImageUrlElement().toLowerCase().contains("script")) {
                                    holder.webviewAd.getSettings().setJavaScriptEnabled(true);
                                    holder.webviewAd.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                                    if (params != null) {
                                        holder.webviewAd.setLayoutParams(params);
                                    }
                                    if (centered) {
                                        holder.webviewAd.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{margin:0 auto;text-align:center;}</style></head><body>" + item.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                                    } else {
                                        holder.webviewAd.loadDataWithBaseURL(null, "<html><body style=\"padding: 0; margin: 0;\">" + item.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                                    }
                                    holder.imageAd.setVisibility(View.GONE);
                                    holder.webviewAd.setVisibility(View.VISIBLE);
                                } else {
                                    if (params != null) {
                                        holder.imageAd.setLayoutParams(params);
                                    }
                                    Glide.with(context)
                                            .load(item.getPortraitImageUrlElement())
                                            .fitCenter()
                                            .error(R.drawable.error_placeholder)
                                            .into(holder.imageAd);
                                    holder.webviewAd.setVisibility(View.GONE);
                                    holder.imageAd.setVisibility(View.VISIBLE);
                                }
                            } else {
                                holder.imageAd.setVisibility(View.GONE);
                                holder.webviewAd.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    holder.imageAd.setVisibility(View.GONE);
                    holder.webviewAd.setVisibility(View.GONE);
                }
            } else {
                holder.imageAd.setVisibility(View.GONE);
                holder.webviewAd.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == CONTENT_AD_ROW) {
            final MyRecyclerViewHolder.ContentAdRecyclerViewHolder holder = (MyRecyclerViewHolder.ContentAdRecyclerViewHolder) viewHolder;
            // Each flag records whether its view was filled. Anything left unfilled is hidden
            // after the item checks, which covers a missing item and missing fields in one place.
            boolean hasImage = false;
            boolean hasTitle = false;
            boolean hasSubtitle = false;
            if (adsMap != null) {
                XmlDataItem item = adsMap.get(article.getBannerContentAd().getKey());
                if (item != null) {
                    // The portrait image attribute is preferred over the image URL. Unlike the
                    // other ad rows, the portrait element is never used here.
                    if (item.getPortraitImageUrlAttribute() != null && item.getPortraitImageUrlAttribute().length() > 0) {
                        Glide.with(context)
                                .load(item.getPortraitImageUrlAttribute())
                                .error(R.drawable.error_placeholder)
                                .into(holder.imageAd);
                        holder.imageSection.setVisibility(View.VISIBLE);
                        hasImage = true;
                    } else if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
                        Glide.with(context)
                                .load(item.getImageUrl())
                                .error(R.drawable.error_placeholder)
                                .into(holder.imageAd);
                        holder.imageSection.setVisibility(View.VISIBLE);
                        hasImage = true;
                    }
                    if (item.getHeadline() != null && item.getHeadline().length() > 0) {
                        holder.title.setText(item.getHeadline());
                        holder.title.setVisibility(View.VISIBLE);
                        hasTitle = true;
                    }
                    if (item.getText() != null && item.getText().length() > 0) {
                        holder.subtitle.setText(item.getText());
                        holder.subtitle.setVisibility(View.VISIBLE);
                        hasSubtitle = true;
                    }
                }
            }
            if (!hasImage) {
                holder.imageSection.setVisibility(View.GONE);
            }
            if (!hasTitle) {
                holder.title.setVisibility(View.GONE);
            }
            if (!hasSubtitle) {
                holder.subtitle.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == VIDEO_ROW) {
            final MyRecyclerViewHolder.VideoTypeRecyclerViewHolder holder = (MyRecyclerViewHolder.VideoTypeRecyclerViewHolder) viewHolder;
            // This listener is set on every bind, whether or not the entry has videos.
            holder.moreSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null) {
                        JsonBroadcaster<GeneralArticleWrapper[]> broadcaster = new JsonBroadcaster<>();
                        // Same prefetch-then-open order as the title row's "more" section, but
                        // under VIDEO_KEY and with no screen title.
                        if (!broadcaster.hasCachedResponse("VIDEO_KEY")) {
                            FirebaseRemoteConfig firebaseRemoteConfig = Cache.getFirebaseRemoteConfig();
                            String url = firebaseRemoteConfig.getString("VIDEO_KEY");
                            JsonFetcher<GeneralArticleWrapper[]> fetcher = new JsonFetcher<>(context, "VIDEO_KEY", url, GeneralArticleWrapper[].class, false);
                            fetcher.fetch(url);
                        }
                        Intent intent = new Intent(context, ArticleListActivity.class);
                        intent.putExtra("key", "VIDEO_KEY");
                        context.startActivity(intent);
                    }
                }
            });
            if (article != null && article.getVideos() != null && article.getVideos().size() > 0) {
                ArrayList<GeneralArticleWrapper.VideoWrapper> videos = new ArrayList<>();
                // Only the first video of the entry is passed to the nested list. A new layout
                // manager and adapter are made on every bind.
                videos.add(article.getVideos().get(0));
                // The horizontal LinearLayoutManager lays the nested list out as a single row.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                VideoRecyclerAdapter adapter = new VideoRecyclerAdapter(videos);
                holder.recyclerView.setHasFixedSize(true);
                ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerView.setLayoutManager(layoutManager);
                holder.recyclerView.setAdapter(adapter);
                holder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == SLIDESHOW_ARTICLE_ROW) {
            final MyRecyclerViewHolder.SlideShowArticleRecyclerViewHolder holder = (MyRecyclerViewHolder.SlideShowArticleRecyclerViewHolder) viewHolder;
            if (article != null && article.getSlideshowArticles() != null && article.getSlideshowArticles().size() > 0) {
                // Same first-bind-only setup as the photo row, with one empty-text tab per
                // slideshow article.
                if (holder.tabLayout.getTabCount() <= 0) {
                    for (int j = 0; j < article.getSlideshowArticles().size(); j++) {
                        holder.tabLayout.addTab(holder.tabLayout.newTab().setText(""));
                    }
                    holder.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    SlideShowPagerAdapter adapter = new SlideShowPagerAdapter(fragmentManager, holder.tabLayout.getTabCount(), article.getSlideshowArticles(), key);
                    // Each row's pager gets its own id: the fragment manager puts a page into the
                    // first view that has the pager's id, which would be another row's pager.
                    holder.viewPager.setId(View.generateViewId());
                    holder.viewPager.setAdapter(adapter);
                    holder.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(holder.tabLayout));

                    holder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            holder.viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }
            } else {
                holder.tabLayout.setVisibility(View.GONE);
                holder.viewPager.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == SHOW_ROW) {
            final MyRecyclerViewHolder.ShowRecyclerViewHolder holder = (MyRecyclerViewHolder.ShowRecyclerViewHolder) viewHolder;
            // Show rows read the show object without a null check, since getItemViewType gives
            // SHOW_ROW only when it is non-null.
            if (article.getShow().getImage() != null && article.getShow().getImage().length() > 0) {
                Glide.with(context)
                        .load(article.getShow().getImage())
                        .error(R.drawable.error_placeholder)
                        .into(holder.image);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }
            if (article.getShow().getTitle() != null && article.getShow().getTitle().length() > 0) {
                holder.title.setText(article.getShow().getTitle());
                holder.title.setVisibility(View.VISIBLE);
                // The row at position 0 gets larger text: title 22 against 18, subtitle 16 against
                // 12. setTextSize with a bare float uses scaled pixel units.
                if (position != 0) {
                    holder.title.setTextSize(18.0F);
                } else {
                    holder.title.setTextSize(22.0F);
                }
            } else {
                holder.title.setVisibility(View.GONE);
            }
            if (article.getShow().getSubtitle() != null && article.getShow().getSubtitle().length() > 0) {
                holder.subtitle.setText(article.getShow().getSubtitle());
                holder.subtitle.setVisibility(View.VISIBLE);
                if (position != 0) {
                    holder.subtitle.setTextSize(12.0F);
                } else {
                    holder.subtitle.setTextSize(16.0F);
                }
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner adapter used by video rows. Each item is a WebView that loads the video URL muted and,
     * once the page finishes, receives a synthetic tap at its center.
     */
    public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerViewHolder> {
        private final ArrayList<GeneralArticleWrapper.VideoWrapper> itemsVideos;

        public VideoRecyclerAdapter(ArrayList<GeneralArticleWrapper.VideoWrapper> items) {
            this.itemsVideos = items;
        }

        @Override
        public int getItemCount() {
            // The video row always passes exactly one video here, so the count is always one.
            return itemsVideos.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VideoRecyclerViewHolder viewHolder, int position) {
            // An item with no URL hides its WebView. Otherwise the client, settings and URL are
            // set on every bind.
            String videoUrl = itemsVideos.get(position).getVideoUrl();
            if (videoUrl != null && videoUrl.length() > 0) {
                // The simulated tap is sent from onPageFinished, after the page has loaded rather
                // than when loading starts.
                viewHolder.webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        emulateClick(view);
                    }
                });
                viewHolder.webView.getSettings().setJavaScriptEnabled(true);
                // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired, and
                // goes to the network only when nothing is cached.
                viewHolder.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // Playback may start without a user gesture. Together with the simulated tap and
                // the "mute=1" parameter, this lets the embedded video start on its own.
                viewHolder.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                // Adds the mute parameter with the right separator. "v/abc" becomes
                // "v/abc?mute=1", and "v/abc?t=5" becomes "v/abc?t=5&mute=1".
                viewHolder.webView.loadUrl(videoUrl + (videoUrl.contains("?") ? "&" : "?") + "mute=1");
                viewHolder.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                viewHolder.webView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.webView.setVisibility(View.GONE);
            }
        }

        /**
         * Builds a down event and an up event and posts them to the WebView's message queue, so
         * they are delivered after the current callback returns.
         */
        private void emulateClick(WebView webview) {
            long downTime = SystemClock.uptimeMillis();
            // The point is half the view's size added to its left and top edges, using integer
            // division. A view at left 0 and 1081 px wide gives x = 540.
            float x = webview.getLeft() + (webview.getWidth() / 2);
            float y = webview.getTop() + (webview.getHeight() / 2);
            // Both events share the same down time and an event time 100 ms later. The up event is
            // 10 px right of and below the down point.
            final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_DOWN, x, y, 0);
            final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_UP, x + 10, y + 10, 0);

            webview.post(new Runnable() {
                @Override
                public void run() {
                    if (webview != null) {
                        webview.dispatchTouchEvent(downEvent);
                        webview.dispatchTouchEvent(upEvent);
                    }
                }
            });
        }

        /**
         * Inflates fragment_video per item. The holder then finds the WebView in it by its id.
         */
        @NonNull
        @Override
        public VideoRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View rootView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.fragment_video, viewGroup, false);
            return new VideoRecyclerViewHolder(rootView);
        }
    }

    /**
     * Holds the WebView found by R.id.webView in the inflated item view, so each bind reuses that
     * view without searching for it again.
     */
    public static final class VideoRecyclerViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;

        public VideoRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webView);
        }
    }
}
