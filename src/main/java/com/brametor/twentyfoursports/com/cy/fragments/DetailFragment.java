/*
 * Shows one article's detail screen as a vertical list whose rows are built by the host
 * BaseActivity and drawn by a DetailsAdapter. The article, its pager position and a feed key come
 * in through the fragment arguments and are read in onActivityCreated, after onCreateView has
 * bound the views. For most keys the rows are built at once; for the ARTHOGRAFIA_KEY key the
 * fragment shows a spinner, subscribes to a broadcast of the author's articles, and builds the
 * rows only when that response arrives. A click listener sends each row kind elsewhere: a related
 * article opens a new DetailSwipeActivity, an ad opens its link, and another article either pages
 * the host's view pager or opens a new screen. The adapter reports theme changes back through a
 * callback that recolors the backgrounds and the spinner, and onDestroyView drops the subscription
 * and releases the adapter.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.BaseActivity;
import com.brametor.twentyfoursports.com.cy.activities.DetailSwipeActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.interfaces.DetailScreenListener;
import com.brametor.twentyfoursports.com.cy.models.ArticleDetailsWrapper;
import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.DecoupledArticleDetails;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.CustomRecyclerView;
import com.brametor.twentyfoursports.com.cy.utils.DetailsAdapter;
import com.brametor.twentyfoursports.com.cy.utils.MyRecyclerViewHolder;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements DetailScreenListener so the adapter, which is given this fragment, can report content
 * and ad loading.
 */
public class DetailFragment extends BaseFragment implements DetailScreenListener {

    private static final String TAG = DetailFragment.class.getSimpleName();
    /**
     * Host activity cached in onActivityCreated; the code casts it to BaseActivity and, for some
     * clicks, to DetailSwipeActivity.
     */
    private FragmentActivity parentActivity;
    /**
     * Article shown by this page, deserialized from the arguments; the broadcast listener may add
     * other articles to it before the rows are rebuilt.
     */
    private ArticleDetailsWrapper item;
    /**
     * Pager position from the arguments, passed on to formatItemForDetails when the rows are
     * built.
     */
    private int position;
    private View rootView;

    private LinearLayout noResultsView;
    private CustomRecyclerView recyclerView;

    private DetailsAdapter adapter;

    private CircularProgressView progressView;
    /**
     * Feed key from the arguments; ARTHOGRAFIA_KEY, compared ignoring case, selects the deferred
     * broadcast path instead of building rows at once.
     */
    private String key;

    /**
     * Set by onContentLoaded and onAdLoaded.
     */
    private boolean contentLoaded, adLoaded;

    private RelativeLayout parentLayout;

    /**
     * Current theme flag, reset to false in onActivityCreated and changed only through
     * onThemeChangedListener.
     */
    private boolean isDarkTheme = false;

