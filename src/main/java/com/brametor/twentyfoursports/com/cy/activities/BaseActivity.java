/*
 * Turns server-fed GeneralArticleWrapper lists into flat row models for news screens, and gives
 * each subclassing activity a portrait lock and a light status bar when it is created. A feed list
 * goes through formatItemsForList to become display rows, and through formatItemsForSwipe to
 * become one ArticleDetailsWrapper per article, each carrying up to six other articles chosen by
 * prepareOtherArticlesList. One ArticleDetailsWrapper then goes through formatItemForDetails to
 * become the rows of a detail page. prepareItemsForFavorites reads saved favorites from the
 * database client and shapes them into the same wrapper list the feed methods accept, with a date
 * heading before each day's group. Ad rows get string keys that are stored on the ad and also
 * handed, with the ad URL, to a new RssFetcher.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.DBBaseClient;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.models.ArticleDetailsWrapper;
import com.brametor.twentyfoursports.com.cy.models.ArticleMediaWrapper;
import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.AuthorDetails;
import com.brametor.twentyfoursports.com.cy.models.DecoupledArticleDetails;
import com.brametor.twentyfoursports.com.cy.models.DecoupledArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.FixedAdWrapper;
import com.brametor.twentyfoursports.com.cy.models.GeneralAdWrapper;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.ncapdevi.fragnav.FragNavController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses inherit the window setup in onCreate and call the format helpers on themselves. The
 * helpers read no fields of this class, so each result depends only on the arguments, the remote
 * config held by Cache and the database client held by Cache.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Static, so one controller is shared by every instance of this class and its subclasses, and
     * it outlives any single activity that sets it.
     */
    public static FragNavController fragNavController;

    /**
     * onCreate calls this through normal dispatch, so a subclass that overrides it changes or
     * skips the portrait lock for itself only.
     */
    protected void lockOrientation() {
        //Lock orientation to potrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation request and the status bar flag are both applied before super.onCreate,
        // so the window is set up before any subclass code that runs after its own super call.
        lockOrientation();

        // The light status bar flag exists only from API 23 (M) on, so older devices keep their
        // default status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set with this one flag, so any
            // visibility flags set earlier on the decor view are cleared here.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Builds the feed rows. Each non-null input wrapper is matched by the first branch in the
     * chain below whose content is present, so a wrapper that carries both a main article and a
     * banner yields only the main-article rows. The method also writes into the input objects:
     * article indexes, section-name flags and ad keys. Calling it twice on the same input
     * overwrites those values with the latest run. fragmentKey must be non-null, because it is
     * compared with equalsIgnoreCase.
     */
    public ArrayList<DecoupledArticleWrapper> formatItemsForList(List<GeneralArticleWrapper> generalArticles, Context context, String fragmentKey) {
        int i;
        // Counts only article rows: main, latest, section, author, slideshow and single articles.
        // Titles, ads, galleries, shows and related articles take no index. Example: a main
        // article gets 0 and a following latest block of three articles gets 1, 2 and 3.
        int myCustomArticleIndex = 0; //this is used to have the index of each article in the list
        // Each ad kind keeps its own counter from 1. A counter moves only when an ad of its kind
        // has a non-empty URL, so keys stay dense per kind: the first two banner ads with URLs get
        // suffixes _1 and _2 even if an empty-URL banner sits between them.
        int bannerAds = 1;
        int videoAds = 1;
        int contentAds = 1;
        // Rank shown for POPULAR_KEY lists. It starts at 1 and grows only in that branch, so the
        // ranks follow input order.
        int popularIndex = 1;
        ArrayList<DecoupledArticleWrapper> articles = new ArrayList<>();
        // A null list skips the loop entirely. The result is then empty, and the heading check
        // below cannot fire because it needs at least two rows.
        if (generalArticles != null) {
            for (i = 0; i < generalArticles.size(); i++) {
                if (generalArticles.get(i) != null) {
                    if (generalArticles.get(i).getMainArticle() != null && generalArticles.get(i).getMainArticle().getArticle() != null) {
                        DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                        // The index is assigned before the row is added, so the first article
                        // placed in the list gets 0 and the counter always holds the next free
                        // index.
                        generalArticles.get(i).getMainArticle().getArticle().setMyCustomArticleIndex(myCustomArticleIndex++);

                        article.setMainArticle(generalArticles.get(i).getMainArticle().getArticle());
                        articles.add(article);

                        //now check if there is a related article and add it
                        if (generalArticles.get(i).getMainArticle().getArticle().getRelatedArticles() != null &&
                                generalArticles.get(i).getMainArticle().getArticle().getRelatedArticles().size() > 0 &&
                                generalArticles.get(i).getMainArticle().getArticle().getRelatedArticles().get(0) != null) {
                            // Only the first related article is shown in the feed, and only when
                            // it is non-null. It goes directly under its main article and takes no
                            // index.
                            DecoupledArticleWrapper relatedArticle = new DecoupledArticleWrapper();
                            relatedArticle.setRelatedArticle(generalArticles.get(i).getMainArticle().getArticle().getRelatedArticles().get(0));
                            articles.add(relatedArticle);
                        }
                    } else if (generalArticles.get(i).getLatestArticles() != null &&
                            generalArticles.get(i).getLatestArticles().getArticles() != null &&
                            generalArticles.get(i).getLatestArticles().getArticles().size() > 0) {
                        // The heading is added lazily, just before the first non-null article. A
                        // block whose entries are all null therefore adds nothing, not even a
                        // heading.
                        boolean addedLatestNewsTitle = false;
                        for (int k = 0; k < generalArticles.get(i).getLatestArticles().getArticles().size(); k++) {
                            if (generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle() != null) {
                                if (!addedLatestNewsTitle) {
                                    DecoupledArticleWrapper itemTitle = new DecoupledArticleWrapper();
                                    itemTitle.setTitle(context.getString(R.string.latest_articles_title));
                                    articles.add(itemTitle);
                                    addedLatestNewsTitle = true;
                                }
                                DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                                // Latest articles come from mixed sections, so each one is flagged
                                // to show its section name in the list.
                                generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle().setShowSectionNameInList(true);
                                generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle().setMyCustomArticleIndex(myCustomArticleIndex++);
                                article.setSimpleArticle(generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle());
                                articles.add(article);
                            }
                        }
                    } else if (generalArticles.get(i).getBannerVideoAd() != null) {
                        // The key is set on the ad and also passed to the fetcher with the URL, so
                        // both share one string. Example with fragmentKey K: the first video ad
                        // with a URL gets video_ad_key_K_1.
                        if (generalArticles.get(i).getBannerVideoAd().getUrl() != null && generalArticles.get(i).getBannerVideoAd().getUrl().length() > 0) {
                            String key = "video_ad_key_" + fragmentKey + "_" + videoAds++;
                            generalArticles.get(i).getBannerVideoAd().setKey(key);
                            String url = generalArticles.get(i).getBannerVideoAd().getUrl();
                            RssFetcher rssFetcher = new RssFetcher(context, key);
                            rssFetcher.fetchRss(url);
                        }
                        // The ad row is added even when the URL is null or empty; in that case no
                        // key is set and no fetch starts.
                        DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                        article.setBannerVideoAd(generalArticles.get(i).getBannerVideoAd());
                        articles.add(article);
                    } else if (generalArticles.get(i).getSectionArticles() != null &&
                            generalArticles.get(i).getSectionArticles().getArticles() != null &&
                            generalArticles.get(i).getSectionArticles().getArticles().size() > 0) {
                        // The flag is set once the first non-null article is seen, whether or not
                        // a heading was written. A section with an empty name therefore shows its
                        // articles with no heading, and the name check runs only once.
                        boolean addedSectionTitle = false;
                        for (int k = 0; k < generalArticles.get(i).getSectionArticles().getArticles().size(); k++) {
                            if (generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle() != null) {
                                if (!addedSectionTitle) {
                                    if (generalArticles.get(i).getSectionArticles().getName() != null &&
                                            generalArticles.get(i).getSectionArticles().getName().length() > 0) {
                                        DecoupledArticleWrapper itemTitle = new DecoupledArticleWrapper();
                                        itemTitle.setTitle(generalArticles.get(i).getSectionArticles().getName());
                                        articles.add(itemTitle);
                                    }
                                    addedSectionTitle = true;
                                }
                                DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                                generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle().setMyCustomArticleIndex(myCustomArticleIndex++);
                                article.setSimpleArticle(generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle());
                                articles.add(article);
                            }
                        }
                    } else if (generalArticles.get(i).getBanner750x175() != null) {
                        if (generalArticles.get(i).getBanner750x175().getUrl() != null && generalArticles.get(i).getBanner750x175().getUrl().length() > 0) {
                            // Banner keys use their own prefix and the bannerAds counter, so the
                            // first such ad is banner_ad_key_K_1 even after several video ads.
                            String key = "banner_ad_key_" + fragmentKey + "_" + bannerAds++;
                            generalArticles.get(i).getBanner750x175().setKey(key);
                            String url = generalArticles.get(i).getBanner750x175().getUrl();
                            RssFetcher rssFetcher = new RssFetcher(context, key);
                            rssFetcher.fetchRss(url);
                        }
                        DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                        article.setBanner750x175(generalArticles.get(i).getBanner750x175());
                        articles.add(article);
                    } else if (generalArticles.get(i).getSectionArticleAuthors() != null &&
                            generalArticles.get(i).getSectionArticleAuthors().getArticles() != null &&
                            generalArticles.get(i).getSectionArticleAuthors().getArticles().size() > 0) {
                        // Same lazy, once-only heading as the section branch. The author heading
                        // is also marked with setStiles(true), which the section heading does not
                        // get.
                        boolean addedSectionTitle = false;
                        for (int k = 0; k < generalArticles.get(i).getSectionArticleAuthors().getArticles().size(); k++) {
                            if (generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle() != null) {
                                if (!addedSectionTitle) {
                                    if (generalArticles.get(i).getSectionArticleAuthors().getName() != null &&
                                            generalArticles.get(i).getSectionArticleAuthors().getName().length() > 0) {
                                        DecoupledArticleWrapper itemTitle = new DecoupledArticleWrapper();
                                        itemTitle.setTitle(generalArticles.get(i).getSectionArticleAuthors().getName());
                                        itemTitle.setStiles(true);
                                        articles.add(itemTitle);
                                    }
                                    addedSectionTitle = true;
                                }
                                DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                                generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle().setMyCustomArticleIndex(myCustomArticleIndex++);
                                // Author-block articles are placed with setAuthorArticle rather
                                // than setSimpleArticle, which is how they differ from section
                                // articles in the row model.
                                article.setAuthorArticle(generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle());
                                articles.add(article);
                            }
                        }
                    } else if (generalArticles.get(i).getPhotoGallery() != null && generalArticles.get(i).getPhotoGallery().size() > 0) {
                        // Only non-null photos are kept. The gallery becomes one row holding all
                        // of them, and it is dropped when none survive, so a gallery of all-null
                        // entries leaves no trace.
                        ArrayList<GeneralArticleWrapper.PhotoWrapper> photos = new ArrayList<>();
                        for (int k = 0; k < generalArticles.get(i).getPhotoGallery().size(); k++) {
                            if (generalArticles.get(i).getPhotoGallery().get(k).getPhoto() != null) {
                                photos.add(generalArticles.get(i).getPhotoGallery().get(k).getPhoto());
                            }
                        }
                        if (photos.size() > 0) {
                            DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                            article.setPhotos(photos);
                            articles.add(article);
                        }
                    } else if (generalArticles.get(i).getBannerContentAd() != null) {
                        if (generalArticles.get(i).getBannerContentAd().getUrl() != null && generalArticles.get(i).getBannerContentAd().getUrl().length() > 0) {
                            // Content ads keep a third counter, so with fragmentKey K the first
                            // one is content_ad_key_K_1 no matter how many banner or video ads
                            // came before.
                            String key = "content_ad_key_" + fragmentKey + "_" + contentAds++;
                            generalArticles.get(i).getBannerContentAd().setKey(key);
                            String url = generalArticles.get(i).getBannerContentAd().getUrl();
                            RssFetcher rssFetcher = new RssFetcher(context, key);
                            rssFetcher.fetchRss(url);
                        }
                        DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                        article.setBannerContentAd(generalArticles.get(i).getBannerContentAd());
                        articles.add(article);
                    } else if (generalArticles.get(i).getVideoGallery() != null && generalArticles.get(i).getVideoGallery().size() > 0) {
                        // Same filtering as photos: one row for all non-null videos, and no row
                        // when none are left.
                        ArrayList<GeneralArticleWrapper.VideoWrapper> videos = new ArrayList<>();
                        for (int k = 0; k < generalArticles.get(i).getVideoGallery().size(); k++) {
                            if (generalArticles.get(i).getVideoGallery().get(k).getVideo() != null) {
                                videos.add(generalArticles.get(i).getVideoGallery().get(k).getVideo());
                            }
                        }
                        if (videos.size() > 0) {
                            DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                            article.setVideos(videos);
                            articles.add(article);
                        }
                    } else if (generalArticles.get(i).getSectionArticleSlideshow() != null &&
                            generalArticles.get(i).getSectionArticleSlideshow().getArticles() != null &&
                            generalArticles.get(i).getSectionArticleSlideshow().getArticles().size() > 0) {

                        // Each kept slideshow article takes the next index even though the whole
                        // slideshow is a single row, so indexes stay aligned with the per-article
                        // list that formatItemsForSwipe builds.
                        ArrayList<ArticleWrapper> articleItems = new ArrayList<>();
                        for (int k = 0; k < generalArticles.get(i).getSectionArticleSlideshow().getArticles().size(); k++) {
                            if (generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle() != null) {
                                generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle().setMyCustomArticleIndex(myCustomArticleIndex++);
                                articleItems.add(generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle());
                            }
                        }

                        if (articleItems.size() > 0) {
                            DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                            article.setSlideshowArticles(articleItems);
                            articles.add(article);
                        }
                    } else if (generalArticles.get(i).getArticle() != null) {

                        // A bare article's layout depends on the screen. ARTHOGRAFIA_KEY gives an
                        // author row, POPULAR_KEY a ranked row with its section name,
                        // FAVORITES_KEY a simple row with its section name, and any other key the
                        // large main-article row. Every case takes an index.
                        if (fragmentKey.equalsIgnoreCase("ARTHOGRAFIA_KEY")) {
                            DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                            generalArticles.get(i).getArticle().setMyCustomArticleIndex(myCustomArticleIndex++);

                            article.setAuthorArticle(generalArticles.get(i).getArticle());
                            articles.add(article);
                        } else if (fragmentKey.equalsIgnoreCase("POPULAR_KEY")) {
                            DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                            // Example: the third bare article in a popular list gets field order
                            // 3, even if headings or ads sit between the articles, because
                            // popularIndex counts only these rows.
                            generalArticles.get(i).getArticle().setMyCustomFieldOrder(popularIndex++);
                            generalArticles.get(i).getArticle().setShowSectionNameInList(true);
                            generalArticles.get(i).getArticle().setMyCustomArticleIndex(myCustomArticleIndex++);

                            article.setSimpleArticle(generalArticles.get(i).getArticle());
                            articles.add(article);
                        } else if (fragmentKey.equalsIgnoreCase("FAVORITES_KEY")) {
                            DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                            generalArticles.get(i).getArticle().setMyCustomArticleIndex(myCustomArticleIndex++);
                            generalArticles.get(i).getArticle().setShowSectionNameInList(true);

                            article.setSimpleArticle(generalArticles.get(i).getArticle());
                            articles.add(article);
                        } else {
                            // On ordinary feeds a bare article is shown in the main-article
                            // layout, without its related article.
                            DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                            generalArticles.get(i).getArticle().setMyCustomArticleIndex(myCustomArticleIndex++);

                            article.setMainArticle(generalArticles.get(i).getArticle());
                            articles.add(article);
                        }


                    } else if (generalArticles.get(i).getBanner() != null) {
                        // Plain banners get a key and a fetch only when their URL is non-empty,
                        // the same rule as the other ads.
                        if (generalArticles.get(i).getBanner().getUrl() != null && generalArticles.get(i).getBanner().getUrl().length() > 0) {
                            // Plain banners reuse the video-ad prefix and the same videoAds
                            // counter as getBannerVideoAd, and are stored with setBannerVideoAd.
                            // Because the counter is shared, their keys never collide: a video ad
                            // followed by a banner gets "_1" and then "_2".
                            String key = "video_ad_key_" + fragmentKey + "_" + videoAds++;
                            generalArticles.get(i).getBanner().setKey(key);
                            String url = generalArticles.get(i).getBanner().getUrl();
                            RssFetcher rssFetcher = new RssFetcher(context, key);
                            rssFetcher.fetchRss(url);
                        }
                        DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                        article.setBannerVideoAd(generalArticles.get(i).getBanner());
                        articles.add(article);
                    } else if (generalArticles.get(i).getShow() != null) {
                        DecoupledArticleWrapper article = new DecoupledArticleWrapper();

                        // Shows are passed through as they are, with no index and no key.
                        article.setShow(generalArticles.get(i).getShow());
                        articles.add(article);
                    } else if (generalArticles.get(i).getMyCustomFieldTitle() != null &&
                            generalArticles.get(i).getMyCustomFieldTitle().length() > 0) {
                        // Title-only wrappers become heading rows. prepareItemsForFavorites builds
                        // exactly these for its date headings, so with FAVORITES_KEY the output
                        // alternates a date heading with that day's simple article rows.
                        DecoupledArticleWrapper article = new DecoupledArticleWrapper();
                        article.setTitle(generalArticles.get(i).getMyCustomFieldTitle());
                        articles.add(article);
                    }
                }
            }
        }
        // The "last update" heading is added only after the whole list is built. It appears only
        // for fragment keys outside this list and only when there are at least two rows. It goes
        // in at position 1, under the first row, and shifts every later row down by one: rows [A,
        // B, C] become [A, heading, B, C]. fragmentKey must be non-null, because it is
        // dereferenced here even when generalArticles is null or empty.
        if (!fragmentKey.equalsIgnoreCase("KYRIES_KEY") &&
                !fragmentKey.equalsIgnoreCase("EIDISIS_MOU_KEY") &&
                !fragmentKey.equalsIgnoreCase("TAG_KEY") &&
                !fragmentKey.equalsIgnoreCase("ARTHOGRAFIA_KEY") &&
                !fragmentKey.equalsIgnoreCase("EKPOMPES_KEY") &&
                !fragmentKey.equalsIgnoreCase("FAVORITES_KEY") &&
                !fragmentKey.equalsIgnoreCase("POPULAR_KEY") &&
                articles.size() > 1) {

            DecoupledArticleWrapper lastUpdateTitle = new DecoupledArticleWrapper();
            lastUpdateTitle.setTitle(context.getString(R.string.teleftaia_enimerwsi));
            articles.add(1, lastUpdateTitle);
        }

        return articles;
    }

    /**
     * Builds the swipe pages: one entry per article, in input order, covering main, latest,
     * section, author, slideshow and bare articles. Ads, galleries, shows, titles and related
     * articles get no page. When each wrapper carries one kind of content, entry n here is the
     * article that formatItemsForList gave index n, because both methods visit the same articles
     * with the same null checks in the same order. A wrapper with mixed content can break that
     * match, since the two branch chains are ordered differently.
     */
    public ArrayList<ArticleDetailsWrapper> formatItemsForSwipe(List<GeneralArticleWrapper> generalArticles, Context context, String fragmentKey) {
        int i;
        ArrayList<ArticleDetailsWrapper> articles = new ArrayList<>();
        if (generalArticles != null) {
            for (i = 0; i < generalArticles.size(); i++) {
                if (generalArticles.get(i) != null) {
                    // The related article that formatItemsForList shows under a main article gets
                    // no page of its own here.
                    if (generalArticles.get(i).getMainArticle() != null && generalArticles.get(i).getMainArticle().getArticle() != null) {
                        ArticleDetailsWrapper article = new ArticleDetailsWrapper();
                        article.setArticle(generalArticles.get(i).getMainArticle().getArticle());

                        // Each page scans the whole input again from the start for its other
                        // articles, so the work grows with the number of pages times the input
                        // length, and pages near the front get much the same six articles.
                        article.setOtherArticles(prepareOtherArticlesList(generalArticles.get(i).getMainArticle().getArticle().getArticleId(), generalArticles, fragmentKey));

                        articles.add(article);
                    } else if (generalArticles.get(i).getLatestArticles() != null &&
                            generalArticles.get(i).getLatestArticles().getArticles() != null &&
                            generalArticles.get(i).getLatestArticles().getArticles().size() > 0) {
                        for (int k = 0; k < generalArticles.get(i).getLatestArticles().getArticles().size(); k++) {
                            if (generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle() != null) {
                                ArticleDetailsWrapper article = new ArticleDetailsWrapper();
                                article.setArticle(generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle());
                                article.setOtherArticles(prepareOtherArticlesList(generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle().getArticleId(), generalArticles, fragmentKey));

                                articles.add(article);
                            }
                        }
                    } else if (generalArticles.get(i).getSectionArticles() != null &&
                            generalArticles.get(i).getSectionArticles().getArticles() != null &&
                            generalArticles.get(i).getSectionArticles().getArticles().size() > 0) {
                        for (int k = 0; k < generalArticles.get(i).getSectionArticles().getArticles().size(); k++) {
                            if (generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle() != null) {
                                ArticleDetailsWrapper article = new ArticleDetailsWrapper();
                                article.setArticle(generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle());
                                article.setOtherArticles(prepareOtherArticlesList(generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle().getArticleId(), generalArticles, fragmentKey));

                                articles.add(article);
                            }
                        }
                    } else if (generalArticles.get(i).getSectionArticleAuthors() != null &&
                            generalArticles.get(i).getSectionArticleAuthors().getArticles() != null &&
                            generalArticles.get(i).getSectionArticleAuthors().getArticles().size() > 0) {
                        for (int k = 0; k < generalArticles.get(i).getSectionArticleAuthors().getArticles().size(); k++) {
                            if (generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle() != null) {
                                ArticleDetailsWrapper article = new ArticleDetailsWrapper();
                                article.setArticle(generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle());
                                article.setOtherArticles(prepareOtherArticlesList(generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle().getArticleId(), generalArticles, fragmentKey));

                                articles.add(article);
                            }
                        }
                    } else if (generalArticles.get(i).getSectionArticleSlideshow() != null &&
                            generalArticles.get(i).getSectionArticleSlideshow().getArticles() != null &&
                            generalArticles.get(i).getSectionArticleSlideshow().getArticles().size() > 0) {

                        ArrayList<ArticleWrapper> articleItems = new ArrayList<>();
                        for (int k = 0; k < generalArticles.get(i).getSectionArticleSlideshow().getArticles().size(); k++) {
                            if (generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle() != null) {
                                ArticleDetailsWrapper article = new ArticleDetailsWrapper();
                                article.setArticle(generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle());
                                article.setOtherArticles(prepareOtherArticlesList(generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle().getArticleId(), generalArticles, fragmentKey));

                                articles.add(article);
                            }
                        }
                    } else if (generalArticles.get(i).getArticle() != null) {
                        // Unlike formatItemsForList, a bare article is handled the same way for
                        // every fragmentKey; only the other-articles step looks at the key.
                        ArticleDetailsWrapper article = new ArticleDetailsWrapper();
                        article.setArticle(generalArticles.get(i).getArticle());
                        article.setOtherArticles(prepareOtherArticlesList(generalArticles.get(i).getArticle().getArticleId(), generalArticles, fragmentKey));

                        articles.add(article);
                    }
                }
            }
        }

        return articles;
    }

    /**
     * Collects up to six other articles in input order. It skips null entries, entries without an
     * id and any whose id equals articleId, ignoring case. Ids other than articleId are not
     * deduplicated. The result is empty when articleId is null or empty, or when fragmentKey is
     * ARTHOGRAFIA_KEY.
     */
    private ArrayList<ArticleWrapper> prepareOtherArticlesList(String articleId, List<GeneralArticleWrapper> generalArticles, String fragmentKey) {
        ArrayList<ArticleWrapper> articleItems = new ArrayList<>();
        if (articleId != null && articleId.length() > 0 && !fragmentKey.equalsIgnoreCase("ARTHOGRAFIA_KEY")) {
            int articlesCount = 0;
            // The cap is checked in two places. This loop condition stops before a new wrapper
            // once six are held, and the inner loops break as soon as the sixth is added, so a
            // block that crosses the limit is cut off at its sixth item.
            for (int i = 0; i < generalArticles.size() && articlesCount < 6; i++) {
                if (generalArticles.get(i) == null) {
                    continue;
                }
                // Main and bare articles add at most one item, so a plain increment is enough; the
                // outer condition catches the limit on the next pass.
                if (generalArticles.get(i).getMainArticle() != null && generalArticles.get(i).getMainArticle().getArticle() != null) {
                    if (generalArticles.get(i).getMainArticle().getArticle().getArticleId() != null &&
                            generalArticles.get(i).getMainArticle().getArticle().getArticleId().length() > 0 &&
                            !articleId.equalsIgnoreCase(generalArticles.get(i).getMainArticle().getArticle().getArticleId())) {
                        articleItems.add(generalArticles.get(i).getMainArticle().getArticle());
                        articlesCount++;
                    }
                } else if (generalArticles.get(i).getLatestArticles() != null &&
                        generalArticles.get(i).getLatestArticles().getArticles() != null &&
                        generalArticles.get(i).getLatestArticles().getArticles().size() > 0) {
                    // Example: for articleId a with inputs [main A, latest [b, c], bare d], A is
                    // skipped because ids are compared ignoring case, and the result is [b, c, d].
                    for (int k = 0; k < generalArticles.get(i).getLatestArticles().getArticles().size(); k++) {
                        if (generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle() != null &&
                                generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle().getArticleId() != null &&
                                generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle().getArticleId().length() > 0 &&
                                !articleId.equalsIgnoreCase(generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle().getArticleId())) {
                            articleItems.add(generalArticles.get(i).getLatestArticles().getArticles().get(k).getArticle());
                            if (++articlesCount >= 6) {
                                break;
                            }
                        }
                    }
                } else if (generalArticles.get(i).getSectionArticles() != null &&
                        generalArticles.get(i).getSectionArticles().getArticles() != null &&
                        generalArticles.get(i).getSectionArticles().getArticles().size() > 0) {
                    for (int k = 0; k < generalArticles.get(i).getSectionArticles().getArticles().size(); k++) {
                        if (generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle() != null &&
                                generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle().getArticleId() != null &&
                                generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle().getArticleId().length() > 0 &&
                                !articleId.equalsIgnoreCase(generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle().getArticleId())) {
                            articleItems.add(generalArticles.get(i).getSectionArticles().getArticles().get(k).getArticle());
                            if (++articlesCount >= 6) {
                                break;
                            }
                        }
                    }
                } else if (generalArticles.get(i).getSectionArticleAuthors() != null &&
                        generalArticles.get(i).getSectionArticleAuthors().getArticles() != null &&
                        generalArticles.get(i).getSectionArticleAuthors().getArticles().size() > 0) {
                    for (int k = 0; k < generalArticles.get(i).getSectionArticleAuthors().getArticles().size(); k++) {
                        if (generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle() != null &&
                                generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle().getArticleId() != null &&
                                generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle().getArticleId().length() > 0 &&
                                !articleId.equalsIgnoreCase(generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle().getArticleId())) {
                            articleItems.add(generalArticles.get(i).getSectionArticleAuthors().getArticles().get(k).getArticle());
                            if (++articlesCount >= 6) {
                                break;
                            }
                        }
                    }
                } else if (generalArticles.get(i).getSectionArticleSlideshow() != null &&
                        generalArticles.get(i).getSectionArticleSlideshow().getArticles() != null &&
                        generalArticles.get(i).getSectionArticleSlideshow().getArticles().size() > 0) {
                    for (int k = 0; k < generalArticles.get(i).getSectionArticleSlideshow().getArticles().size(); k++) {
                        if (generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle() != null &&
                                generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle().getArticleId() != null &&
                                generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle().getArticleId().length() > 0 &&
                                !articleId.equalsIgnoreCase(generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle().getArticleId())) {
                            articleItems.add(generalArticles.get(i).getSectionArticleSlideshow().getArticles().get(k).getArticle());
                            if (++articlesCount >= 6) {
                                break;
                            }
                        }
                    }
                } else if (generalArticles.get(i).getArticle() != null &&
                        generalArticles.get(i).getArticle().getArticleId() != null &&
                        generalArticles.get(i).getArticle().getArticleId().length() > 0 &&
                        !articleId.equalsIgnoreCase(generalArticles.get(i).getArticle().getArticleId())) {
                    articleItems.add(generalArticles.get(i).getArticle());
                    articlesCount++;
                }
            }
        }

        return articleItems;
    }

    /**
     * Builds the rows of one article page in a fixed order: section, title, media, caption,
     * author, subtitle, square ad, body, sports end ad, related articles, tags, comments, other
     * articles, and finally a banner. A null wrapper or a null article gives an empty list.
     * pageNumber is built into the ad keys, so the same ad on different pages gets different keys.
     */
    public ArrayList<DecoupledArticleDetails> formatItemForDetails(ArticleDetailsWrapper article, Context context, String fragmentKey, int pageNumber) {
        ArrayList<DecoupledArticleDetails> articles = new ArrayList<>();
        if (article != null && article.getArticle() != null) {

            // Section name and title each get their own row, and only when they are non-empty.
            if (article.getArticle().getSectionName() != null && article.getArticle().getSectionName().length() > 0) {
                DecoupledArticleDetails item = new DecoupledArticleDetails();
                item.setSectionName(article.getArticle().getSectionName());
                articles.add(item);
            }
            if (article.getArticle().getTitle() != null && article.getArticle().getTitle().length() > 0) {
                DecoupledArticleDetails item = new DecoupledArticleDetails();
                item.setArticleTitle(article.getArticle().getTitle());
                articles.add(item);
            }

            // All media go into one row. The list inside it is created only when the first media
            // item arrives, so the check below can tell whether there is anything to show.
            DecoupledArticleDetails item = new DecoupledArticleDetails();
            // The main image comes first and is wrapped with type image; the media images and the
            // videos are appended after it as they are.
            if (article.getArticle().getImage() != null && article.getArticle().getImage().length() > 0) {
                ArticleMediaWrapper media = new ArticleMediaWrapper();
                media.setImageUrl(article.getArticle().getImage());
                media.setType("image");
                if (item.getMedia() == null) {
                    item.setMedia(new ArrayList<ArticleMediaWrapper>());
                }
                item.getMedia().add(media);
            }

            if (article.getArticle().getMediaImages() != null && article.getArticle().getMediaImages().size() > 0) {
                for (int i = 0; i < article.getArticle().getMediaImages().size(); i++) {
                    if (article.getArticle().getMediaImages().get(i) != null) {
                        if (item.getMedia() == null) {
                            item.setMedia(new ArrayList<ArticleMediaWrapper>());
                        }
                        item.getMedia().add(article.getArticle().getMediaImages().get(i));
                    }
                }
            }

            if (article.getArticle().getMediaVideo() != null && article.getArticle().getMediaVideo().size() > 0) {
                for (int i = 0; i < article.getArticle().getMediaVideo().size(); i++) {
                    if (article.getArticle().getMediaVideo().get(i) != null) {
                        if (item.getMedia() == null) {
                            item.setMedia(new ArrayList<ArticleMediaWrapper>());
                        }
                        item.getMedia().add(article.getArticle().getMediaVideo().get(i));
                    }
                }
            }
            // Example: a main image, two non-null media images and one video give a single row
            // holding four media items in that order. With no media at all the row is dropped.
            if (item.getMedia() != null && item.getMedia().size() > 0) {
                articles.add(item);
            }

            if (article.getArticle().getImageCaption() != null && article.getArticle().getImageCaption().length() > 0) {
                DecoupledArticleDetails imageCaption = new DecoupledArticleDetails();
                imageCaption.setImageCaption(article.getArticle().getImageCaption());
                articles.add(imageCaption);
            }

            // The author row is always added, even when every author field is null. It also
            // carries the article date, URL and title.
            AuthorDetails author = new AuthorDetails();
            author.setId(article.getArticle().getAuthorId());
            author.setName(article.getArticle().getAuthor());
            author.setEmail(article.getArticle().getAuthorEmail());
            author.setPhoto(article.getArticle().getAuthorPhoto());
            author.setTwitter(article.getArticle().getAuthorTwitter());
            author.setDate(article.getArticle().getDateTime());
            author.setArticleUrl(article.getArticle().getUrl());
            author.setArticleTitle(article.getArticle().getTitle());

            DecoupledArticleDetails authorSection = new DecoupledArticleDetails();
            authorSection.setAuthorSection(author);
            articles.add(authorSection);

            if (article.getArticle().getSubtitle() != null && article.getArticle().getSubtitle().length() > 0) {
                DecoupledArticleDetails subtitle = new DecoupledArticleDetails();
                subtitle.setSubtitle(article.getArticle().getSubtitle());
                articles.add(subtitle);
            }

            // Only the first square ad is used. The row is added whenever the list is non-empty,
            // but the key and the fetch happen only when that entry has a non-empty URL.
            if (article.getArticle().getSquareAd() != null && article.getArticle().getSquareAd().size() > 0) {
                if (article.getArticle().getSquareAd().get(0) != null &&
                        article.getArticle().getSquareAd().get(0).getUrl() != null &&
                        article.getArticle().getSquareAd().get(0).getUrl().length() > 0) {

                    // There is no separator before the page number. Example: page 2 with
                    // fragmentKey K gives SQUARE_AD_KEY2_K_1.
                    String key = "SQUARE_AD_KEY" + pageNumber + "_" + fragmentKey + "_1";
                    article.getArticle().getSquareAd().get(0).setKey(key);
                    String url = article.getArticle().getSquareAd().get(0).getUrl();
                    RssFetcher rssFetcher = new RssFetcher(context, key);
                    rssFetcher.fetchRss(url);
                }

                DecoupledArticleDetails adSquare = new DecoupledArticleDetails();
                adSquare.setSquareAd(article.getArticle().getSquareAd().get(0));
                articles.add(adSquare);
            }

            // The body row is built only when the main content is non-empty. A pull quote is
            // spliced in only when both the quote text and an integer paragraph position are
            // present; otherwise the body is wrapped as it is.
            if (article.getArticle().getMainContent() != null && article.getArticle().getMainContent().length() > 0) {
                if (article.getArticle().getArtQuoteText() != null &&
                        article.getArticle().getArtQuoteText().length() > 0 &&
                        article.getArticle().getArtQuoteParagraph() != null &&
                        article.getArticle().getArtQuoteParagraph().length() > 0 &&
                        Utils.tryParseInt(article.getArticle().getArtQuoteParagraph())) {

                    //only here split with </p> instead of <p>, because in some articles the paragraphs have attributes
                    //e.g. <p style="padding: 10px;"> and it provokes the html format
                    String[] pArray = article.getArticle().getMainContent().split("</p>");
                    String result = "";
                    if (pArray != null && pArray.length > 0) {
                        // parseInt relies on the tryParseInt check in the condition above.
                        // String.split drops trailing empty pieces, so content ending in </p>
                        // produces no extra empty piece. Example: <p>a</p><p>b</p> splits into
                        // <p>a and <p>b, and each gets </p> back as it is appended.
                        int pos = Integer.parseInt(article.getArticle().getArtQuoteParagraph());
                        for (int i = 0; i < pArray.length; i++) {
                            result = result + pArray[i] + "</p>";
                            // pos counts paragraphs from 1. Example: with pos 2 the quote block
                            // follows the second paragraph. With pos 0, a negative pos or one past
                            // the last piece, no quote is inserted, though the body is still
                            // rebuilt.
                            if (i == pos - 1) {
                                result = result + "\n" +
                                        "<p><img id=\"quote_reverse_id\" width=\"50px\" height=\"50px\" src =\"file:///android_asset/ic_quote_reverse.png\"></p>" +
                                        "<p><strong>" + article.getArticle().getArtQuoteText() + "</strong></p>" +
                                        "<p><img id=\"quote_id\" width=\"50px\" height=\"50px\" src =\"file:///android_asset/ic_quote.png\"></p>";
                            }
                        }
                    }
                    if (result != null && result.length() > 0) {
                        // This page shell is identical to the one in the else branch below. A
                        // change to one must be made to the other, or articles with a quote will
                        // render differently from articles without one.
                        String html = "<HTML width=\"100%\" height=\"100%\">" +
                                "<HEAD>" +
                                "<script src=\"https://platform.instagram.com/en_US/embeds.js/\"></script>" +
                                "<script src=\"http://platform.twitter.com/widgets.js\"></script>" +
                                "<div id=\"fb-root\"></div>" +
                                "<script>(function(d, s, id) {" +
                                "var js, fjs =d.getElementsByTagName(s)[0];" +
                                "if (d.getElementById(id)) return;" +
                                "js = d.createElement(s); js.id = id;" +
                                "js.src =\"https://connect.facebook.net/en_US/sdk.js#xfbml=1&amp;version=v2.5\";" +
                                "fjs.parentNode.insertBefore(js, fjs);" +
                                "}(document,'script', 'facebook-jssdk'));</script>" +
                                "<link href=\"style.css\" type=\"text/css\" rel=\"stylesheet\" />" +
                                "<style>" +
                                "body {" +
                                "font-size: \"10px;\"" +
                                "}" +
                                "</style>" +
                                "</HEAD>" +
                                "<body style=\"font-family:Helvetica;\">" +
                                result +
                                "</body>" +
                                "</html>";

                        // The size fix runs on the finished document, so it sees both the quote
                        // images and the body.
                        html = Utils.fixWebViewElementsSizes(context, html);
                        DecoupledArticleDetails content = new DecoupledArticleDetails();
                        content.setContent(html);
                        articles.add(content);
                    }
                } else {
                    String html = "<HTML width=\"100%\" height=\"100%\">" +
                            "<HEAD>" +
                            "<script src=\"https://platform.instagram.com/en_US/embeds.js/\"></script>" +
                            "<script src=\"http://platform.twitter.com/widgets.js\"></script>" +
                            "<div id=\"fb-root\"></div>" +
                            "<script>(function(d, s, id) {" +
                            "var js, fjs =d.getElementsByTagName(s)[0];" +
                            "if (d.getElementById(id)) return;" +
                            "js = d.createElement(s); js.id = id;" +
                            "js.src =\"https://connect.facebook.net/en_US/sdk.js#xfbml=1&amp;version=v2.5\";" +
                            "fjs.parentNode.insertBefore(js, fjs);" +
                            "}(document,'script', 'facebook-jssdk'));</script>" +
                            "<link href=\"style.css\" type=\"text/css\" rel=\"stylesheet\" />" +
                            "<style>" +
                            "body {" +
                            "font-size: \"10px;\"" +
                            "}" +
                            "</style>" +
                            "</HEAD>" +
                            "<body style=\"font-family:Helvetica;\">" +
                            article.getArticle().getMainContent() +
                            "</body>" +
                            "</html>";

                    html = Utils.fixWebViewElementsSizes(context, html);

                    DecoupledArticleDetails content = new DecoupledArticleDetails();
                    content.setContent(html);
                    articles.add(content);
                }
            }

            //this ad is shown only in the sports section
            String filterSportsKey = "END_ARTICLE_AD_CODE";
            // The three config values are read for every article, but they are used only for
            // sports articles. endAdUrl has length() called on it directly, so it must be
            // non-null.
            String endAdUrl = Cache.getFirebaseRemoteConfig().getString(filterSportsKey);
            String endArticleAdWidth = Cache.getFirebaseRemoteConfig().getString("END_ARTICLE_AD_WIDTH");
            String endArticleAdHeight = Cache.getFirebaseRemoteConfig().getString("END_ARTICLE_AD_HEIGHT");
            // The section name is compared with sports ignoring case, and an empty config value
            // leaves the ad out.
            if (article.getArticle().getSectionName() != null && article.getArticle().getSectionName().equalsIgnoreCase("sports")) {
                if (endAdUrl.length() > 0) {
                    DecoupledArticleDetails endArticleItem = new DecoupledArticleDetails();
                    // The width and height strings from config are passed as they are, in width,
                    // height, URL order.
                    endArticleItem.setBanner300x500(new FixedAdWrapper(endArticleAdWidth, endArticleAdHeight, endAdUrl));
                    articles.add(endArticleItem);
                }
            }

            // Unlike the feed, which shows only the first related article, the detail page adds a
            // row for every non-null one.
            if (article.getArticle().getRelatedArticles() != null && article.getArticle().getRelatedArticles().size() > 0) {
                for (int i = 0; i < article.getArticle().getRelatedArticles().size(); i++) {
                    if (article.getArticle().getRelatedArticles().get(i) != null) {
                        DecoupledArticleDetails related = new DecoupledArticleDetails();
                        related.setRelatedArticle(article.getArticle().getRelatedArticles().get(i));
                        articles.add(related);
                    }
                }
            }

            // Null and empty tags are filtered out, but the tags row is still added whenever the
            // source list is non-empty, so it can hold an empty list.
            if (article.getArticle().getTags() != null && article.getArticle().getTags().size() > 0) {
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < article.getArticle().getTags().size(); i++) {
                    if (article.getArticle().getTags().get(i) != null && article.getArticle().getTags().get(i).length() > 0) {
                        tags.add(article.getArticle().getTags().get(i));
                    }
                }
                DecoupledArticleDetails tagsItem = new DecoupledArticleDetails();
                tagsItem.setTags(tags);
                articles.add(tagsItem);
            }

            // The comments heading is added once, just before the first non-null comment; a list
            // of only nulls adds no heading.
            if (article.getArticle().getComments() != null && article.getArticle().getComments().size() > 0) {
                boolean added = false;
                for (int i = 0; i < article.getArticle().getComments().size(); i++) {
                    if (article.getArticle().getComments().get(i) != null) {
                        if (!added) {
                            DecoupledArticleDetails commentsListTitle = new DecoupledArticleDetails();
                            commentsListTitle.setSectionTitle(context.getString(R.string.comments_section_title));
                            articles.add(commentsListTitle);

                            added = true;
                        }
                        DecoupledArticleDetails comment = new DecoupledArticleDetails();
                        comment.setComment(article.getArticle().getComments().get(i));
                        articles.add(comment);
                    }
                }
            }

            // The heading, and the content ad right under it, are added once, before the first
            // non-null other article. contentAdCount can therefore move at most once, so the key
            // always ends in _1.
            if (article.getOtherArticles() != null && article.getOtherArticles().size() > 0) {
                boolean added = false;
                int contentAdCount = 1;
                for (int i = 0; i < article.getOtherArticles().size(); i++) {
                    if (article.getOtherArticles().get(i) != null) {
                        if (!added) {
                            DecoupledArticleDetails sectionTitleItem = new DecoupledArticleDetails();
                            // fragmentKey may be null here; it is checked before each comparison,
                            // and a null key falls through to the general heading.
                            if (fragmentKey != null && fragmentKey.equalsIgnoreCase("KYRIES_KEY")) {
                                sectionTitleItem.setSectionTitle(context.getString(R.string.other_articles_title_kiries));
                            } else if (fragmentKey != null && fragmentKey.equalsIgnoreCase("EIDISIS_MOU_KEY")) {
                                sectionTitleItem.setSectionTitle(context.getString(R.string.other_articles_title_eidiseis_mou));
                            } else {
                                sectionTitleItem.setSectionTitle(context.getString(R.string.other_articles_title));
                            }
                            articles.add(sectionTitleItem);

                            if (article.getArticle().getContentAd() != null && article.getArticle().getContentAd().size() > 0) {
                                if (article.getArticle().getContentAd().get(0) != null &&
                                        article.getArticle().getContentAd().get(0).getUrl() != null &&
                                        article.getArticle().getContentAd().get(0).getUrl().length() > 0) {

                                    // Example: page 2 with fragmentKey K gives
                                    // content_ad_key2_K_1. If fragmentKey is null, string
                                    // concatenation writes null into the key.
                                    String key = "content_ad_key" + pageNumber + "_" + fragmentKey + "_" + contentAdCount++;
                                    article.getArticle().getContentAd().get(0).setKey(key);
                                    String url = article.getArticle().getContentAd().get(0).getUrl();
                                    RssFetcher rssFetcher = new RssFetcher(context, key);
                                    rssFetcher.fetchRss(url);
                                }
                                DecoupledArticleDetails adContent = new DecoupledArticleDetails();
                                adContent.setContentAd(article.getArticle().getContentAd().get(0));
                                articles.add(adContent);
                            }

                            added = true;
                        }
                        DecoupledArticleDetails otherArticle = new DecoupledArticleDetails();
                        otherArticle.setOtherArticle(article.getOtherArticles().get(i));
                        articles.add(otherArticle);
                    }
                }
            }

            //now add the 750x175 ad
            GeneralAdWrapper adBanner750x175 = new GeneralAdWrapper();
            // The banner row is always the last row for a non-null article, even when the config
            // URL is empty; then no key is set and no fetch starts.
            adBanner750x175.setHeight("175");
            adBanner750x175.setWidth("750");
            adBanner750x175.setUrl(Cache.getFirebaseRemoteConfig().getString("ARTICLE_BANNER_AD_750_175"));
            if (adBanner750x175.getUrl() != null && adBanner750x175.getUrl().length() > 0) {
                // Example: page 3 with fragmentKey K gives banner_ad_key3_K_1, with the same
                // no-separator form as the other detail-page keys.
                String key = "banner_ad_key" + pageNumber + "_" + fragmentKey + "_1";
                adBanner750x175.setKey(key);
                String url = adBanner750x175.getUrl();
                RssFetcher rssFetcher = new RssFetcher(context, key);
                rssFetcher.fetchRss(url);
            }

            DecoupledArticleDetails adBanner = new DecoupledArticleDetails();
            adBanner.setBanner750x175(adBanner750x175);
            articles.add(adBanner);
        }

        return articles;
    }

    /**
     * Groups saved favorites under day headings. The LinkedHashMap keeps groups in the order their
     * labels first appear in the database result, and favorites sharing a label are merged even
     * when they are not next to each other. The output starts each group with a title-only wrapper
     * followed by one bare-article wrapper per favorite, the shape formatItemsForList expects with
     * FAVORITES_KEY.
     */
    public List<GeneralArticleWrapper> prepareItemsForFavorites(Context context) {
        DBBaseClient dbBaseClient = Cache.getDbClient();
        Map<String, List<ArticleWrapper>> map = new LinkedHashMap<>();
        List<GeneralArticleWrapper> generalArticles = new ArrayList<>();
        // The database client from Cache is used without a null check, so it must be set before
        // this runs.
        List<ArticleWrapper> favorites = dbBaseClient.getAllFavorites();
        if (favorites != null && favorites.size() > 0) {
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i) != null) {
                    String dateItemStr = favorites.get(i).getMyCustomFieldDateInserted();
                    if (dateItemStr != null && dateItemStr.length() > 0) {
                        // Favorites with a missing or unparsable insertion timestamp get no label
                        // and are left out of the result.
                        Date dateItem = Utils.getDateFromTimestamp(dateItemStr);
                        if (dateItem != null) {
                            // Day difference 0 adds the today prefix and 1 adds the yesterday
                            // prefix. Any other difference gives only the day and month, so older
                            // items are labelled by date alone.
                            long diff = Utils.getDaysDiff(new Date(), dateItem);
                            String key = "";
                            if (context != null) {
                                if (diff == 0) {
                                    key = context.getString(R.string.today) + " ";
                                } else if (diff == 1) {
                                    key = context.getString(R.string.yesterday) + " ";
                                }
                                // Calendar.MONTH is zero-based and is passed to getMonthName
                                // unchanged. Example: an item saved yesterday on the 5th of the
                                // month with index 2 is labelled with the yesterday prefix, then
                                // 5, then that month's name.
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(dateItem);
                                key = key + cal.get(Calendar.DAY_OF_MONTH) + " " + Utils.getMonthName(cal.get(Calendar.MONTH), context);
                            }
                            // With a null context every label stays empty, so every favorite is
                            // skipped and the method returns an empty list.
                            if (key != null && key.length() > 0) {
                                if (map.containsKey(key)) {
                                    List<ArticleWrapper> list = map.get(key);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                    }
                                    list.add(favorites.get(i));
                                    map.put(key, list);
                                } else {
                                    List<ArticleWrapper> list = new ArrayList<>();
                                    list.add(favorites.get(i));
                                    map.put(key, list);
                                }
                            }
                        }
                    }
                }
            }
            // Each group is written as its heading followed by its non-null articles, so in the
            // final list every heading directly precedes that day's favorites.
            if (map.size() > 0) {
                for (Map.Entry<String, List<ArticleWrapper>> entry : map.entrySet()) {
                    String dateItem = entry.getKey();
                    List<ArticleWrapper> articleItems = entry.getValue();
                    if (articleItems != null && articleItems.size() > 0 && dateItem != null && dateItem.length() > 0) {
                        GeneralArticleWrapper item = new GeneralArticleWrapper();
                        item.setMyCustomFieldTitle(dateItem);
                        generalArticles.add(item);
                        for (int i = 0; i < articleItems.size(); i++) {
                            if (articleItems.get(i) != null) {
                                GeneralArticleWrapper favItem = new GeneralArticleWrapper();
                                favItem.setArticle(articleItems.get(i));
                                generalArticles.add(favItem);
                            }
                        }
                    }
                }
            }
        }

        return generalArticles;
    }
}
