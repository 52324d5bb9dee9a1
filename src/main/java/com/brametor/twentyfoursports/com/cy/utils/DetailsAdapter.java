/*
 * Shows an article's detail screen as a RecyclerView list in which each DecoupledArticleDetails
 * entry becomes one row. The row kind comes from the first non-empty field in a fixed priority
 * order. The constructor subscribes to two JsonBroadcaster keys, one for the text-size addition
 * and one for the dark theme, and to RssFetcher for each ad key found in the items; onDestroy must
 * be called later to undo those subscriptions. Ad feed results land in adsMap and trigger a rebind
 * of the row carrying that key. Theme or text-size broadcasts reset the main-content load flag and
 * rebind every row. Binding applies the shared addition and isDarkTheme state through
 * modifyTextViewUI and modifyBackgroundColor, so all rows follow the latest broadcast values.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.ArticleListActivity;
import com.brametor.twentyfoursports.com.cy.activities.PlayerActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.interfaces.DetailScreenListener;
import com.brametor.twentyfoursports.com.cy.interfaces.OnMainImageFinishedListener;
import com.brametor.twentyfoursports.com.cy.models.AdRss;
import com.brametor.twentyfoursports.com.cy.models.ArticleMediaWrapper;
import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.DecoupledArticleDetails;
import com.brametor.twentyfoursports.com.cy.models.Dimensions;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * onCreateViewHolder maps each view type id to one MyRecyclerViewHolder subclass. onBindViewHolder
 * casts the holder back after calling getItemViewType again, so both methods must keep the same
 * id-to-holder mapping or a ClassCastException follows.
 */
public class DetailsAdapter extends RecyclerView.Adapter<MyRecyclerViewHolder> {
    @SuppressWarnings("unused")
    private static final String TAG = DetailsAdapter.class.getSimpleName();

    private final String key;
    private final DetailScreenListener detailScreenListener;
    /**
     * Maps each ad key to its latest feed item. The constructor seeds every key with null, which
     * also makes the key set the record that onDestroy uses to unsubscribe. adListener replaces
     * the value when the feed answers, storing null again when the feed is offline or unavailable.
     * The bind code treats a null value as no ad and hides the ad views.
     */
    private final Map<String, XmlDataItem> adsMap = new HashMap<>();

    /**
     * Returns the live map itself rather than a snapshot, so callers see later feed updates, and
     * any entry they change affects what the ad rows show on their next bind.
     */
    public Map<String, XmlDataItem> getAdsMap() {
        return adsMap;
    }

    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * Held by reference as passed in. Positions in this list are adapter positions, and adListener
     * scans it to find the row to refresh when an ad key answers.
     */
    private final ArrayList<DecoupledArticleDetails> items;
    private final MyRecyclerViewHolder.OnItemClickListener listener;
    private static final int SECTION_NAME_ROW = 0;
    /**
     * Handed to every MediaPagerAdapter built for image rows; its callback does nothing in this
     * class.
     */
    private final OnMainImageFinishedListener mainImageFinishedListener = new OnMainImageFinishedListener() {
        @Override
        public void onMainImageFinished() {

        }
    };
    /**
     * Adapter-wide guard for the main-content WebView. The first MAIN_CONTENT_ROW bind sets it and
     * loads the article HTML; later binds skip the load. The theme and text-size listeners clear
     * it so the next rebind reloads the HTML, and the styling script in onPageFinished runs again
     * with the new values.
     */
    private boolean webviewLoaded = false;
    private final JsonResponseListener textSizeAddedListener;
    private final JsonResponseListener isDarkThemeListener;
    /**
     * Extra text size added on top of each view's own base size. For example, a base of 16 with an
     * addition of 2 gives 18 in modifyTextViewUI. The main content uses the WebView default font
     * size plus this value instead.
     */
    private float addition = 0;
    private boolean isDarkTheme = false;
    private boolean isMainContentFinished = false;
    private final OnThemeChangedListener themeChangedListener;