    /**
     * Handed to each DetailsAdapter it creates; stores the new theme and recolors whichever views
     * exist, skipping all of them while parentActivity is still null because the colors are read
     * from it.
     */
    private DetailsAdapter.OnThemeChangedListener onThemeChangedListener = new DetailsAdapter.OnThemeChangedListener() {
        @Override
        public void onThemeChanged(boolean isDarkTheme) {
            DetailFragment.this.isDarkTheme = isDarkTheme;

            if (parentActivity != null) {
                if (recyclerView != null) {
                    // Dark theme gives black backgrounds and a white spinner; light theme gives
                    // the reverse, so the spinner stays visible against the background.
                    if (DetailFragment.this.isDarkTheme) {
                        recyclerView.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.black));
                    } else {
                        recyclerView.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.white));
                    }
                }
                if (parentLayout != null) {
                    if (DetailFragment.this.isDarkTheme) {
                        parentLayout.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.black));
                    } else {
                        parentLayout.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.white));
                    }
                }
                if (progressView != null) {
                    if (DetailFragment.this.isDarkTheme) {
                        progressView.setColor(ContextCompat.getColor(parentActivity, R.color.white));
                    } else {
                        progressView.setColor(ContextCompat.getColor(parentActivity, R.color.black));
                    }
                }
            }
        }
    };

    /**
     * Stores the article, position and key in the argument Bundle instead of fields, so they are
     * still available when the system recreates the fragment; onActivityCreated reads them back
     * under the same names.
     */
    public static DetailFragment newInstance(ArticleDetailsWrapper item, int pos, String key) {
        DetailFragment f =  new DetailFragment();

        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putInt("pos",pos);
        args.putString("key",key);
        f.setArguments(args);

        return f;
    }

    /**
     * Only inflates the layout and looks up the views; all data binding waits until
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_details, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressView = rootView.findViewById(R.id.progress_view);
        noResultsView = rootView.findViewById(R.id.no_results_layout);
        parentLayout = rootView.findViewById(R.id.background);
        return rootView;
    }

    /**
     * Reads the arguments, then either builds the row list now or subscribes for the author's
     * articles, and finally paints the backgrounds for the current theme.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        parentActivity = getActivity();
        // The arguments must contain an item; a missing one makes the item null and the next line
        // throw.
        item = (ArticleDetailsWrapper)getArguments().getSerializable("item");

        if(item.getArticle()!=null){
            // The article body is rewritten by Utils.fixImageUrl before any rows are built from
            // it, so every later formatItemForDetails call sees the rewritten content.
            item.getArticle().setMainContent(Utils.fixImageUrl(parentActivity, item.getArticle().getMainContent()));
        }

        position = getArguments().getInt("pos");
        key = getArguments().getString("key");

        // Each new view starts on the light theme; only the adapter's theme callback can switch
        // it.
        isDarkTheme = false;

        // Hidden by default; only the ARTHOGRAFIA_KEY path shows it while waiting.
        progressView.setVisibility(View.GONE);
        // Immediate path: the key must be non-empty and not ARTHOGRAFIA_KEY. With a null or empty
        // key neither path runs and only the background colors below are applied.
        if (key != null && key.length() > 0 && !key.equalsIgnoreCase("ARTHOGRAFIA_KEY")) {
            // The host must extend BaseActivity, since it is cast without a check; the host turns
            // the article into the list of rows to display.
            final ArrayList<DecoupledArticleDetails> relatedItems = ((BaseActivity)parentActivity).formatItemForDetails(item,parentActivity, key, position);
            if(relatedItems !=null && relatedItems.size()>0){
                noResultsView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Routes a tapped row by which of its parts is set, checked in this order: related
                // article, other article, square ad, 750x175 banner, content ad; the first
                // non-null part decides, and the rest are ignored.
                MyRecyclerViewHolder.OnItemClickListener onItemClickListener = new MyRecyclerViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object item, int itemPosition) {
                        // Taps with no row object are ignored; any other object must be a
                        // DecoupledArticleDetails or the cast throws.
                        if (item == null) return;
                        DecoupledArticleDetails currentItem = (DecoupledArticleDetails)item;
                        if(currentItem !=null){
                            if(currentItem.getRelatedArticle() !=null){
                                if(parentActivity !=null && currentItem.getRelatedArticle().getLink() !=null && currentItem.getRelatedArticle().getLink().length() > 0) {
                                    // The same link builds both a cache key and a request URL, the
                                    // URL's prefix coming from the Firebase Remote Config value
                                    // stored under ARTICLE_DETAILS_KEY.
                                    String articleDetailsKey = "ARTICLE_DETAILS_KEY" + currentItem.getRelatedArticle().getLink();
                                    String articleDetailsUrl = Cache.getFirebaseRemoteConfig().getString("ARTICLE_DETAILS_KEY") + currentItem.getRelatedArticle().getLink();
                                    JsonFetcher<GeneralArticleWrapper[]> jsonFetcherArticleDetail = new JsonFetcher<>(parentActivity, articleDetailsKey, articleDetailsUrl, GeneralArticleWrapper[].class, false);
                                    // The fetch is started before the new screen is launched, and
                                    // that screen receives the same key string the fetcher was
                                    // given.
                                    jsonFetcherArticleDetail.fetch(articleDetailsUrl);

                                    Intent intent = new Intent(parentActivity, DetailSwipeActivity.class);
                                    // The new screen opens at position 0 and is told the single
                                    // article id, here the related article's link.
                                    intent.putExtra("position", 0);
                                    intent.putExtra("key",articleDetailsKey);
                                    intent.putExtra("singleArticleId",currentItem.getRelatedArticle().getLink());
                                    parentActivity.startActivity(intent);
                                }
                            }else if (currentItem.getOtherArticle()!=null ){
                                // In this branch the host must be a DetailSwipeActivity, since it
                                // is cast without a check; nothing happens if it has no view
                                // pager.
                                if(parentActivity !=null && ((DetailSwipeActivity)parentActivity).getViewpager() != null) {
                                    int itemPos = currentItem.getOtherArticle().getMyCustomArticleIndex();
                                    // Indexes of 1 or more are shifted up by one page, index 0 is
                                    // kept: index 0 goes to page 0, 1 to page 2, 3 to page 4.
                                    if(itemPos >= 1)itemPos++;
                                    ((DetailSwipeActivity)parentActivity).getViewpager().setCurrentItem(itemPos);
                                }
                            }else if(currentItem.getSquareAd() !=null ){
                                // Ad rows carry only a key; the ad's data is looked up in the
                                // adapter's ads map, so no link can open before the adapter exists
                                // and has that map.
                                if(currentItem.getSquareAd().getKey() != null && currentItem.getSquareAd().getKey().length() > 0 && adapter!=null && adapter.getAdsMap() != null) {
                                    XmlDataItem dataItem = adapter.getAdsMap().get(currentItem.getSquareAd().getKey());
                                    // An ad opens only if it has at least one non-empty image URL
                                    // among the portrait attribute, the plain image URL and the
                                    // portrait element.
                                    if(dataItem !=null && ((dataItem.getPortraitImageUrlAttribute()!=null && dataItem.getPortraitImageUrlAttribute().length() > 0) || (dataItem.getImageUrl()!=null && dataItem.getImageUrl().length() > 0) || (dataItem.getPortraitImageUrlElement()!=null && dataItem.getPortraitImageUrlElement().length() > 0))) {
                                        // The URL attribute wins over the URL element; if both are
                                        // missing or empty the tap does nothing. The link opens
                                        // with ACTION_VIEW in whatever app handles it.
                                        if (dataItem.getUrlAttribute() != null && dataItem.getUrlAttribute().length() > 0) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlAttribute()));
                                            startActivity(intent);
                                        }else if (dataItem.getUrlElement() != null && dataItem.getUrlElement().length() > 0) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlElement()));
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }else if(currentItem.getBanner750x175()!=null ){
                                if(currentItem.getBanner750x175().getKey() != null && currentItem.getBanner750x175().getKey().length() > 0 && adapter!=null && adapter.getAdsMap() != null) {
                                    XmlDataItem dataItem = adapter.getAdsMap().get(currentItem.getBanner750x175().getKey());
                                    if(dataItem !=null && ((dataItem.getPortraitImageUrlAttribute()!=null && dataItem.getPortraitImageUrlAttribute().length() > 0) || (dataItem.getImageUrl()!=null && dataItem.getImageUrl().length() > 0) || (dataItem.getPortraitImageUrlElement()!=null && dataItem.getPortraitImageUrlElement().length() > 0))) {
                                        if (dataItem.getUrlAttribute() != null && dataItem.getUrlAttribute().length() > 0) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlAttribute()));
                                            startActivity(intent);
                                        }else if (dataItem.getUrlElement() != null && dataItem.getUrlElement().length() > 0) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlElement()));
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }else if(currentItem.getContentAd()!=null ) {
                                if (currentItem.getContentAd().getKey() != null && currentItem.getContentAd().getKey().length() > 0 && adapter != null && adapter.getAdsMap() != null) {
                                    XmlDataItem dataItem = adapter.getAdsMap().get(currentItem.getContentAd().getKey());
                                    // Content ads check only the portrait attribute and the plain
                                    // image URL, not the portrait element, before opening their
                                    // link.
                                    if (dataItem != null && ((dataItem.getPortraitImageUrlAttribute() != null && dataItem.getPortraitImageUrlAttribute().length() > 0) || (dataItem.getImageUrl() != null && dataItem.getImageUrl().length() > 0))) {
                                        if (dataItem.getUrlAttribute() != null && dataItem.getUrlAttribute().length() > 0) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlAttribute()));
                                            startActivity(intent);
                                        }else if (dataItem.getUrlElement() != null && dataItem.getUrlElement().length() > 0) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlElement()));
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }


                    }
                };

                // The adapter receives the rows, the child fragment manager, this fragment as
                // listener, the click and theme callbacks and the key.
                LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new DetailsAdapter(parentActivity, relatedItems, getChildFragmentManager(), this,onItemClickListener,onThemeChangedListener,key);
                recyclerView.setAdapter(adapter);
                // Asks the list to rebind every row after the adapter is attached.
                adapter.notifyDataSetChanged();

            }else{
                // With no rows the empty view replaces the list.
                recyclerView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
                // Returning here skips the theme coloring at the end of this method, so the empty
                // case keeps the layout's own background colors.
                return;
            }
        }

        // Deferred path: it runs only when an author id exists, since the broadcast topic is built
        // from it; otherwise no rows and no spinner are shown.
        if (key != null && key.length() > 0 && key.equalsIgnoreCase("ARTHOGRAFIA_KEY")) {
            if (item != null && item.getArticle() != null && item.getArticle().getAuthorId()!=null) {
                // isDarkTheme was just reset to false, so unless the theme callback has already
                // fired the spinner is drawn black.
                if (isDarkTheme) {
                    progressView.setColor(ContextCompat.getColor(parentActivity, R.color.white));
                } else {
                    progressView.setColor(ContextCompat.getColor(parentActivity, R.color.black));
                }

                progressView.setVisibility(View.VISIBLE);
                JsonBroadcaster jsonBroadcaster = new JsonBroadcaster();
                // The topic is the fixed prefix plus the author id, so author id 42 gives
                // ARTHROGRAFIA_RELATED_ARTICLES_KEY42; onDestroyView must build the same string to
                // unsubscribe.
                jsonBroadcaster.subscribe("ARTHROGRAFIA_RELATED_ARTICLES_KEY" + item.getArticle().getAuthorId(), arthrografeiaOtherArticlesListener);
            }
        }


        // Applies the current theme to the list and the outer layout on both paths; from now on
        // theme changes arrive through onThemeChangedListener.
        if (recyclerView != null && parentActivity != null) {
            if (isDarkTheme) {
                recyclerView.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.black));
            } else {
                recyclerView.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.white));
            }
        }

        if (parentLayout != null && parentActivity != null) {
            if (isDarkTheme) {
                parentLayout.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.black));
            } else {
                parentLayout.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.white));
            }
        }
    }

    /**
     * Rebinds every row when the fragment returns to the foreground, so rows that depend on
     * outside state are redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Receives the broadcast of the author's articles, adds up to six of them to the current
     * article, then builds the row list the immediate path would have built.
     */
    private JsonResponseListener arthrografeiaOtherArticlesListener = new JsonResponseListener() {
        @Override
        public void onResponseFinished(Response response, Constants.DataStatus result) {
            // The spinner is hidden on every result, before any check.
            progressView.setVisibility(View.GONE);

            // Responses are acted on only while this fragment holds the ARTHOGRAFIA_KEY key.
            if (key != null && key.length() > 0 && key.equalsIgnoreCase("ARTHOGRAFIA_KEY")) {
                // Only an ONLINE result changes the article; OFFLINE and UNAVAILABLE fall through
                // and the rows are rebuilt from the article as it stands.
                if (result.equals(Constants.DataStatus.ONLINE)) {
                    List<GeneralArticleWrapper> items = null;
                    if (response != null && response.getResponse() != null) {
                        // The response payload must be a GeneralArticleWrapper array, since it is
                        // cast without a check.
                        items = Arrays.asList((GeneralArticleWrapper[]) response.getResponse());
                    }
                    if(items !=null && items.size()>0){
                        List<ArticleWrapper> otherItems = new ArrayList<ArticleWrapper>();
                        int count = 0;
                        // With no id on the current article nothing is collected and its other
                        // articles are left unchanged.
                        if(item!=null && item.getArticle()!=null && item.getArticle().getArticleId()!=null && item.getArticle().getArticleId().length() > 0) {
                            // Takes the first six entries that have a non-empty id different from
                            // the current one, ignoring case. With eight entries where the third
                            // is the current article, entries 1, 2, 4, 5, 6 and 7 are kept and
                            // entry 8 is never read.
                            for (int i = 0; i < items.size() && count < 6; i++) {
                                if (items.get(i).getArticle() != null && items.get(i).getArticle().getArticleId() != null && items.get(i).getArticle().getArticleId().length() > 0 && !item.getArticle().getArticleId().equalsIgnoreCase(items.get(i).getArticle().getArticleId())) {
                                    otherItems.add(items.get(i).getArticle());
                                    count++;
                                }
                            }
                        }
                        if(otherItems.size() > 0){
                            // Replaced only when something was collected, so an empty result keeps
                            // any other articles the item already had.
                            item.setOtherArticles(otherItems);
                        }
                    }
                } else if (result.equals(Constants.DataStatus.OFFLINE)) {
                } else if (result.equals(Constants.DataStatus.UNAVAILABLE)) {
                }

                // Rebuilt from the updated article with the same key and position as the immediate
                // path.
                final ArrayList<DecoupledArticleDetails> relatedItems = ((BaseActivity)parentActivity).formatItemForDetails(item,parentActivity, key, position);
                if (relatedItems != null && relatedItems.size() > 0) {
                    // The views are looked up again from rootView; this local recyclerView hides
                    // the field of the same name inside this block.
                    LinearLayout noResultsLinearLayout = rootView.findViewById(R.id.no_results_layout);
                    noResultsLinearLayout.setVisibility(View.GONE);
                    CustomRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Same routing as the immediate path except that other-article rows come last
                    // and open a new detail screen by article id instead of moving the host's view
                    // pager.
                    MyRecyclerViewHolder.OnItemClickListener onItemClickListener = new MyRecyclerViewHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object item, int itemPosition) {
                            if (item == null) return;
                            DecoupledArticleDetails currentItem = (DecoupledArticleDetails)item;
                            if(currentItem !=null){
                                if(currentItem.getRelatedArticle() !=null){
                                    if(parentActivity !=null && currentItem.getRelatedArticle().getLink() !=null && currentItem.getRelatedArticle().getLink().length() > 0) {
                                        String articleDetailsKey = "ARTICLE_DETAILS_KEY" + currentItem.getRelatedArticle().getLink();
                                        String articleDetailsUrl = Cache.getFirebaseRemoteConfig().getString("ARTICLE_DETAILS_KEY") + currentItem.getRelatedArticle().getLink();
                                        JsonFetcher<GeneralArticleWrapper[]> jsonFetcherArticleDetail = new JsonFetcher<>(parentActivity, articleDetailsKey, articleDetailsUrl, GeneralArticleWrapper[].class, false);
                                        jsonFetcherArticleDetail.fetch(articleDetailsUrl);

                                        Intent intent = new Intent(parentActivity, DetailSwipeActivity.class);
                                        intent.putExtra("position", 0);
                                        intent.putExtra("key",articleDetailsKey);
                                        intent.putExtra("singleArticleId",currentItem.getRelatedArticle().getLink());
                                        parentActivity.startActivity(intent);
                                    }
                                }else if(currentItem.getSquareAd() !=null ){
                                    if(currentItem.getSquareAd().getKey() != null && currentItem.getSquareAd().getKey().length() > 0 && adapter!=null && adapter.getAdsMap() != null) {
                                        XmlDataItem dataItem = adapter.getAdsMap().get(currentItem.getSquareAd().getKey());
                                        if(dataItem !=null && ((dataItem.getPortraitImageUrlAttribute()!=null && dataItem.getPortraitImageUrlAttribute().length() > 0) || (dataItem.getImageUrl()!=null && dataItem.getImageUrl().length() > 0) || (dataItem.getPortraitImageUrlElement()!=null && dataItem.getPortraitImageUrlElement().length() > 0))) {
                                            if (dataItem.getUrlAttribute() != null && dataItem.getUrlAttribute().length() > 0) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlAttribute()));
                                                startActivity(intent);
                                            }else if (dataItem.getUrlElement() != null && dataItem.getUrlElement().length() > 0) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlElement()));
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }else if(currentItem.getBanner750x175()!=null ){
                                    if(currentItem.getBanner750x175().getKey() != null && currentItem.getBanner750x175().getKey().length() > 0 && adapter!=null && adapter.getAdsMap() != null) {
                                        XmlDataItem dataItem = adapter.getAdsMap().get(currentItem.getBanner750x175().getKey());
                                        if(dataItem !=null && ((dataItem.getPortraitImageUrlAttribute()!=null && dataItem.getPortraitImageUrlAttribute().length() > 0) || (dataItem.getImageUrl()!=null && dataItem.getImageUrl().length() > 0) || (dataItem.getPortraitImageUrlElement()!=null && dataItem.getPortraitImageUrlElement().length() > 0))) {
                                            if (dataItem.getUrlAttribute() != null && dataItem.getUrlAttribute().length() > 0) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlAttribute()));
                                                startActivity(intent);
                                            }else if (dataItem.getUrlElement() != null && dataItem.getUrlElement().length() > 0) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlElement()));
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }else if(currentItem.getContentAd()!=null ) {
                                    if (currentItem.getContentAd().getKey() != null && currentItem.getContentAd().getKey().length() > 0 && adapter != null && adapter.getAdsMap() != null) {
                                        XmlDataItem dataItem = adapter.getAdsMap().get(currentItem.getContentAd().getKey());
                                        if (dataItem != null && ((dataItem.getPortraitImageUrlAttribute() != null && dataItem.getPortraitImageUrlAttribute().length() > 0) || (dataItem.getImageUrl() != null && dataItem.getImageUrl().length() > 0))) {
                                            if (dataItem.getUrlAttribute() != null && dataItem.getUrlAttribute().length() > 0) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlAttribute()));
                                                startActivity(intent);
                                            }else if (dataItem.getUrlElement() != null && dataItem.getUrlElement().length() > 0) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlElement()));
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }else if(parentActivity !=null && currentItem.getOtherArticle()!=null && currentItem.getOtherArticle().getArticleId() !=null && currentItem.getOtherArticle().getArticleId().length() > 0) {
                                    String articleDetailsKey = "ARTICLE_DETAILS_KEY" + currentItem.getOtherArticle().getArticleId();
                                    String articleDetailsUrl = Cache.getFirebaseRemoteConfig().getString("ARTICLE_DETAILS_KEY") + currentItem.getOtherArticle().getArticleId();
                                    JsonFetcher<GeneralArticleWrapper[]> jsonFetcherArticleDetail = new JsonFetcher<>(parentActivity, articleDetailsKey, articleDetailsUrl, GeneralArticleWrapper[].class, false);
                                    jsonFetcherArticleDetail.fetch(articleDetailsUrl);

                                    Intent intent = new Intent(parentActivity, DetailSwipeActivity.class);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("key",articleDetailsKey);
                                    intent.putExtra("singleArticleId",currentItem.getOtherArticle().getArticleId());
                                    parentActivity.startActivity(intent);
                                }
                            }


                        }
                    };

                    LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
                    recyclerView.setLayoutManager(layoutManager);
                    // DetailFragment.this is needed here because plain this would refer to the
                    // anonymous listener.
                    adapter = new DetailsAdapter(parentActivity, relatedItems, getChildFragmentManager(), DetailFragment.this,onItemClickListener,onThemeChangedListener,key);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // With no rows the empty view is shown; unlike the immediate path, no
                    // background coloring is skipped because none follows.
                    CustomRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                    recyclerView.setVisibility(View.GONE);
                    LinearLayout noResultsLinearLayout = rootView.findViewById(R.id.no_results_layout);
                    noResultsLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    };


    /**
     * Removes the broadcast subscription under the same conditions and topic used to add it, then
     * tells the adapter to release its resources.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (key != null && key.length() > 0 && key.equalsIgnoreCase("ARTHOGRAFIA_KEY")) {
            if (item != null && item.getArticle() != null && item.getArticle().getAuthorId()!=null) {
                JsonBroadcaster jsonBroadcaster = new JsonBroadcaster();
                // The topic must match the subscribe call exactly, prefix and author id, or the
                // listener stays registered.
                jsonBroadcaster.unsubscribe("ARTHROGRAFIA_RELATED_ARTICLES_KEY" + item.getArticle().getAuthorId(), arthrografeiaOtherArticlesListener);
            }
        }
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    /**
     * Called by the adapter, which holds this fragment as its DetailScreenListener; records that
     * the content has loaded.
     */
    @Override
    public void onContentLoaded() {
        contentLoaded = true;
        checkUI();
    }

    /**
     * Counterpart for the ad: records that it has loaded.
     */
    @Override
    public void onAdLoaded() {
        adLoaded = true;
        checkUI();
    }

    private void checkUI() {
    }
}
