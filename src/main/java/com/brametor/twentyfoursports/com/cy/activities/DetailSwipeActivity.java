/*
 * Shows a horizontally swipeable series of article detail pages for the list named by the intent's
 * "key", with one ad page placed at pager position 1. The activity subscribes to a JsonBroadcaster
 * under that key in onPostCreate, and responses arrive in onResponseFinished. That method switches
 * the main, error and no-results views by DataStatus, formats the items into finalItems and
 * rebuilds the pager through setAdapter. Pager positions and item indices are offset past the ad:
 * position 0 is item 0, position 1 is the ad, and position n>1 is item n-1; the intent position,
 * getItem and onPageSelected all apply this shift. onPageSelected logs analytics, may start
 * related-article fetches or mark articles read, and rebinds the favorite button to the article on
 * screen.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.DBBaseClient;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.fragments.AdFragment;
import com.brametor.twentyfoursports.com.cy.fragments.DetailFragment;
import com.brametor.twentyfoursports.com.cy.models.ArticleDetailsWrapper;
import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.FontSizeDialog;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.michael.easydialog.EasyDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailSwipeActivity extends BaseActivity implements JsonResponseListener, ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = DetailSwipeActivity.class.getSimpleName();

    private ViewPager viewpager;
    private DetailFragmentAdapter pagerAdapter;
    private Toolbar toolbar;
    private String key;
    /**
     * Pager position to open or restore, not an item index. It starts from the intent position
     * shifted past the ad, is saved on configuration change and is reset to 0 by onRefresh.
     */
    private int pos;
    private Context context;
    private RelativeLayout mainSection;
    private RelativeLayout detailsActions;
    private ImageView backButton;

    /**
     * Detail fragments keyed by pager position. Entries are added in getItem and removed in
     * destroyItem. The ad page is never stored, so lookups at position 1 give null.
     */
    SparseArray<Fragment> fragmentMap = new SparseArray<>();
    private String singleArticleId;
    private SwipeRefreshLayout swipeRefresh;
    private CircularProgressView progressView;

    /**
     * Formatted items behind the adapter. It starts empty, so setAdapter does nothing before the
     * first response. onResponseFinished sets it to null before reading the status, so an OFFLINE
     * or UNAVAILABLE response leaves the adapter count at 0.
     */
    private List<ArticleDetailsWrapper> finalItems = new ArrayList<>();
    /**
     * Lets getItem call onPageSelected once, for the first detail fragment it creates, so that
     * analytics and the favorite button get set up for the opening page.
     */
    private boolean firstItem = true;
    private FirebaseAnalytics mFirebaseAnalytics;

    private ImageView fontButton;
    private ImageView favoriteButton;
    private ImageView themeButton;

    public ViewPager getViewpager() {
        return viewpager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The pager adapter is rebuilt before the framework handles the new configuration, at the
        // page shown; nothing is rebuilt if there are no items yet.
        if (viewpager != null) {
            // Keep the visible page so the rebuilt adapter reopens at the same position instead of
            // the intent's.
            pos = viewpager.getCurrentItem();
        }
        setAdapter();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_swipe);

        toolbar = findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        progressView = findViewById(R.id.progress_view);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        detailsActions = findViewById(R.id.details_actions);
        mainSection = findViewById(R.id.main_section);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // The extra is an item index. Indices 1 and up are shifted by one to skip the ad at
            // pager position 1. Examples: 0 stays 0, 1 becomes 2, and 3 becomes 4.
            pos = extras.getInt("position");

            if (pos >= 1) {
                pos++;
            }

            key = extras.getString("key");
            singleArticleId = extras.getString("singleArticleId");
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // finalItems is still empty here, so no adapter is created until onResponseFinished
        // supplies items.
        setAdapter();

        Utils.applySystemBarInsetsAsMarginBottom(this, findViewById(R.id.viewpager), 10);
        Utils.applySystemBarInsetsAsMarginTop(findViewById(R.id.toolbar));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // context is first assigned here, not in onCreate; onResume and the click listeners rely
        // on onPostCreate having run first.
        context = this;

        setSupportActionBar(toolbar);

        if(backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            backButton.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh applies only in single-article mode (key contains "ARTICLE_DETAILS_KEY"
        // and singleArticleId is non-empty). It stays disabled until a response arrives. key must
        // be present in the extras, because it is dereferenced here without a null check.
        if(key.contains("ARTICLE_DETAILS_KEY") && singleArticleId != null && singleArticleId.length() > 0) {
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setColorSchemeResources(R.color.colorAccent);
            swipeRefresh.setEnabled(false);
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
        } else {
            swipeRefresh.setEnabled(false);
            swipeRefresh.setRefreshing(false);
        }

        final JsonBroadcaster<List<ArticleDetailsWrapper>> broadcaster = new JsonBroadcaster<>();
        // From here on, responses published under key reach onResponseFinished. onDestroy removes
        // this subscription.
        broadcaster.subscribe(key, this);

        fontButton = toolbar.findViewById(R.id.fontButton);
        favoriteButton = toolbar.findViewById(R.id.favoriteButton);
        themeButton = toolbar.findViewById(R.id.themeButton);

        final Handler handler = new Handler();
        // The tooltip runs 1500 ms later, so setUpFontSizeInfo re-checks that the activity is
        // still alive before it uses any view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpFontSizeInfo();
            }
        }, 1500);

        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        setFontSizeButton(prefs);
        setThemeButton(prefs);
    }

    /* in order to show the button with the changing font size, the user needs to be alerted with a
    tooltip so he knows he can change the font size.
     */
    private void setUpFontSizeInfo() {
        if (fontButton == null || isFinishing() || isDestroyed()) {
            return;
        }

        // The font-size hint is shown on tablets only.
        if (!Utils.isTablet(this)) {
            return;
        }

        View contentView = getLayoutInflater().inflate(R.layout.dialog_hamburger_information, null);
        ((TextView) contentView.findViewById(R.id.text)).setText(R.string.change_font_size);

        final EasyDialog dialog = new EasyDialog(this)
                .setLayout(contentView)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.gray_2))
                .setLocationByAttachedView(fontButton)
                .setGravity(EasyDialog.GRAVITY_BOTTOM)
                .setAnimationAlphaShow(500, 0.3f, 1.0f)
                .setAnimationAlphaDismiss(500, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .show();

        // The dialog's own window needs this flag before its status bar color can be set, so that
        // the status bar keeps the primary dark color while the tooltip is up.
        dialog.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getDialog().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        final Handler handler = new Handler();
        // The hint dismisses itself after 3500 ms. setTouchOutsideDismiss lets the user close it
        // earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 3500);
    }

    private void setFontSizeButton(SharedPreferences prefs) {
        // The stored slider progress defaults to 30 when nothing is saved. FontSizeDialog converts
        // it into a text size addition, which is broadcast to subscribers of
        // "TEXT_SIZE_ADDITION_KEY".
        final float size = FontSizeDialog.getSizeAddedByProgress(prefs.getInt("PROGRESS_TEXT_SIZE_ADDITION_PREFS_KEY", 30));
        final JsonBroadcaster<Float> sizeBroadcaster = new JsonBroadcaster<>();
        sizeBroadcaster.broadcast("TEXT_SIZE_ADDITION_KEY", size, Constants.DataStatus.ONLINE);
        // The listener is replaced on each call; onPostCreate and onResume both call this.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null) {
                    FontSizeDialog.show(context);
                }
            }
        });
    }

    private void setThemeButton(SharedPreferences prefs) {
        // Light theme is the default when nothing is stored.
        final boolean isDarkTheme = prefs.getBoolean("IS_DARK_THEME_PREFS_KEY", false);

        if(isDarkTheme) {
            themeButton.setImageResource(R.drawable.ic_night_full);
        } else {
            themeButton.setImageResource(R.drawable.ic_night);
        }

        final JsonBroadcaster<Boolean> themeBroadcaster = new JsonBroadcaster<>();
        themeBroadcaster.broadcast("IS_DARK_THEME_KEY", isDarkTheme, Constants.DataStatus.ONLINE);
        // The click reads the stored flag, not the captured one, so repeated taps alternate. For
        // example, stored false becomes true, which is saved and broadcast, and the next tap reads
        // true and writes false.
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null) {
                    SharedPreferences prefs = context.getSharedPreferences("MyPrefs", MODE_PRIVATE);
                    boolean isDarkTheme = prefs.getBoolean("IS_DARK_THEME_PREFS_KEY", false);
                    isDarkTheme = !isDarkTheme;

                    if(isDarkTheme) {
                        themeButton.setImageResource(R.drawable.ic_night_full);
                    } else {
                        themeButton.setImageResource(R.drawable.ic_night);
                    }

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("IS_DARK_THEME_PREFS_KEY", isDarkTheme);

                    // commit() writes synchronously, so the next click or onResume reads the new
                    // value.
                    editor.commit();

                    final JsonBroadcaster<Boolean> broadcaster = new JsonBroadcaster<>();
                    broadcaster.broadcast("IS_DARK_THEME_KEY", isDarkTheme, Constants.DataStatus.ONLINE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces pages to rebind after the user returns from elsewhere.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

        // Re-reading the preferences picks up font or theme values that changed while the activity
        // was in the background, and broadcasts them again.
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        setFontSizeButton(prefs);
        setThemeButton(prefs);
    }

    @Override
    public void onResponseFinished(Response response, Constants.DataStatus status) {
        progressView.setVisibility(View.GONE);
        if(pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

        // A response has arrived, so pull-to-refresh becomes usable in single-article mode.
        if(key.contains("ARTICLE_DETAILS_KEY") && singleArticleId != null && singleArticleId.length() > 0) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        } else {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(false);
        }

        List<GeneralArticleWrapper> items = null;
        // finalItems is cleared first. In the OFFLINE and UNAVAILABLE branches it stays null:
        // setAdapter skips rebuilding, and notifyDataSetChanged on any existing adapter then
        // reports 0 pages, which empties the pager.
        finalItems = null;

        // ONLINE shows the content area and falls through to parse the payload. A status matching
        // none of the three branches also falls through.
        if(status.equals(Constants.DataStatus.ONLINE)) {
            LinearLayout errorView = findViewById(R.id.errorView);
            errorView.setVisibility(View.GONE);

            LinearLayout noResultLayout = findViewById(R.id.no_results_layout);
            noResultLayout.setVisibility(View.GONE);

            RelativeLayout mainSection = findViewById(R.id.main_section);
            mainSection.setVisibility(View.VISIBLE);
            detailsActions.setVisibility(View.VISIBLE);
        } else if(status.equals(Constants.DataStatus.OFFLINE)) {
            RelativeLayout mainSection = findViewById(R.id.main_section);
            mainSection.setVisibility(View.GONE);
            detailsActions.setVisibility(View.GONE);

            LinearLayout noResultLayout = findViewById(R.id.no_results_layout);
            noResultLayout.setVisibility(View.GONE);

            LinearLayout errorView = findViewById(R.id.errorView);
            errorView.setVisibility(View.VISIBLE);

            setAdapter();
            if(pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            return;
        } else if(status.equals(Constants.DataStatus.UNAVAILABLE)) {
            RelativeLayout mainSection = findViewById(R.id.main_section);
            mainSection.setVisibility(View.GONE);
            detailsActions.setVisibility(View.GONE);

            LinearLayout errorView = findViewById(R.id.errorView);
            errorView.setVisibility(View.GONE);

            LinearLayout noResultLayout = findViewById(R.id.no_results_layout);
            noResultLayout.setVisibility(View.VISIBLE);

            setAdapter();
            if(pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            return;
        }

        if(response != null && response.getResponse() != null) {
            // The payload is cast directly, so anything published under key must be a
            // GeneralArticleWrapper array.
            GeneralArticleWrapper[] resultArray = (GeneralArticleWrapper[]) response.getResponse();
            items = Arrays.asList(resultArray);
        }

        if(items != null && items.size() > 0) {
            // context is this activity, so the cast reaches BaseActivity's formatting for the
            // given key.
            finalItems = ((BaseActivity) context).formatItemsForSwipe(items, context, key);
        }

        if(finalItems != null && finalItems.size() > 0) {
            LinearLayout errorView = findViewById(R.id.errorView);
            errorView.setVisibility(View.GONE);

            LinearLayout noResultLayout = findViewById(R.id.no_results_layout);
            noResultLayout.setVisibility(View.GONE);

            RelativeLayout mainSection = findViewById(R.id.main_section);
            mainSection.setVisibility(View.VISIBLE);
            detailsActions.setVisibility(View.VISIBLE);

            // Rebuilds the adapter on the new list and moves to pos, which is 0 after a refresh.
            setAdapter();

            if(pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }

            viewpager.setCurrentItem(pos);
        } else {
            // An empty or unparseable result shows no-results. Single-article mode keeps refresh
            // enabled so the user can retry.
            RelativeLayout mainSection = findViewById(R.id.main_section);
            mainSection.setVisibility(View.GONE);
            detailsActions.setVisibility(View.GONE);

            LinearLayout errorView = findViewById(R.id.errorView);
            errorView.setVisibility(View.GONE);

            LinearLayout noResultLayout = findViewById(R.id.no_results_layout);
            noResultLayout.setVisibility(View.VISIBLE);

            if (key.contains("ARTICLE_DETAILS_KEY") && singleArticleId != null && singleArticleId.length() > 0) {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
            } else {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(false);
            }
        }
    }

    /**
     * A fresh adapter is created only when items exist. The page listener is removed before it is
     * added, so repeated calls keep a single registration.
     */
    private void setAdapter() {
        if (finalItems != null && finalItems.size() > 0) {
            this.viewpager = findViewById(R.id.viewpager);
            pagerAdapter = new DetailFragmentAdapter(getSupportFragmentManager());
            viewpager.setAdapter(pagerAdapter);
            viewpager.setCurrentItem(pos);
            viewpager.removeOnPageChangeListener(this);
            viewpager.addOnPageChangeListener(this);

            if(pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null on the ad page or on positions whose fragment has not been created or has been
     * destroyed.
     */
    private DetailFragment getCurrentFragment() {
        return (DetailFragment) fragmentMap.get(viewpager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unsubscribe uses the same key as the subscription in onPostCreate.
        if (key != null && key.length() > 0) {
            final JsonBroadcaster<List<ArticleDetailsWrapper>> broadcaster = new JsonBroadcaster<>();
            broadcaster.unsubscribe(key, this);
        }
    }

    /**
     * Pages are built on demand from finalItems. Destroyed pages are also dropped from
     * fragmentMap, so that map holds only live detail fragments.
     */
    public class DetailFragmentAdapter extends FragmentStatePagerAdapter {

        public DetailFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Keeps fragmentMap in step with the pages the pager still holds.
            fragmentMap.remove(position);
        }

        @Override
        public Fragment getItem(int position) {

            // Maps pager positions to items. Position 0 gives item 0, position 1 is the ad, and
            // position 3 gives item 2. The fragment is given the item index, not the pager
            // position.
            if(position != 1) {
                int finalPosition= position;
                if (position > 1) {
                    finalPosition--;
                }

                DetailFragment fragment = DetailFragment.newInstance(finalItems.get(finalPosition), finalPosition, key);
                fragmentMap.put(position, fragment);

                if (firstItem && fragmentMap.size() > 0) {
                    onPageSelected(position);
                    firstItem = false;
                }

                return fragment;
            } else {
                // The ad page uses the "SWIPE_AD_ANDROID" placement key, which is the same key
                // onPageSelected refreshes when this page is selected.
                return AdFragment.newInstance("SWIPE_AD_ANDROID");
            }
        }

        @Override
        public int getCount() {
            //+1 is for the ad
            if(finalItems != null && finalItems.size() > 0) {
                // One extra page holds the ad. For example, 5 items give 6 positions (0 to 5), and
                // position 5 maps to item 4. A single item gives 2 pages: item 0 and the ad. An
                // empty or null list gives 0.
                return finalItems.size() + 1;
            } else if(finalItems != null) {
                return finalItems.size();
            }

            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return "";
        }
    }

    /**
     * The article view is logged under a separate event name when the screen was opened for a
     * single article id.
     */
    private void logEvent(String articleTitle) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", articleTitle);

        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (singleArticleId != null && singleArticleId.length() > 0) {
            firebaseAnalytics.logEvent("article_view_notification", bundle);
        } else {
            firebaseAnalytics.logEvent("article_view", bundle);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skips work before any adapter exists and after a response has cleared finalItems.
        if (viewpager != null && finalItems != null) {
            toolbar.setTitle("");

            // Non-ad page: the same position-to-item shift as getItem.
            if (position != 1) {
                showGeneralElements();
                if (position > 1) {
                    position--;
                }

                if (finalItems.get(position) != null) {
                    ArticleWrapper articleWrapper = finalItems.get(position).getArticle();
                    if (articleWrapper != null) {
                        logEvent(articleWrapper.getTitle());

                        //Fetch related articles
                        if (key != null && key.equalsIgnoreCase("ARTHOGRAFIA_KEY") && articleWrapper.getAuthorId() != null && articleWrapper.getAuthorId().length() > 0) {
                            // For "ARTHOGRAFIA_KEY" lists with an author id, related articles are
                            // fetched once per author. The cache key is the fixed prefix plus the
                            // author id, and no fetch starts if the broadcaster already holds a
                            // response for it. The URL is the remote-config base plus the author
                            // id.
                            final JsonBroadcaster<List<ArticleDetailsWrapper>> broadcaster = new JsonBroadcaster<>();

                            final StringBuilder sb = new StringBuilder();
                            sb.append("ARTHROGRAFIA_RELATED_ARTICLES_KEY");
                            sb.append(articleWrapper.getAuthorId());
                            final String cacheKey = sb.toString();

                            if (!broadcaster.hasCachedResponse(cacheKey)) {
                                final StringBuilder sb2 = new StringBuilder();
                                sb2.append(Cache.getFirebaseRemoteConfig().getString("ARTHROGRAFIA_RELATED_ARTICLES_KEY"));
                                sb2.append(articleWrapper.getAuthorId());
                                final String url = sb2.toString();
                                // The fetcher is given cacheKey, the same key the
                                // hasCachedResponse check above uses.
                                final JsonFetcher<GeneralArticleWrapper[]> relatedArticlesFetcher = new JsonFetcher<>(context, cacheKey, url, GeneralArticleWrapper[].class, false);
                                relatedArticlesFetcher.fetch(url);
                            }
                        }

                        // In the "EIDISIS_MOU_KEY" list, each article is recorded as read in the
                        // database the first time its page is selected.
                        if (key != null && key.equalsIgnoreCase("EIDISIS_MOU_KEY")) {
                            final DBBaseClient dbClient = Cache.getDbClient();
                            if (dbClient != null) {
                                if (articleWrapper.getArticleId() != null && articleWrapper.getArticleId().length() > 0) {
                                    if (!dbClient.isArticleRead(articleWrapper.getArticleId())) {
                                        dbClient.insertArticleRead(articleWrapper);
                                    }
                                }
                            }
                        }

                        final DBBaseClient dbClient = Cache.getDbClient();
                        // The bookmark icon reflects the database state of the article now shown.
                        // The listener is replaced on every page selection so that it acts on this
                        // article.
                        if (dbClient != null && favoriteButton != null) {
                            if (!dbClient.isArticleFavorite(articleWrapper.getArticleId())) {
                                favoriteButton.setImageResource(R.drawable.ic_bookmark);
                            } else {
                                favoriteButton.setImageResource(R.drawable.ic_bookmark_full);
                            }

                            favoriteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The database is queried again at click time, so repeated
                                    // taps alternate between add and remove.
                                    if (!dbClient.isArticleFavorite(articleWrapper.getArticleId())) {
                                        dbClient.insertArticleFavorite(articleWrapper);
                                        favoriteButton.setImageResource(R.drawable.ic_bookmark_full);

                                        if (context != null) {
                                            Toast.makeText(context, context.getString(R.string.added_to_favorites), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        dbClient.deleteArticleFavorite(articleWrapper.getArticleId());
                                        favoriteButton.setImageResource(R.drawable.ic_bookmark);

                                        if (context != null) {
                                            Toast.makeText(context, context.getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                // Ad page: the toolbar is hidden, the cached ad response is dropped and the ad
                // feed is fetched again from the remote-config URL. Each visit to the ad page
                // therefore requests it anew.
                hideGeneralElements();

                final JsonBroadcaster<List<ArticleWrapper>> noCacheBroadcaster = new JsonBroadcaster<>();
                noCacheBroadcaster.deleteCachedResponse("SWIPE_AD_ANDROID");

                final String url = Cache.getFirebaseRemoteConfig().getString("SWIPE_AD_ANDROID");
                final RssFetcher rssFetcher = new RssFetcher(context, "SWIPE_AD_ANDROID");
                rssFetcher.fetchRss(url);

                logEvent();
                Toast informationToast = Toast.makeText(context, getString(R.string.swipe_to_continue), Toast.LENGTH_LONG);
                // getView() can return null for text toasts on newer platform versions. The size
                // and centering are then skipped and the plain toast is shown.
                View view = informationToast.getView();

                if (view != null) {
                    TextView text = view.findViewById(android.R.id.message);
                    text.setTextSize(16);
                    text.setGravity(Gravity.CENTER);
                }

                informationToast.show();
            }
        }
    }

    /**
     * Logs the swipe-ad event through the instance created in onCreate. The parameter and event
     * names come from string resources.
     */
    private void logEvent() {
        final Bundle params = new Bundle();
        params.putString(getString(R.string.name), getString(R.string.swipe_ad_event_name));
        mFirebaseAnalytics.logEvent(getString(R.string.swipe_ad_event_key), params);
    }

    /**
     * In single-article mode this refetches the article from the remote-config base plus
     * singleArticleId under the same key, so the result returns through onResponseFinished. pos is
     * set to 0 so the rebuilt pager starts at the first page.
     */
    @Override
    public void onRefresh() {
        if(context != null) {
            if(key.contains("ARTICLE_DETAILS_KEY") && singleArticleId != null && singleArticleId.length() > 0) {
                pos = 0;
                final StringBuilder sb = new StringBuilder();
                sb.append(Cache.getFirebaseRemoteConfig().getString("ARTICLE_DETAILS_KEY"));
                sb.append(singleArticleId);
                final JsonFetcher<GeneralArticleWrapper[]> singleArticleFetcher = new JsonFetcher<>(context, key, sb.toString(), GeneralArticleWrapper[].class, false);
                singleArticleFetcher.fetch(sb.toString());
            } else {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(false);
            }
        } else {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(false);
        }
    }

    /**
     * The toolbar is shown on article pages and hidden on the ad page by hideGeneralElements.
     */
    private void showGeneralElements() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private void hideGeneralElements() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }
}
