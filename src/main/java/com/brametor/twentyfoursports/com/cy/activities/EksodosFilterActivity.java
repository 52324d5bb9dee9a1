/*
 * Presents a filter screen with a search box and a list of selectable keywords grouped under
 * place, food and area headings. The chosen filter is handed back through the shared Cache.
 * onCreate only binds views. onPostCreate wires the listeners, fills the search box from the
 * filter already held in Cache, and subscribes keywordsListener to a JsonBroadcaster under the key
 * extra; onDestroy removes that subscription. Each response rebuilds the list, and onRefresh
 * starts a new fetch for the same key. The search button gathers the typed term and the ticked
 * keywords into searchModel and stores it in Cache only if one of them is non-empty. onBackPressed
 * then returns selectedTab 1 or 0, depending on whether the cached filter holds anything.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.models.DecoupledKeywordsWrapper;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.KeywordStatus;
import com.brametor.twentyfoursports.com.cy.models.KeywordsWrapper;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.SearchModel;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.CustomRecyclerView;
import com.brametor.twentyfoursports.com.cy.utils.KeywordsAdapter;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

public class EksodosFilterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected Toolbar toolbar;
    private Context mContext;
    private TextView toolbarTitle;
    private ImageView backButton;
    /**
     * Filter being edited on this screen. It is created lazily by whichever handler first needs
     * it. Only the search button writes it to Cache, so edits abandoned with back leave the cached
     * filter unchanged.
     */
    private SearchModel searchModel = null;
    private SearchView searchView;
    private CustomRecyclerView recyclerView;
    /**
     * Null until the first keywords response arrives, and replaced by a new adapter on every later
     * response, which is why each use checks it for null.
     */
    private KeywordsAdapter adapter;
    private TextView searchButton;
    private CircularProgressView progressView;
    /**
     * Read from the "key" intent extra. It names the broadcast channel that keywordsListener
     * subscribes to, and it is also the remote config parameter whose value is the keywords URL
     * used in onRefresh.
     */
    private String key;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout dataSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter);

        // Views are bound here because onPostCreate uses them straight away. The title is looked
        // up inside the toolbar; the other views are looked up in the whole layout.
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.title);
        backButton = findViewById(R.id.back_button);
        searchView = findViewById(R.id.searchView);
        recyclerView = findViewById(R.id.recyclerView);
        searchButton = findViewById(R.id.filter_search_button);
        progressView = findViewById(R.id.progress_view);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        dataSection = findViewById(R.id.data_section);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        mContext = this;
        searchModel = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Stays null when the intent carries no extras; onDestroy checks for that before
            // unsubscribing.
            key = extras.getString("key");
        }

        toolbarTitle.setText(R.string.filter);

        // set back
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh starts disabled and is only enabled by keywordsListener, so a manual
        // fetch becomes possible only after the first response has been handled.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));

        // Reaches into the SearchView's internal close and magnifier image views by their
        // AppCompat ids to recolour them and swap their icons.
        ImageView closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        closeButton.setColorFilter(ContextCompat.getColor(mContext, R.color.search_view_buttons));
        closeButton.setImageResource(R.drawable.ic_close);

        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.search_view_buttons));
        searchIcon.setImageResource(R.drawable.ic_search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                // A null or empty submit leaves searchModel untouched, so a blank query never
                // clears an earlier term; only the close button does that.
                if (s != null && s.length() > 0) {
                    if (searchModel == null) {
                        searchModel = new SearchModel();
                    }
                    searchModel.setSearchTerm(s);
                }

                searchView.clearFocus();
                // Returning true marks the submit as handled, so SearchView does not perform its
                // default submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never changes the filter; a term only counts once it is submitted.
                return false;
            }

        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (searchModel == null) {
                    searchModel = new SearchModel();
                }
                // The cleared term is stored as null in the local model only. Because the search
                // button needs a non-empty term or keyword, clearing on its own never reaches
                // Cache.
                searchModel.setSearchTerm(null);

                searchView.setQuery(null, false);
                searchView.clearFocus();
            }

        });

        // add initial searchParams filter
        String searchAdditionalTerm = null;
        // Fills the box and searchModel with the term from the last stored filter, so a reopened
        // screen shows the term in effect. Cached keywords are not copied into searchModel here;
        // keywordsListener uses them instead to pre-tick rows.
        if (Cache.getEksodosSearchParams() != null) {
            searchAdditionalTerm = Cache.getEksodosSearchParams().getSearchTerm();
        }
        if (searchAdditionalTerm != null && searchAdditionalTerm.length() > 0) {
            searchView.setQuery(searchAdditionalTerm, false);
            if (searchModel == null) {
                searchModel = new SearchModel();
            }
            searchModel.setSearchTerm(searchAdditionalTerm);
        }

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // get selected words and search term
                if (adapter != null) {
                    // Walks every segment. Segments with a null or empty keyword list, such as the
                    // title-only entries, are skipped. Each ticked keyword with a non-empty value
                    // goes through addKeyword, which drops duplicates.
                    List<DecoupledKeywordsWrapper> items = adapter.getItems();
                    if (items != null && items.size() > 0) {

                        for (int i = 0; i < items.size(); i++) {

                            if (items.get(i) != null && items.get(i).getKeywords() != null && items.get(i).getKeywords().size() > 0) {

                                for (int j = 0; j < items.get(i).getKeywords().size(); j++) {

                                    if (items.get(i).getKeywords().get(j) != null && items.get(i).getKeywords().get(j).isSelected() && items.get(i).getKeywords().get(j).getKeyword() != null && items.get(i).getKeywords().get(j).getKeyword().length() > 0) {
                                       addKeyword(items.get(i).getKeywords().get(j).getKeyword());
                                    }
                                }

                            }

                        }

                    }
                }

                // Example: with no term and nothing ticked the condition is false, so the button
                // does nothing and the screen stays open. With the term "x" alone, the model is
                // stored and the screen closes.
                if (searchModel != null && ((searchModel.getSearchTerm() != null && searchModel.getSearchTerm().length() > 0) || (searchModel.getSearchKeywords() != null && searchModel.getSearchKeywords().size() > 0))) {
                    Cache.setEksodosSearchParams(searchModel);
                    // onBackPressed reads the Cache entry just written, so this path always
                    // returns selectedTab 1.
                    onBackPressed();
                }

            }

        });

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(mContext, llm.getOrientation());
        recyclerView.addItemDecoration(itemDecorator);

        // Subscribes even when key is null. The same listener instance is passed to unsubscribe in
        // onDestroy.
        new JsonBroadcaster<KeywordsWrapper>().subscribe(key, keywordsListener);

    }

    @Override
    public void onBackPressed() {

        // Decides from the cached filter, not from searchModel, so unsaved edits do not change the
        // result. Example: the cached filter has keywords ["Port"] and no term, so the result is
        // 1; with no cached filter at all, the result is 0.
        if (Cache.getEksodosSearchParams() != null && ((Cache.getEksodosSearchParams().getSearchTerm() != null && Cache.getEksodosSearchParams().getSearchTerm().length() > 0) || (Cache.getEksodosSearchParams().getSearchKeywords() != null && Cache.getEksodosSearchParams().getSearchKeywords().size() > 0))) {
            Intent intent = new Intent();
            intent.putExtra("selectedTab", 1);
            // The result is set before finish so the calling activity receives the selectedTab
            // extra.
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {

            Intent intent = new Intent();
            intent.putExtra("selectedTab", 0);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adapter != null) {
            // Redraws the rows each time the screen returns to the foreground. Before the first
            // response the adapter is null and nothing happens.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (key != null) {
            new JsonBroadcaster<KeywordsWrapper>().unsubscribe(key, keywordsListener);
        }

    }

    @Override
    public void onRefresh() {

        // mContext is only set in onPostCreate. Without it no fetch is started and the spinner is
        // stopped at once, so it cannot keep spinning.
        if (mContext != null) {
            // refresh data
            String keywordsURL = Cache.getFirebaseRemoteConfig().getString(key);
            // The URL is read from Firebase Remote Config under key, and the fetcher gets the same
            // key that keywordsListener subscribed with in onPostCreate.
            JsonFetcher<KeywordsWrapper> filterFetcher = new JsonFetcher<KeywordsWrapper>(mContext, key, keywordsURL, KeywordsWrapper.class, false);
            filterFetcher.fetch(keywordsURL);

        } else {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }

    }

    /**
     * Handles every keywords response. UNAVAILABLE shows the no-results layout, OFFLINE shows the
     * error view, and any other status builds the keyword list.
     */
    private JsonResponseListener keywordsListener = new JsonResponseListener() {
        @Override
        public void onResponseFinished(Response response, Constants.DataStatus returnStatus) {

            // Runs whatever the status, so both the initial progress view and any pull-to-refresh
            // spinner stop, and refresh is enabled from then on.
            progressView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);

            if (!returnStatus.equals(Constants.DataStatus.UNAVAILABLE)) {

                if (returnStatus.equals(Constants.DataStatus.OFFLINE)) {

                    dataSection.setVisibility(View.GONE);
                    findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                    findViewById(R.id.errorView).setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setVisibility(View.VISIBLE);

                } else {

                    // Filled with one title-only entry and then one entry holding that category's
                    // keywords for each non-empty category, in the order place, food, area.
                    // Example: place ["Beach", "", "Port"], no food, area ["North"], cached
                    // keywords ["Port"] gives four entries: place title, {Beach unticked, Port
                    // ticked}, area title, {North unticked}.
                    List<DecoupledKeywordsWrapper> dataSet = new ArrayList<DecoupledKeywordsWrapper>();

                    if (response != null && response.getResponse() != null) {

                        // get keywords
                        KeywordsWrapper wrapper = (KeywordsWrapper) response.getResponse();

                        if (wrapper != null) {

                            // add places
                            if (wrapper.getPlace() != null && wrapper.getPlace().size() > 0) {

                                // add title
                                DecoupledKeywordsWrapper segment = new DecoupledKeywordsWrapper();
                                segment.setTitle(getString(R.string.filter_place));
                                dataSet.add(segment);

                                // add keywords
                                DecoupledKeywordsWrapper keywordWrapper = new DecoupledKeywordsWrapper();

                                for (int i = 0; i < wrapper.getPlace().size(); i++) {

                                    // Null and empty strings are skipped. If every string is
                                    // skipped, the keyword entry is still added, but its keyword
                                    // list is never set.
                                    if (wrapper.getPlace().get(i) != null && wrapper.getPlace().get(i).length() > 0) {
                                        KeywordStatus keywordStatus = new KeywordStatus();
                                        keywordStatus.setSelected(false);

                                        List<String> searchAdditionalWords = null;
                                        if (Cache.getEksodosSearchParams() != null) {
                                            searchAdditionalWords = Cache.getEksodosSearchParams().getSearchKeywords();
                                        }
                                        if (searchAdditionalWords != null && searchAdditionalWords.size() > 0) {
                                            for (int j = 0; j < searchAdditionalWords.size(); j++) {
                                                // A keyword is pre-ticked only when it exactly
                                                // matches (String.equals, so case-sensitive) one of
                                                // the non-empty keywords in the cached filter.
                                                if (searchAdditionalWords.get(j) != null && searchAdditionalWords.get(j).length() > 0 && searchAdditionalWords.get(j).equals(wrapper.getPlace().get(i))) {
                                                    keywordStatus.setSelected(true);
                                                }
                                            }
                                        }

                                        keywordStatus.setKeyword(wrapper.getPlace().get(i));

                                        if (keywordWrapper.getKeywords() == null)
                                            keywordWrapper.setKeywords(new ArrayList<KeywordStatus>());
                                        keywordWrapper.getKeywords().add(keywordStatus);
                                    }

                                }

                                // add keywords
                                dataSet.add(keywordWrapper);

                            }

                            // add food
                            if (wrapper.getFood() != null && wrapper.getFood().size() > 0) {

                                // add title
                                DecoupledKeywordsWrapper segment = new DecoupledKeywordsWrapper();
                                // The food and area sections below repeat the place rules exactly:
                                // blank strings skipped, pre-ticking from the cached keywords, and
                                // a title entry followed by a keyword entry.
                                segment.setTitle(getString(R.string.filter_food));
                                dataSet.add(segment);

                                // add keywords
                                DecoupledKeywordsWrapper keywordWrapper = new DecoupledKeywordsWrapper();

                                for (int i = 0; i < wrapper.getFood().size(); i++) {

                                    if (wrapper.getFood().get(i) != null && wrapper.getFood().get(i).length() > 0) {
                                        KeywordStatus keywordStatus = new KeywordStatus();
                                        keywordStatus.setSelected(false);

                                        List<String> searchAdditionalWords = null;
                                        if (Cache.getEksodosSearchParams() != null) {
                                            searchAdditionalWords = Cache.getEksodosSearchParams().getSearchKeywords();
                                        }
                                        if (searchAdditionalWords != null && searchAdditionalWords.size() > 0) {
                                            for (int j = 0; j < searchAdditionalWords.size(); j++) {
                                                if (searchAdditionalWords.get(j) != null && searchAdditionalWords.get(j).length() > 0 && searchAdditionalWords.get(j).equals(wrapper.getFood().get(i))) {
                                                    keywordStatus.setSelected(true);
                                                }
                                            }
                                        }

                                        keywordStatus.setKeyword(wrapper.getFood().get(i));

                                        if (keywordWrapper.getKeywords() == null)
                                            keywordWrapper.setKeywords(new ArrayList<KeywordStatus>());
                                        keywordWrapper.getKeywords().add(keywordStatus);
                                    }

                                }

                                // add keywords
                                dataSet.add(keywordWrapper);

                            }

                            // add area
                            if (wrapper.getArea() != null && wrapper.getArea().size() > 0) {

                                // add title
                                DecoupledKeywordsWrapper segment = new DecoupledKeywordsWrapper();
                                // The area section is the last one, so area keywords always appear
                                // after places and food.
                                segment.setTitle(getString(R.string.filter_area));
                                dataSet.add(segment);

                                // add keywords
                                DecoupledKeywordsWrapper keywordWrapper = new DecoupledKeywordsWrapper();

                                for (int i = 0; i < wrapper.getArea().size(); i++) {

                                    if (wrapper.getArea().get(i) != null && wrapper.getArea().get(i).length() > 0) {
                                        KeywordStatus keywordStatus = new KeywordStatus();
                                        keywordStatus.setSelected(false);

                                        List<String> searchAdditionalWords = null;
                                        if (Cache.getEksodosSearchParams() != null) {
                                            searchAdditionalWords = Cache.getEksodosSearchParams().getSearchKeywords();
                                        }
                                        if (searchAdditionalWords != null && searchAdditionalWords.size() > 0) {
                                            for (int j = 0; j < searchAdditionalWords.size(); j++) {
                                                if (searchAdditionalWords.get(j) != null && searchAdditionalWords.get(j).length() > 0 && searchAdditionalWords.get(j).equals(wrapper.getArea().get(i))) {
                                                    keywordStatus.setSelected(true);
                                                }
                                            }
                                        }

                                        keywordStatus.setKeyword(wrapper.getArea().get(i));

                                        if (keywordWrapper.getKeywords() == null)
                                            keywordWrapper.setKeywords(new ArrayList<KeywordStatus>());
                                        keywordWrapper.getKeywords().add(keywordStatus);
                                    }

                                }

                                // add keywords
                                dataSet.add(keywordWrapper);

                            }

                        }

                    }

                    // Empty only when the wrapper is missing or all three lists are null or empty.
                    // A list of blank strings still yields a title and an empty keyword entry.
                    if (dataSet.size() > 0) {

                        findViewById(R.id.errorView).setVisibility(View.GONE);
                        findViewById(R.id.no_results_layout).setVisibility(View.GONE);

                        dataSection.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setEnabled(true);
                        swipeRefresh.setVisibility(View.VISIBLE);

                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setEnabled(true);

                        // A new adapter replaces the old one on every response, including
                        // refreshes. Ticks made since the last stored filter are therefore
                        // dropped, and pre-ticking comes only from Cache.
                        adapter = new KeywordsAdapter(mContext, dataSet, Integer.MAX_VALUE, null);
                        if (recyclerView != null) {
                            recyclerView.setAdapter(adapter);
                        }

                    } else {

                        dataSection.setVisibility(View.GONE);
                        findViewById(R.id.errorView).setVisibility(View.GONE);
                        findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setEnabled(true);
                        swipeRefresh.setVisibility(View.VISIBLE);

                    }

                }

            } else {

                // UNAVAILABLE shares the no-results layout with an empty list; the error view is
                // shown only for OFFLINE.
                dataSection.setVisibility(View.GONE);
                findViewById(R.id.errorView).setVisibility(View.GONE);
                findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
                swipeRefresh.setVisibility(View.VISIBLE);

            }

        }

    };

    /**
     * Appends a keyword to searchModel, creating the model and its list on first use. It scans for
     * an equal entry first, so pressing the search button repeatedly cannot add duplicates.
     * Example: with ["Port"], adding "Port" leaves it unchanged, while adding "Beach" gives
     * ["Port", "Beach"].
     */
    private void addKeyword(String keyword) {

        if (searchModel == null) {
            searchModel = new SearchModel();
        }
        if (searchModel.getSearchKeywords() == null) {
            searchModel.setSearchKeywords(new ArrayList<String>());
        }

        boolean exists = false;

        for (int i = 0; i < searchModel.getSearchKeywords().size(); i++) {
            // Entries are always non-null here, because the only caller passes keywords already
            // checked to be non-null and non-empty.
            if ((searchModel.getSearchKeywords().get(i)).equals(keyword)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            searchModel.getSearchKeywords().add(keyword);
        }

    }

}