    /**
     * Every subscription made here must be matched by a call to onDestroy. The adapter starts in
     * light theme with no size addition until the first broadcast arrives.
     */
    public DetailsAdapter(Context context, ArrayList<DecoupledArticleDetails> items, FragmentManager fragmentManager, DetailScreenListener detailScreenListener, MyRecyclerViewHolder.OnItemClickListener listener, OnThemeChangedListener themeChangedListener, String key) {
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.themeChangedListener = themeChangedListener;
        webviewLoaded = false;
        addition = 0;
        isDarkTheme = false;
        // A missing response or a null payload resets addition to 0 instead of keeping the
        // previous value. The cast expects a numeric payload.
        textSizeAddedListener = new JsonResponseListener() {
            @Override
            public void onResponseFinished(Response response, Constants.DataStatus status) {
                addition = 0;
                if (response != null && response.getResponse() != null) {
                    addition = (float) response.getResponse();
                }
                // webviewLoaded is cleared before notifyDataSetChanged so the content row reloads
                // its HTML, and its onPageFinished script applies the new font size.
                webviewLoaded = false;
                notifyDataSetChanged();
            }
        };
        isDarkThemeListener = new JsonResponseListener() {
            @Override
            public void onResponseFinished(Response response, Constants.DataStatus status) {
                // Uses the same reset-then-read pattern: no payload means light theme.
                isDarkTheme = false;
                if (response != null && response.getResponse() != null) {
                    isDarkTheme = (boolean) response.getResponse();
                }
                webviewLoaded = false;
                // The owner hears about the theme before the rows rebind, so it can restyle views
                // outside the list in the same pass.
                themeChangedListener.onThemeChanged(isDarkTheme);
                notifyDataSetChanged();
            }
        };
        this.detailScreenListener = detailScreenListener;
        this.key = key;
        // onDestroy unsubscribes these same listener objects under the same two keys.
        new JsonBroadcaster<Response>().subscribe("TEXT_SIZE_ADDITION_KEY", textSizeAddedListener);
        new JsonBroadcaster<Response>().subscribe("IS_DARK_THEME_KEY", isDarkThemeListener);

        // Each item registers at most one ad key, checked in this order: square ad, then 750x175
        // banner, then content ad. Keys that are null or empty are skipped. The 300x500 banner is
        // bound from its own getHtml and takes no subscription.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getSquareAd() != null) {
                    if (items.get(i).getSquareAd().getKey() != null && items.get(i).getSquareAd().getKey().length() > 0) {
                        // A null value marks the key as pending. A row bound while its key still
                        // maps to null hides its ad views until adListener stores the feed item.
                        adsMap.put(items.get(i).getSquareAd().getKey(), null);
                        RssFetcher.subscribe(items.get(i).getSquareAd().getKey(), adListener);
                    }
                } else if (items.get(i).getBanner750x175() != null) {
                    if (items.get(i).getBanner750x175().getKey() != null && items.get(i).getBanner750x175().getKey().length() > 0) {
                        adsMap.put(items.get(i).getBanner750x175().getKey(), null);
                        RssFetcher.subscribe(items.get(i).getBanner750x175().getKey(), adListener);
                    }
                } else if (items.get(i).getContentAd() != null) {
                    if (items.get(i).getContentAd().getKey() != null && items.get(i).getContentAd().getKey().length() > 0) {
                        adsMap.put(items.get(i).getContentAd().getKey(), null);
                        RssFetcher.subscribe(items.get(i).getContentAd().getKey(), adListener);
                    }
                }
            }
        }

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    if (items.get(i).getContent() == null && (items.get(i).getMedia() == null || items.get(i).getMedia().size() <= 0)) {
                        if (items.get(i).getSquareAd() != null) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Undoes the constructor's subscriptions. It uses adsMap's keys as the list of ad keys to
     * unsubscribe from and removes both broadcaster listeners. Without this call, later feed and
     * broadcast results would still call into this adapter.
     */
    public void onDestroy() {
        if (adsMap != null && adsMap.keySet() != null) {
            for (String key : adsMap.keySet()) {
                RssFetcher.unsubscribe(key, adListener);
            }
        }
        new JsonBroadcaster<Response>().unsubscribe("TEXT_SIZE_ADDITION_KEY", textSizeAddedListener);
        new JsonBroadcaster<Response>().unsubscribe("IS_DARK_THEME_KEY", isDarkThemeListener);
    }

    /**
     * View type ids. Their values only need to be distinct. getItemViewType never returns
     * EMPTY_ROW, so the empty layout comes only from that id or from the fallback at the end of
     * onCreateViewHolder.
     */
    private static final int ARTICLE_TITLE_ROW = 1;
    private static final int IMAGE_CAPTION_ROW = 3;
    private static final int IMAGE_ROW = 2;
    private static final int AUTHOR_ROW = 4;
    private static final int SUBTITLE_ROW = 5;
    private static final int SQUARE_AD_ROW = 6;
    private static final int MAIN_CONTENT_ROW = 7;
    private static final int RELATED_ARTICLE_ROW = 8;
    private static final int CONTENT_AD_ROW = 9;
    private static final int TAGS_ROW = 10;
    private static final int SECTION_TITLE_ROW = 11;
    private static final int COMMENTS_ROW = 12;
    private static final int OTHER_ARTICLE_ROW = 13;
    private static final int AD_750X175_ROW = 14;
    private static final int AD_300X500_ROW = 16;
    private static final int EMPTY_ROW = 15;

    @Override
    public int getItemViewType(int position) {
        // The first matching field wins, so an item that has both a section name and a title
        // renders only as a section-name row. Likewise, an item with media and a caption becomes
        // IMAGE_ROW, and that row does not show the caption. Reordering these checks changes how
        // existing data is displayed.
        if (items != null) {
            DecoupledArticleDetails item = items.get(position);
            if (item != null) {
                if (item.getSectionName() != null && item.getSectionName().length() > 0) {
                    return SECTION_NAME_ROW;
                } else if (item.getArticleTitle() != null && item.getArticleTitle().length() > 0) {
                    return ARTICLE_TITLE_ROW;
                } else if (item.getMedia() != null && item.getMedia().size() > 0) {
                    return IMAGE_ROW;
                } else if (item.getImageCaption() != null && item.getImageCaption().length() > 0) {
                    return IMAGE_CAPTION_ROW;
                } else if (item.getAuthorSection() != null) {
                    return AUTHOR_ROW;
                } else if (item.getSubtitle() != null && item.getSubtitle().length() > 0) {
                    return SUBTITLE_ROW;
                } else if (item.getSquareAd() != null) {
                    return SQUARE_AD_ROW;
                } else if (item.getContent() != null) {
                    return MAIN_CONTENT_ROW;
                } else if (item.getRelatedArticle() != null) {
                    return RELATED_ARTICLE_ROW;
                } else if (item.getContentAd() != null) {
                    return CONTENT_AD_ROW;
                } else if (item.getTags() != null && item.getTags().size() > 0) {
                    return TAGS_ROW;
                } else if (item.getSectionTitle() != null && item.getSectionTitle().length() > 0) {
                    if (item.getSectionTitle().equalsIgnoreCase(context.getString(R.string.other_articles_title)) ||
                            item.getSectionTitle().equalsIgnoreCase(context.getString(R.string.other_articles_title_kiries)) ||
                            item.getSectionTitle().equalsIgnoreCase(context.getString(R.string.other_articles_title_eidiseis_mou))) {
                    }
                    return SECTION_TITLE_ROW;
                } else if (item.getComment() != null) {
                    return COMMENTS_ROW;
                } else if (item.getOtherArticle() != null) {
                    return OTHER_ARTICLE_ROW;
                } else if (item.getBanner750x175() != null) {
                    return AD_750X175_ROW;
                } else if (item.getBanner300x500() != null) {
                    return AD_300X500_ROW;
                }
            }
        }
        // An item with no recognised field falls back to a section-title row, whose bind hides the
        // title view when the title is empty.
        return SECTION_TITLE_ROW;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so getItemViewType and onBindViewHolder are never asked
        // to index it.
        return items != null ? items.size() : 0;
    }

    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each id inflates its own layout with attachToRoot false, because RecyclerView attaches
        // the row view itself. Square ads use the video ad cell layout and its
        // VideoAdRecyclerViewHolder.
        if (viewType == SECTION_NAME_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.details_section_name_cell, parent, false);
            return new MyRecyclerViewHolder.DetailsSectionNameRecyclerViewHolder(itemView);
        } else if (viewType == ARTICLE_TITLE_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.details_article_title_cell, parent, false);
            return new MyRecyclerViewHolder.DetailsArticleTitleRecyclerViewHolder(itemView);
        } else if (viewType == IMAGE_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.details_image_cell, parent, false);
            return new MyRecyclerViewHolder.DetailsImageRecyclerViewHolder(itemView);
        } else if (viewType == IMAGE_CAPTION_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.details_image_caption_cell, parent, false);
            return new MyRecyclerViewHolder.DetailsImageCaptionRecyclerViewHolder(itemView);
        } else if (viewType == AUTHOR_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.details_author_cell, parent, false);
            return new MyRecyclerViewHolder.DetailsAuthorRecyclerViewHolder(itemView);
        } else if (viewType == SUBTITLE_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.details_subtitle_cell, parent, false);
            return new MyRecyclerViewHolder.DetailsSubtitleRecyclerViewHolder(itemView);
        } else if (viewType == SQUARE_AD_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.video_ad_cell, parent, false);
            return new MyRecyclerViewHolder.VideoAdRecyclerViewHolder(itemView);
        } else if (viewType == MAIN_CONTENT_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.details_main_content_cell, parent, false);
            return new MyRecyclerViewHolder.DetailsMainContentViewHolder(itemView);
        } else if (viewType == RELATED_ARTICLE_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.related_article_cell, parent, false);
            return new MyRecyclerViewHolder.MainArticleRelatedTextRecyclerViewHolder(itemView);
        } else if (viewType == CONTENT_AD_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.content_ad_cell, parent, false);
            return new MyRecyclerViewHolder.ContentAdRecyclerViewHolder(itemView);
        } else if (viewType == TAGS_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.details_chips_cell, parent, false);
            return new MyRecyclerViewHolder.DetailsChipsViewHolder(itemView);
        } else if (viewType == SECTION_TITLE_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.title_cell, parent, false);
            return new MyRecyclerViewHolder.TitleRecyclerViewHolder(itemView);
        } else if (viewType == COMMENTS_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.details_comment_cell, parent, false);
            return new MyRecyclerViewHolder.DetailsCommentRecyclerViewHolder(itemView);
        } else if (viewType == OTHER_ARTICLE_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.simple_article_cell, parent, false);
            return new MyRecyclerViewHolder.SimpleArticleRecyclerViewHolder(itemView);
        } else if (viewType == AD_750X175_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.banner_ad_750x175_cell, parent, false);
            return new MyRecyclerViewHolder.Ad750x175RecyclerViewHolder(itemView);
        } else if (viewType == EMPTY_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.empty_cell, parent, false);
            return new MyRecyclerViewHolder.EmptyRecyclerViewHolder(itemView);
        } else if (viewType == AD_300X500_ROW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.banner_ad_300x500_cell, parent, false);
            return new MyRecyclerViewHolder.Ad300x500RecyclerViewHolder(itemView);
        }
        // An unknown id gets an empty cell instead of failing.
        View itemView = LayoutInflater.from(context).inflate(R.layout.empty_cell, parent, false);
        return new MyRecyclerViewHolder.EmptyRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyRecyclerViewHolder holder, int position) {
        // holder.bind runs first for every row with the item and the click listener, and the
        // type-specific code below then writes this item's data into the views. Each branch calls
        // getItemViewType again, which must return the id this holder was created for.
        DecoupledArticleDetails currentItem = items.get(position);
        holder.bind(items.get(position), listener);
        if (getItemViewType(position) == SECTION_NAME_ROW) {
            MyRecyclerViewHolder.DetailsSectionNameRecyclerViewHolder vh = (MyRecyclerViewHolder.DetailsSectionNameRecyclerViewHolder) holder;
            // Background and text styling are reapplied on every bind, because a holder can be
            // recycled across theme or text-size changes.
            modifyBackgroundColor(vh.parentLayout);
            if (currentItem.getSectionName() != null && currentItem.getSectionName().length() > 0) {
                vh.sectionName.setText(currentItem.getSectionName());
                modifyTextViewUI(vh.sectionName);
                vh.sectionName.setVisibility(View.VISIBLE);
            } else {
                vh.sectionName.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == ARTICLE_TITLE_ROW) {
            MyRecyclerViewHolder.DetailsArticleTitleRecyclerViewHolder vh = (MyRecyclerViewHolder.DetailsArticleTitleRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            if (currentItem != null && currentItem.getArticleTitle() != null && currentItem.getArticleTitle().length() > 0) {
                vh.title.setText(currentItem.getArticleTitle());
                modifyTextViewUI(vh.title);
                vh.title.setVisibility(View.VISIBLE);
            } else {
                vh.title.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == IMAGE_ROW) {
            MyRecyclerViewHolder.DetailsImageRecyclerViewHolder vh = (MyRecyclerViewHolder.DetailsImageRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            if (currentItem != null && currentItem.getMedia() != null && currentItem.getMedia().size() > 0) {
                // A holder with no tabs is being set up for the first time. One tab is added per
                // usable image, so the tab count ends up equal to the number of pages.
                if (vh.tabLayout.getTabCount() <= 0) {
                    ArrayList<ArticleMediaWrapper> articleMedia = new ArrayList<>();
                    for (int i = 0; i < currentItem.getMedia().size(); i++) {
                        // Only entries of type image (case-insensitive) with a non-empty URL
                        // become pages. For example, media of [video, image A, image with an empty
                        // URL, image B] gives two pages and two tabs.
                        if (currentItem.getMedia().get(i) != null && currentItem.getMedia().get(i).getType() != null &&
                                currentItem.getMedia().get(i).getType().equalsIgnoreCase("image") &&
                                currentItem.getMedia().get(i).getImageUrl() != null &&
                                currentItem.getMedia().get(i).getImageUrl().length() > 0) {
                            articleMedia.add(currentItem.getMedia().get(i));
                            vh.tabLayout.addTab(vh.tabLayout.newTab().setText(""));
                        }
                    }
                    vh.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    // The page count passed in is the tab count, which after the loop above equals
                    // articleMedia's size.
                    MediaPagerAdapter adapter = new MediaPagerAdapter(fragmentManager, vh.tabLayout.getTabCount(), articleMedia, mainImageFinishedListener);
                    vh.viewPager.setAdapter(adapter);
                    // The page listener moves the tab indicator when the user swipes, and the tab
                    // listener moves the pager when a tab is tapped, which keeps the two in step.
                    vh.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(vh.tabLayout));
                    vh.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            vh.viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                } else {
                    // A holder that already has tabs keeps them as they are. The new pager adapter
                    // gets this item's images but is sized by the existing tab count.
                    ArrayList<ArticleMediaWrapper> articleMedia = new ArrayList<>();
                    for (int i = 0; i < currentItem.getMedia().size(); i++) {
                        if (currentItem.getMedia().get(i) != null && currentItem.getMedia().get(i).getType() != null &&
                                currentItem.getMedia().get(i).getType().equalsIgnoreCase("image") &&
                                currentItem.getMedia().get(i).getImageUrl() != null &&
                                currentItem.getMedia().get(i).getImageUrl().length() > 0) {
                            articleMedia.add(currentItem.getMedia().get(i));
                        }
                    }
                    MediaPagerAdapter adapter = new MediaPagerAdapter(fragmentManager, vh.tabLayout.getTabCount(), articleMedia, mainImageFinishedListener);
                    vh.viewPager.setAdapter(adapter);
                    // A rebound row drops the listeners of its earlier bind.
                    vh.viewPager.clearOnPageChangeListeners();
                    vh.tabLayout.clearOnTabSelectedListeners();
                    vh.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(vh.tabLayout));
                    vh.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            vh.viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }
                // Only the first video entry with a non-empty URL drives the play icon; later
                // videos in the list are ignored.
                String videoUrl = "";
                for (int i = 0; i < currentItem.getMedia().size(); i++) {
                    if (currentItem.getMedia().get(i) != null && currentItem.getMedia().get(i).getType() != null &&
                            currentItem.getMedia().get(i).getType().equalsIgnoreCase("video") &&
                            currentItem.getMedia().get(i).getVideoUrl() != null &&
                            currentItem.getMedia().get(i).getVideoUrl().length() > 0) {
                        videoUrl = currentItem.getMedia().get(i).getVideoUrl();
                        break;
                    }
                }
                // The else branch clears the click listener, so a recycled holder cannot start the
                // previous item's video.
                if (videoUrl != null && videoUrl.length() > 0) {
                    String finalVideoUrl = videoUrl;
                    vh.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context != null) {
                                // The URL is passed to PlayerActivity as the videoUrl extra.
                                Intent intent = new Intent(context, PlayerActivity.class);
                                intent.putExtra("videoUrl", finalVideoUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                    vh.playIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.playIcon.setOnClickListener(null);
                    vh.playIcon.setVisibility(View.GONE);
                }
                vh.tabLayout.setVisibility(View.VISIBLE);
                vh.viewPager.setVisibility(View.VISIBLE);
                // With a single page the tab strip is hidden, while the pager stays visible.
                if (vh.tabLayout.getTabCount() == 1) {
                    vh.tabLayout.setVisibility(View.GONE);
                }
            } else {
                // Media with no entries hides the pager, the tabs and the play icon together.
                vh.tabLayout.setVisibility(View.GONE);
                vh.viewPager.setVisibility(View.GONE);
                vh.playIcon.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == IMAGE_CAPTION_ROW) {
            MyRecyclerViewHolder.DetailsImageCaptionRecyclerViewHolder vh = (MyRecyclerViewHolder.DetailsImageCaptionRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            if (currentItem != null && currentItem.getImageCaption() != null && currentItem.getImageCaption().length() > 0) {
                vh.imageCaption.setText(currentItem.getImageCaption());
                modifyTextViewUI(vh.imageCaption);
                vh.imageCaption.setVisibility(View.VISIBLE);
            } else {
                vh.imageCaption.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == AUTHOR_ROW) {
            MyRecyclerViewHolder.DetailsAuthorRecyclerViewHolder vh = (MyRecyclerViewHolder.DetailsAuthorRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            // Each author field is shown or hidden independently, so a field that is missing for
            // this item does not leave the previous item's value on screen.
            if (currentItem.getAuthorSection() != null) {
                if (currentItem.getAuthorSection().getPhoto() != null && currentItem.getAuthorSection().getPhoto().length() > 0) {
                    // A failed load shows error_placeholder, and dontAnimate skips Glide's
                    // transition when the image appears.
                    Glide.with(context).load(currentItem.getAuthorSection().getPhoto()).error(R.drawable.error_placeholder).dontAnimate().centerCrop().into(vh.authorImage);
                    vh.authorImage.setVisibility(View.VISIBLE);
                } else {
                    vh.authorImage.setVisibility(View.GONE);
                }
                if (currentItem.getAuthorSection().getName() != null && currentItem.getAuthorSection().getName().length() > 0) {
                    vh.authorName.setText(currentItem.getAuthorSection().getName());
                    modifyTextViewUI(vh.authorName);
                    vh.authorName.setVisibility(View.VISIBLE);
                } else {
                    vh.authorName.setVisibility(View.GONE);
                }
                // The twitter value takes priority over the email. Both share the
                // authorSocialMedia view, so at most one of them is shown.
                if (currentItem.getAuthorSection().getTwitter() != null && currentItem.getAuthorSection().getTwitter().length() > 0) {
                    vh.authorSocialMedia.setText(currentItem.getAuthorSection().getTwitter());
                    modifyTextViewUI(vh.authorSocialMedia);
                    vh.authorSocialMedia.setVisibility(View.VISIBLE);
                } else if (currentItem.getAuthorSection().getEmail() != null && currentItem.getAuthorSection().getEmail().length() > 0) {
                    vh.authorSocialMedia.setText(currentItem.getAuthorSection().getEmail());
                    modifyTextViewUI(vh.authorSocialMedia);
                    vh.authorSocialMedia.setVisibility(View.VISIBLE);
                } else {
                    vh.authorSocialMedia.setVisibility(View.GONE);
                }
                if (currentItem.getAuthorSection().getDate() != null && currentItem.getAuthorSection().getDate().length() > 0) {
                    // The raw date string passes through Utils.elapsedTime before display.
                    vh.date.setText(Utils.elapsedTime(currentItem.getAuthorSection().getDate(), context));
                    modifyTextViewUI(vh.date);
                    vh.date.setVisibility(View.VISIBLE);
                } else {
                    vh.date.setVisibility(View.GONE);
                }
                if (currentItem.getAuthorSection().getArticleUrl() != null && currentItem.getAuthorSection().getArticleUrl().length() > 0) {
                    // The listener captures currentItem. It adds the title as the subject only
                    // when one exists, and always adds the URL as the text, since this branch
                    // requires a URL. Any exception while building or starting the chooser is
                    // printed and swallowed, so a failed share does not crash the screen.
                    vh.shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                if (currentItem.getAuthorSection().getArticleTitle() != null && currentItem.getAuthorSection().getArticleTitle().length() > 0) {
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, currentItem.getAuthorSection().getArticleTitle());
                                }
                                if (currentItem.getAuthorSection().getArticleUrl() != null && currentItem.getAuthorSection().getArticleUrl().length() > 0) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.getAuthorSection().getArticleUrl());
                                }
                                context.startActivity(Intent.createChooser(shareIntent, "Share"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    vh.shareButton.setVisibility(View.VISIBLE);
                } else {
                    vh.shareButton.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == SUBTITLE_ROW) {
            MyRecyclerViewHolder.DetailsSubtitleRecyclerViewHolder vh = (MyRecyclerViewHolder.DetailsSubtitleRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            if (currentItem.getSubtitle() != null && currentItem.getSubtitle().length() > 0) {
                vh.subtitle.setText(currentItem.getSubtitle());
                modifyTextViewUI(vh.subtitle);
                vh.subtitle.setVisibility(View.VISIBLE);
            } else {
                vh.subtitle.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == SQUARE_AD_ROW) {
            MyRecyclerViewHolder.VideoAdRecyclerViewHolder vh = (MyRecyclerViewHolder.VideoAdRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            // rl stays null when the width or height is missing or not a number. In that case the
            // ad views keep their current layout params.
            RelativeLayout.LayoutParams rl = null;
            boolean centered = false;
            if (currentItem.getSquareAd().getWidth() != null && currentItem.getSquareAd().getWidth().length() > 0 && currentItem.getSquareAd().getHeight() != null && currentItem.getSquareAd().getHeight().length() > 0) {
                try {
                    // Width and height are strings parsed as floats and passed through
                    // Utils.convertDpToPixel. For example, if the converted width is 1080 on a
                    // screen 1080 wide, it is not below the screen width, so
                    // Utils.calculateAccordingDeviceSize supplies the size and centered stays
                    // false. At 900 the converted size is used as is, and centered is true.
                    float w = Utils.convertDpToPixel(Float.parseFloat(currentItem.getSquareAd().getWidth()), context);
                    float h = Utils.convertDpToPixel(Float.parseFloat(currentItem.getSquareAd().getHeight()), context);
                    // The cast requires the adapter's Context to be an Activity whenever an ad row
                    // with both sizes set is bound.
                    if (Utils.convertDpToPixel(Float.parseFloat(currentItem.getSquareAd().getWidth()), context) >= Utils.getScreenWidth((Activity) context)) {
                        Dimensions dimensions = Utils.calculateAccordingDeviceSize((int) w, (int) h, context);
                        rl = new RelativeLayout.LayoutParams(dimensions.getWidth(), dimensions.getHeight());
                        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        centered = false;
                    } else {
                        centered = true;
                        rl = new RelativeLayout.LayoutParams((int) w, (int) h);
                        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (adsMap != null) {
                // The ad content comes from the feed result stored in adsMap, not from the item.
                // Until adListener stores it, this lookup gives null and both ad views are hidden.
                XmlDataItem squareAd = adsMap.get(currentItem.getSquareAd().getKey());
                if (squareAd != null) {
                    // Sources are tried in this order: the portrait image attribute, then the
                    // image URL, then the portrait element, which may hold markup or an image URL.
                    if (squareAd.getPortraitImageUrlAttribute() != null && squareAd.getPortraitImageUrlAttribute().length() > 0) {
                        if (rl != null) {
                            vh.imageAd.setLayoutParams(rl);
                        }
                        // Both load success and load failure report onAdLoaded and show the image
                        // view, so the screen listener hears back whatever the outcome. Returning
                        // false lets Glide go on to set the drawable or the error placeholder
                        // itself.
                        Glide.with(context).load(squareAd.getPortraitImageUrlAttribute()).fitCenter().error(R.drawable.error_placeholder).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.d("", "");
                                if (detailScreenListener != null) {
                                    detailScreenListener.onAdLoaded();
                                }
                                vh.webviewAd.setVisibility(View.GONE);
                                vh.imageAd.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Log.d("", "");
                                if (detailScreenListener != null) {
                                    detailScreenListener.onAdLoaded();
                                }
                                vh.webviewAd.setVisibility(View.GONE);
                                vh.imageAd.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(vh.imageAd);
                    } else if (squareAd.getImageUrl() != null && squareAd.getImageUrl().length() > 0) {
                        if (rl != null) {
                            vh.imageAd.setLayoutParams(rl);
                        }
                        Glide.with(context).load(squareAd.getImageUrl()).fitCenter().error(R.drawable.error_placeholder).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.d("", "");
                                if (detailScreenListener != null) {
                                    detailScreenListener.onAdLoaded();
                                }
                                vh.webviewAd.setVisibility(View.GONE);
                                vh.imageAd.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Log.d("", "");
                                if (detailScreenListener != null) {
                                    detailScreenListener.onAdLoaded();
                                }
                                vh.webviewAd.setVisibility(View.GONE);
                                vh.imageAd.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(vh.imageAd);
                    } else if (squareAd.getPortraitImageUrlElement() != null && squareAd.getPortraitImageUrlElement().length() > 0) {
                        // An element containing iframe or script text, in any letter case, is
                        // rendered in the WebView; anything else is loaded by Glide as an image
                        // URL.
                        if (squareAd.getPortraitImageUrlElement().toLowerCase().contains("iframe") || squareAd.getPortraitImageUrlElement().toLowerCase().contains("script")) {
                            // JavaScript must be on for script tags in the ad markup to run.
                            vh.webviewAd.getSettings().setJavaScriptEnabled(true);
                            vh.webviewAd.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                            vh.webviewAd.setWebChromeClient(new WebChromeClient());
                            // The WebView is made visible only in onPageFinished, which also hides
                            // the image view and reports onAdLoaded.
                            vh.webviewAd.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    super.onPageStarted(view, url, favicon);
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {

                                    Log.d("", "");
                                    if (detailScreenListener != null) {
                                        detailScreenListener.onAdLoaded();
                                    }
                                    vh.imageAd.setVisibility(View.GONE);
                                    vh.webviewAd.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // Links followed inside the ad open through an ACTION_VIEW
                                    // intent when they are http or https. Returning true keeps
                                    // every navigation, of any scheme, out of the ad WebView.
                                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    }
                                    return true;
                                }
                            });
                            if (rl != null) {
                                vh.webviewAd.setLayoutParams(rl);
                            }
                            // This check only logs; the markup below is loaded again either way.
                            if (vh.webviewAd != null && vh.webviewAd.getUrl() != null) {
                                Log.e(TAG, "Already loaded");
                            }
                            // Centered ads get a body style that centres inline content; full-size
                            // ads get zero padding and margin. The bordercolor attribute with
                            // value #000000 is stripped and written back into squareAd, so later
                            // binds strip from the already cleaned string and leave it unchanged.
                            if (centered) {
                                squareAd.setPortraitImageUrlElement(squareAd.getPortraitImageUrlElement().replace("bordercolor=\"#000000\"", ""));
                                vh.webviewAd.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{margin:0 auto;text-align:center;}</style></head><body>" + squareAd.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                            } else {
                                squareAd.setPortraitImageUrlElement(squareAd.getPortraitImageUrlElement().replace("bordercolor=\"#000000\"", ""));
                                vh.webviewAd.loadDataWithBaseURL(null, "<html><body style=\"padding: 0; margin: 0;\">" + squareAd.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                            }
                        } else {
                            if (rl != null) {
                                vh.imageAd.setLayoutParams(rl);
                            }
                            Glide.with(context).load(squareAd.getPortraitImageUrlElement()).fitCenter().error(R.drawable.error_placeholder).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Log.d("", "");
                                    if (detailScreenListener != null) {
                                        detailScreenListener.onAdLoaded();
                                    }
                                    vh.webviewAd.setVisibility(View.GONE);
                                    vh.imageAd.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    Log.d("", "");
                                    if (detailScreenListener != null) {
                                        detailScreenListener.onAdLoaded();
                                    }
                                    vh.webviewAd.setVisibility(View.GONE);
                                    vh.imageAd.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            }).into(vh.imageAd);
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the WebView's space in the layout while
                        // no ad is shown.
                        vh.webviewAd.setVisibility(View.INVISIBLE);
                        vh.imageAd.setVisibility(View.GONE);
                    }
                } else {
                    vh.webviewAd.setVisibility(View.INVISIBLE);
                    vh.imageAd.setVisibility(View.GONE);
                }
            } else {
                vh.webviewAd.setVisibility(View.INVISIBLE);
                vh.imageAd.setVisibility(View.GONE);
            }
            // The divider is hidden for every square ad row, whatever the ad state.
            vh.divider.setVisibility(View.GONE);
        } else if (getItemViewType(position) == MAIN_CONTENT_ROW) {
            MyRecyclerViewHolder.DetailsMainContentViewHolder vh = (MyRecyclerViewHolder.DetailsMainContentViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            // The progress colour is set opposite to the row background: white in dark theme,
            // black in light theme.
            if (isDarkTheme) {
                vh.progressView.setColor(ContextCompat.getColor(context, R.color.white));
            } else {
                vh.progressView.setColor(ContextCompat.getColor(context, R.color.black));
            }
            if (currentItem.getContent() != null && currentItem.getContent().length() > 0) {
                vh.progressViewSection.setVisibility(View.GONE);
                vh.content.setVisibility(View.VISIBLE);
                // JavaScript has to be enabled for the javascript: script run in onPageFinished,
                // and for any scripts embedded in the article.
                vh.content.getSettings().setJavaScriptEnabled(true);
                vh.content.getSettings().setDomStorageEnabled(true);
                vh.content.setVerticalScrollBarEnabled(false);
                vh.content.setHorizontalScrollBarEnabled(false);
                vh.content.setFocusable(false);
                // The mixed content mode is applied only up to Android N. The try/catch prints any
                // failure instead of crashing the bind.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    try {
                        vh.content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The font size used by the script is the WebView's default font size plus
                // addition; for example, a default of 16 with an addition of 4 gives 20px. orig is
                // read on every bind and the script changes only the body style, so repeated binds
                // do not stack the addition.
                final float orig = vh.content.getSettings().getDefaultFontSize();
                float textSizeInPX = orig + addition;
                vh.content.setWebChromeClient(new WebChromeClient());
                vh.content.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Apply the theme colours, quote icons and text size to the loaded article
                        String javascript = "";
                        // isDarkTheme is read when the page finishes, but textSizeInPX was fixed
                        // when this client was created during the bind.
                        if (isDarkTheme) {
                            javascript = "javascript:(function() {document.body.style.color ='#FFFFFF';document.body.style.backgroundColor ='#000000'; var quote = document.getElementById(\"quote_id\"); if (quote!=null){ quote.src=\"file:///android_asset/ic_quote_black.png\"; }  var quoteReverse = document.getElementById(\"quote_reverse_id\"); if (quoteReverse!=null){ quoteReverse.src=\"file:///android_asset/ic_quote_reverse_black.png\"; } document.body.style.fontSize ='" + textSizeInPX + "px';})()";
                        } else {
                            javascript = "javascript:(function() {document.body.style.color ='#000000';document.body.style.backgroundColor ='#FFFFFF'; var quote = document.getElementById(\"quote_id\"); if (quote!=null){ quote.src=\"file:///android_asset/ic_quote.png\"; }  var quoteReverse = document.getElementById(\"quote_reverse_id\"); if (quoteReverse!=null){ quoteReverse.src=\"file:///android_asset/ic_quote_reverse.png\"; }  document.body.style.fontSize ='" + textSizeInPX + "px';})()";
                        }
                        // Loading a javascript: URL runs the script in the current page instead of
                        // navigating, so it only has effect once the page has finished loading.
                        vh.content.loadUrl(javascript);

                        Log.d("", "");
                        if (detailScreenListener != null) {
                            detailScreenListener.onContentLoaded();
                        }
                        // The screen listener is told through onContentLoaded after the styling
                        // script has been sent.
                        isMainContentFinished = true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Links tapped in the article open through an ACTION_VIEW intent when they
                        // are http or https. Returning true keeps the content WebView on the
                        // article for every URL.
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                        return true;
                    }
                });
                // Only the first bind after construction or after a broadcast reset loads the
                // HTML. Later binds only reinstall the settings and the client, so a rebind does
                // not reload the article.
                if (!webviewLoaded) {
                    webviewLoaded = true;
                    // The article HTML is loaded with a fixed https base URL, so relative
                    // references in the content resolve against that host.
                    vh.content.loadDataWithBaseURL("https://twitter.com", currentItem.getContent(), "text/html", "utf-8", null);
                }
            } else {
                // Empty content hides the WebView and the progress section and marks the main
                // content as finished, without calling onContentLoaded.
                vh.content.setVisibility(View.GONE);
                vh.progressViewSection.setVisibility(View.GONE);
                isMainContentFinished = true;
            }
        } else if (getItemViewType(position) == RELATED_ARTICLE_ROW) {
            MyRecyclerViewHolder.MainArticleRelatedTextRecyclerViewHolder vh = (MyRecyclerViewHolder.MainArticleRelatedTextRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            // The link icon tint follows the theme: white in dark theme, black in light theme.
            if (isDarkTheme) {
                vh.linkImg.setColorFilter(ContextCompat.getColor(context, R.color.white));
            } else {
                vh.linkImg.setColorFilter(ContextCompat.getColor(context, R.color.black));
            }
            if (currentItem != null && currentItem.getRelatedArticle() != null && currentItem.getRelatedArticle().getTitle() != null && currentItem.getRelatedArticle().getTitle().length() > 0) {
                vh.title.setText(currentItem.getRelatedArticle().getTitle());
                modifyTextViewUI(vh.title);
                vh.title.setVisibility(View.VISIBLE);
            } else {
                vh.title.setVisibility(View.GONE);
            }
            vh.divider.setVisibility(View.GONE);
        } else if (getItemViewType(position) == CONTENT_AD_ROW) {
            MyRecyclerViewHolder.ContentAdRecyclerViewHolder vh = (MyRecyclerViewHolder.ContentAdRecyclerViewHolder) holder;
            // This row does not call modifyBackgroundColor, so it keeps its layout background in
            // both themes. hasContent records whether an image or a headline was shown.
            if (adsMap != null) {
                boolean hasContent = false;
                // As with the other ads, a pending key maps to null here, and the whole row hides
                // until adListener stores its feed item.
                XmlDataItem contentAd = adsMap.get(currentItem.getContentAd().getKey());
                if (contentAd != null) {
                    // The portrait image attribute takes priority over the plain image URL; if
                    // neither is present, the image section is hidden.
                    if (contentAd.getPortraitImageUrlAttribute() != null && contentAd.getPortraitImageUrlAttribute().length() > 0) {
                        Glide.with(context).load(contentAd.getPortraitImageUrlAttribute()).error(R.drawable.error_placeholder).into(vh.imageAd);
                        vh.imageSection.setVisibility(View.VISIBLE);
                        hasContent = true;
                    } else if (contentAd.getImageUrl() != null && contentAd.getImageUrl().length() > 0) {
                        Glide.with(context).load(contentAd.getImageUrl()).error(R.drawable.error_placeholder).into(vh.imageAd);
                        vh.imageSection.setVisibility(View.VISIBLE);
                        hasContent = true;
                    } else {
                        vh.imageSection.setVisibility(View.GONE);
                    }
                    if (contentAd.getHeadline() != null && contentAd.getHeadline().length() > 0) {
                        vh.title.setText(contentAd.getHeadline());
                        vh.title.setVisibility(View.VISIBLE);
                        hasContent = true;
                    } else {
                        vh.title.setVisibility(View.GONE);
                    }
                    // Text alone is enough to show the row; without text, the row shows only if
                    // hasContent is true. For example, an ad with only a headline shows the row
                    // with its title, but with no image section and no subtitle.
                    if (contentAd.getText() != null && contentAd.getText().length() > 0) {
                        vh.subtitle.setText(contentAd.getText());
                        vh.subtitle.setVisibility(View.VISIBLE);
                        vh.parentLayout.setVisibility(View.VISIBLE);
                    } else {
                        vh.subtitle.setVisibility(View.GONE);
                        if (hasContent) {
                            vh.parentLayout.setVisibility(View.VISIBLE);
                        } else {
                            vh.parentLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    vh.parentLayout.setVisibility(View.GONE);
                }
            } else {
                vh.parentLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TAGS_ROW) {
            MyRecyclerViewHolder.DetailsChipsViewHolder vh = (MyRecyclerViewHolder.DetailsChipsViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            if (currentItem.getTags() != null && currentItem.getTags().size() > 0) {
                // Chips are built only when the group is empty. A recycled holder keeps the chips
                // it was first built with, and only their text size is reset.
                if (vh.chipGroup.getChildCount() <= 0) {
                    for (String currentTag : currentItem.getTags()) {
                        if (currentTag != null && currentTag.length() > 0) {
                            Chip chip = new Chip(context);
                            chip.setText(currentTag);
                            // The chip text size is fixed at 14 and ignores addition and the
                            // theme.
                            chip.setTextSize(14);
                            chip.setTextColor(ContextCompat.getColor(context, R.color.gray_1));
                            chip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every tag shares the TAG_KEY cache entry, so that entry is
                                    // cleared before a new fetch starts. The fetch URL is the
                                    // remote-config TAG_KEY value with the tag appended.
                                    // ArticleListActivity then opens with TAG_KEY as key and the
                                    // tag as name and selectedTags.
                                    if (context != null) {
                                        if (currentTag != null && currentTag.length() > 0) {
                                            new JsonBroadcaster<>().deleteCachedResponse("TAG_KEY");
                                            String url = Cache.getFirebaseRemoteConfig().getString("TAG_KEY") + currentTag;
                                            JsonFetcher<GeneralArticleWrapper[]> jsonFetcher = new JsonFetcher<GeneralArticleWrapper[]>(context, "TAG_KEY", url, GeneralArticleWrapper[].class, false);
                                            jsonFetcher.fetch(url);
                                            Intent intent = new Intent(context, ArticleListActivity.class);
                                            intent.putExtra("key", "TAG_KEY");
                                            intent.putExtra("name", currentTag);
                                            intent.putExtra("selectedTags", currentTag);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                            vh.chipGroup.addView(chip);
                        }
                    }
                } else {
                    for (int i = 0; i < vh.chipGroup.getChildCount(); i++) {
                        Chip chip = (Chip) vh.chipGroup.getChildAt(i);
                        chip.setTextSize(14);
                    }
                }
                vh.chipGroup.setVisibility(View.VISIBLE);
            } else {
                vh.chipGroup.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == SECTION_TITLE_ROW) {
            MyRecyclerViewHolder.TitleRecyclerViewHolder vh = (MyRecyclerViewHolder.TitleRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            // An empty title hides the view, which covers the fallback rows coming from
            // getItemViewType.
            if (currentItem.getSectionTitle() != null && currentItem.getSectionTitle().length() > 0) {
                vh.title.setText(currentItem.getSectionTitle());
                modifyTextViewUI(vh.title);
                vh.title.setVisibility(View.VISIBLE);
            } else {
                vh.title.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == COMMENTS_ROW) {
            MyRecyclerViewHolder.DetailsCommentRecyclerViewHolder vh = (MyRecyclerViewHolder.DetailsCommentRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            // The comment text and the writer name are shown or hidden independently, so either
            // one can appear alone.
            if (currentItem.getComment() != null && currentItem.getComment().getComText() != null && currentItem.getComment().getComText().length() > 0) {
                vh.comment.setText(currentItem.getComment().getComText());
                modifyTextViewUI(vh.comment);
                vh.comment.setVisibility(View.VISIBLE);
            } else {
                vh.comment.setVisibility(View.GONE);
            }
            if (currentItem.getComment() != null && currentItem.getComment().getComSubname() != null && currentItem.getComment().getComSubname().length() > 0) {
                vh.commentWriter.setText(currentItem.getComment().getComSubname());
                modifyTextViewUI(vh.commentWriter);
                vh.commentWriter.setVisibility(View.VISIBLE);
            } else {
                vh.commentWriter.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == OTHER_ARTICLE_ROW) {
            MyRecyclerViewHolder.SimpleArticleRecyclerViewHolder vh = (MyRecyclerViewHolder.SimpleArticleRecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            if (currentItem != null && currentItem.getOtherArticle() != null) {
                // article is final so the actions listener below can capture it.
                final ArticleWrapper article = currentItem.getOtherArticle();
                if (article.getImage() != null && article.getImage().length() > 0) {
                    Glide.with(context).load(article.getImage()).error(R.drawable.error_placeholder).centerCrop().into(vh.image);
                    vh.image.setVisibility(View.VISIBLE);
                } else {
                    vh.image.setVisibility(View.GONE);
                }
                // Only the first video entry with a non-empty URL is used, as in the image row.
                String videoUrl = "";
                if (article.getMediaVideo() != null && article.getMediaVideo().size() > 0) {
                    for (int i = 0; i < article.getMediaVideo().size(); i++) {
                        if (article.getMediaVideo().get(i) != null && article.getMediaVideo().get(i).getType() != null &&
                                article.getMediaVideo().get(i).getType().equalsIgnoreCase("video") &&
                                article.getMediaVideo().get(i).getVideoUrl() != null &&
                                article.getMediaVideo().get(i).getVideoUrl().length() > 0) {
                            videoUrl = article.getMediaVideo().get(i).getVideoUrl();
                            break;
                        }
                    }
                }
                if (videoUrl != null && videoUrl.length() > 0) {
                    String finalVideoUrl = videoUrl;
                    vh.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context != null) {
                                Intent intent = new Intent(context, PlayerActivity.class);
                                intent.putExtra("videoUrl", finalVideoUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                    vh.playIcon.setVisibility(View.VISIBLE);
                } else {
                    // The listener is cleared so a recycled holder does not start the previous
                    // article's video.
                    vh.playIcon.setOnClickListener(null);
                    vh.playIcon.setVisibility(View.GONE);
                }
                // The image section stays visible when a video exists, even without an image, so
                // the play icon inside it remains shown.
                if ((article.getImage() != null && article.getImage().length() > 0) || (videoUrl != null && videoUrl.length() > 0)) {
                    vh.imageSection.setVisibility(View.VISIBLE);
                } else {
                    vh.imageSection.setVisibility(View.GONE);
                }
                if (article.getTitle() != null && article.getTitle().length() > 0) {
                    vh.title.setText(article.getTitle());
                    modifyTextViewUI(vh.title);
                    vh.title.setVisibility(View.VISIBLE);
                } else {
                    vh.title.setVisibility(View.GONE);
                }
                // The category is hidden in every case in these rows.
                vh.category.setVisibility(View.GONE);
                if (article.getDateTime() != null && article.getDateTime().length() > 0) {
                    vh.date.setText(Utils.elapsedTime(article.getDateTime(), context));
                    modifyTextViewUI(vh.date);
                    vh.date.setVisibility(View.VISIBLE);
                } else {
                    vh.date.setVisibility(View.GONE);
                }
                // Actions need either a URL or an article id. The whole article is passed to
                // Utils.actionsClicked on click.
                if ((article.getUrl() != null && article.getUrl().length() > 0) || (article.getArticleId() != null && article.getArticleId().length() > 0)) {
                    vh.actionsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.actionsClicked(context, article);
                        }
                    });
                    vh.actionsButton.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the listener stops a recycled holder from acting on the previous
                    // article.
                    vh.actionsButton.setOnClickListener(null);
                    vh.actionsButton.setVisibility(View.GONE);
                }
                // The order view is hidden in every case in these rows.
                vh.order.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == AD_750X175_ROW) {
            // Uses the same size calculation and source order as the square ad. Here, though,
            // visibility is switched at once instead of from load callbacks, and
            // detailScreenListener is not told when the ad loads.
            MyRecyclerViewHolder.Ad750x175RecyclerViewHolder vh = (MyRecyclerViewHolder.Ad750x175RecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            RelativeLayout.LayoutParams rl = null;
            boolean centered = false;
            if (currentItem.getBanner750x175().getWidth() != null && currentItem.getBanner750x175().getWidth().length() > 0 && currentItem.getBanner750x175().getHeight() != null && currentItem.getBanner750x175().getHeight().length() > 0) {
                try {
                    float w = Utils.convertDpToPixel(Float.parseFloat(currentItem.getBanner750x175().getWidth()), context);
                    float h = Utils.convertDpToPixel(Float.parseFloat(currentItem.getBanner750x175().getHeight()), context);
                    if (Utils.convertDpToPixel(Float.parseFloat(currentItem.getBanner750x175().getWidth()), context) >= Utils.getScreenWidth((Activity) context)) {
                        Dimensions dimensions = Utils.calculateAccordingDeviceSize((int) w, (int) h, context);
                        rl = new RelativeLayout.LayoutParams(dimensions.getWidth(), dimensions.getHeight());
                        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        centered = false;
                    } else {
                        centered = true;
                        rl = new RelativeLayout.LayoutParams((int) w, (int) h);
                        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (adsMap != null) {
                // The key comes from the item's 750x175 banner, and a pending key maps to null,
                // which hides both ad views.
                XmlDataItem ad = adsMap.get(currentItem.getBanner750x175().getKey());
                if (ad != null) {
                    if (ad.getPortraitImageUrlAttribute() != null && ad.getPortraitImageUrlAttribute().length() > 0) {
                        if (rl != null) {
                            vh.imageAd.setLayoutParams(rl);
                        }
                        Glide.with(context).load(ad.getPortraitImageUrlAttribute()).fitCenter().error(R.drawable.error_placeholder).into(vh.imageAd);
                        vh.webviewAd.setVisibility(View.GONE);
                        vh.imageAd.setVisibility(View.VISIBLE);
                    } else if (ad.getImageUrl() != null && ad.getImageUrl().length() > 0) {
                        if (rl != null) {
                            vh.imageAd.setLayoutParams(rl);
                        }
                        Glide.with(context).load(ad.getImageUrl()).fitCenter().error(R.drawable.error_placeholder).into(vh.imageAd);
                        vh.webviewAd.setVisibility(View.GONE);
                        vh.imageAd.setVisibility(View.VISIBLE);
                    } else if (ad.getPortraitImageUrlElement() != null && ad.getPortraitImageUrlElement().length() > 0) {
                        // Markup containing iframe or script text goes to the WebView with
                        // JavaScript enabled. Any other element is treated as an image URL.
                        if (ad.getPortraitImageUrlElement().toLowerCase().contains("iframe") || ad.getPortraitImageUrlElement().toLowerCase().contains("script")) {
                            vh.webviewAd.getSettings().setJavaScriptEnabled(true);
                            vh.webviewAd.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                            if (rl != null) {
                                vh.webviewAd.setLayoutParams(rl);
                            }
                            if (centered) {
                                // The bordercolor attribute with value #000000 is stripped and
                                // stored back into ad before the markup is wrapped in a centred or
                                // zero-margin page, depending on centered.
                                ad.setPortraitImageUrlElement(ad.getPortraitImageUrlElement().replace("bordercolor=\"#000000\"", ""));
                                vh.webviewAd.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{margin:0 auto;text-align:center;}</style></head><body>" + ad.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                            } else {
                                ad.setPortraitImageUrlElement(ad.getPortraitImageUrlElement().replace("bordercolor=\"#000000\"", ""));
                                vh.webviewAd.loadDataWithBaseURL(null, "<html><body style=\"padding: 0; margin: 0;\">" + ad.getPortraitImageUrlElement() + "</body></html>", "text/html", "utf-8", null);
                            }
                            vh.imageAd.setVisibility(View.GONE);
                            vh.webviewAd.setVisibility(View.VISIBLE);
                        } else {
                            if (rl != null) {
                                vh.imageAd.setLayoutParams(rl);
                            }
                            Glide.with(context).load(ad.getPortraitImageUrlElement()).fitCenter().error(R.drawable.error_placeholder).into(vh.imageAd);
                            vh.webviewAd.setVisibility(View.GONE);
                            vh.imageAd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        vh.imageAd.setVisibility(View.GONE);
                        vh.webviewAd.setVisibility(View.INVISIBLE);
                    }
                } else {
                    vh.imageAd.setVisibility(View.GONE);
                    vh.webviewAd.setVisibility(View.INVISIBLE);
                }
            } else {
                vh.imageAd.setVisibility(View.GONE);
                vh.webviewAd.setVisibility(View.INVISIBLE);
            }
        } else if (getItemViewType(position) == AD_300X500_ROW) {
            MyRecyclerViewHolder.Ad300x500RecyclerViewHolder vh = (MyRecyclerViewHolder.Ad300x500RecyclerViewHolder) holder;
            modifyBackgroundColor(vh.parentLayout);
            RelativeLayout.LayoutParams rl = null;
            boolean centered = false;
            if (currentItem.getBanner300x500().getWidth() != null && currentItem.getBanner300x500().getWidth().length() > 0 && currentItem.getBanner300x500().getHeight() != null && currentItem.getBanner300x500().getHeight().length() > 0) {
                try {
                    float w = Utils.convertDpToPixel(Float.parseFloat(currentItem.getBanner300x500().getWidth()), context);
                    float h = Utils.convertDpToPixel(Float.parseFloat(currentItem.getBanner300x500().getHeight()), context);
                    if (Utils.convertDpToPixel(Float.parseFloat(currentItem.getBanner300x500().getWidth()), context) >= Utils.getScreenWidth((Activity) context)) {
                        Dimensions dimensions = Utils.calculateAccordingDeviceSize((int) w, (int) h, context);
                        rl = new RelativeLayout.LayoutParams(dimensions.getWidth(), dimensions.getHeight());
                        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        centered = false;
                    } else {
                        centered = true;
                        rl = new RelativeLayout.LayoutParams((int) w, (int) h);
                        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // This row's HTML comes straight from the item, not from adsMap, so the row does not
            // depend on any feed. When the item has no HTML, the ad views keep whatever state the
            // holder already had.
            if (currentItem.getBanner300x500() != null && currentItem.getBanner300x500().getHtml() != null && currentItem.getBanner300x500().getHtml().length() > 0) {
                vh.webviewAd.getSettings().setJavaScriptEnabled(true);
                vh.webviewAd.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                if (rl != null) {
                    vh.webviewAd.setLayoutParams(rl);
                }
                // Centered banners get a body that centres inline content; others get zero padding
                // and margin.
                if (centered) {
                    vh.webviewAd.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{margin:0 auto;text-align:center;}</style></head><body>" + currentItem.getBanner300x500().getHtml() + "</body></html>", "text/html", "utf-8", null);
                } else {
                    vh.webviewAd.loadDataWithBaseURL(null, "<html><body style=\"padding: 0; margin: 0;\">" + currentItem.getBanner300x500().getHtml() + "</body></html>", "text/html", "utf-8", null);
                }
                vh.imageAd.setVisibility(View.GONE);
                vh.webviewAd.setVisibility(View.VISIBLE);
            }

        } else if (getItemViewType(position) == EMPTY_ROW) {
            MyRecyclerViewHolder.EmptyRecyclerViewHolder vh = (MyRecyclerViewHolder.EmptyRecyclerViewHolder) holder;
        }
    }

    /**
     * The size is recomputed from the view's base size each time, so repeated binds never stack
     * the addition. Dark theme sets white text, and light theme restores the view's own base
     * colour.
     */
    private void modifyTextViewUI(DetailsTextView text) {
        text.setTextSize(text.getBaseTextSize() + addition);
        if (isDarkTheme) {
            text.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            text.setTextColor(text.getBaseTextColor());
        }
    }

    /**
     * The row background is black in dark theme and white otherwise, matching the text colours
     * that modifyTextViewUI sets.
     */
    private void modifyBackgroundColor(View view) {
        if (isDarkTheme) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Implemented by the owner. isDarkThemeListener calls it with the new theme just before every
     * row is rebound.
     */
    public interface OnThemeChangedListener {
        void onThemeChanged(boolean isDarkTheme);
    }

    // Stores the ad feed item under its key and refreshes the first row that shows that ad
    private final RssFetcher.RssListener adListener = new RssFetcher.RssListener() {

        // OFFLINE, UNAVAILABLE, and an ONLINE response without an item all leave adData null,
        // which the ad rows treat as no ad.
        @Override
        public void onRssFinished(AdRss responseObject, Constants.DataStatus dataStatus, String key) {
            XmlDataItem adData = null;
            if (dataStatus.equals(Constants.DataStatus.ONLINE)) {
                if (responseObject != null && responseObject.getData() != null
                        && responseObject.getData().getItem() != null) {
                    adData = responseObject.getData().getItem();
                }
            } else if (dataStatus.equals(Constants.DataStatus.OFFLINE)) {
                adData = null;
            } else if (dataStatus.equals(Constants.DataStatus.UNAVAILABLE)) {
                adData = null;
            }
            // The value is stored before notifyItemChanged, so the rebind that follows reads the
            // new feed item.
            adsMap.put(key, adData);
            if (items != null && items.size() > 0) {
                // Only the first row whose square ad, content ad or 750x175 banner key matches is
                // refreshed, checked in that order within each row. Another row with the same key
                // picks up the stored value on its next bind.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null) {
                        if (items.get(i).getSquareAd() != null && items.get(i).getSquareAd().getKey() != null && items.get(i).getSquareAd().getKey().equals(key)) {
                            notifyItemChanged(i);
                            isSquareAdFeedArrived = true;
                            break;
                        } else if (items.get(i).getContentAd() != null && items.get(i).getContentAd().getKey() != null && items.get(i).getContentAd().getKey().equals(key)) {
                            notifyItemChanged(i);
                            isContentAdFeedArrived = true;
                            break;
                        } else if (items.get(i).getBanner750x175() != null && items.get(i).getBanner750x175().getKey() != null && items.get(i).getBanner750x175().getKey().equals(key)) {
                            notifyItemChanged(i);
                            isBannerAdFeedArrived = true;
                            break;
                        }
                    }
                }
            }
        }
    };
    private boolean isContentAdFeedArrived = false;
    private boolean isSquareAdFeedArrived = false;
    private boolean isBannerAdFeedArrived = false;
}
