/*
 * Hosts a NewsFragment under a toolbar in one of four modes chosen from the launch extras: a
 * tag-filtered list, a show list by URL, a plain list by key, or search. onCreate binds the views
 * and reads the extras, and onPostCreate builds the fragment and wires the listeners. In search
 * mode, the response cached under "SEARCH_KEY" is cleared, an empty search fragment is added with
 * the tag "search_results_fragment", and each submitted query is forwarded to it. onDestroy
 * removes that tagged fragment.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.fragments.NewsFragment;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ArticleListActivity extends BaseActivity {

    /**
     * Logging TAG
     */
    private static final String TAG = ArticleListActivity.class.getSimpleName();

    /**
     * Application context
     */
    private Context context;

    /**
     * Toolbar view
     */
    private Toolbar toolbar;

    /**
     * Back button on {@link #toolbar}
     */
    private ImageView backButton;

    /**
     * Title textview for {@link Toolbar} for each page
     */
    private TextView title;

    /**
     * Key which is unique identification of each resource or article for name
     */
    private String key;

    /**
     * Name of current articleList
     */
    private String name;

    /**
     * Searchview layout where searchview layout is visible or invisible
     */
    private RelativeLayout searchSection;

    /**
     * SearchView
     */
    private SearchView searchView;

    /**
     * fragmentContainer which wraps {@link NewsFragment} with news items
     */
    private FrameLayout fragmentContainer;

    /**
     * Flag to identify if current state is searchview active or not
     */
    private boolean fromSearch = false;

    /**
     * Tag STRING
     */
    private String selectedTag = "";

    /**
     * URL of show to display that real content if available
     */
    private String showUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_articles_list);

        toolbar = findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        title = toolbar.findViewById(R.id.title);

        searchSection = findViewById(R.id.search_section);
        fragmentContainer = findViewById(R.id.fragment_container);

        searchView = findViewById(R.id.searchView);

        // With no extras, the fields keep their initial values. When extras exist but a key is
        // missing, getString returns null, which is why the checks below test for null as well as
        // for empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key = extras.getString("key");
            name = extras.getString("name");
            fromSearch = extras.getBoolean("fromSearch");
            selectedTag = extras.getString("selectedTags");
            showUrl = extras.getString("show_url");
        }

        // The toolbar is pushed below the system bar, and the list container gets a bottom margin
        // of the bar inset plus 10.
        Utils.applySystemBarInsetsAsMarginTop(findViewById(R.id.toolbar));
        Utils.applySystemBarInsetsAsMarginBottom(this, findViewById(R.id.fragment_container), 10);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Set before the search branch below, which uses it to resolve colors.
        context = this;

        setSupportActionBar(toolbar);

        // A non-empty tag takes precedence over a show URL. For example, when both are present the
        // tag list is shown and the URL is ignored.
        if (!fromSearch) {
            if (selectedTag != null && selectedTag.length() > 0) {
                // The tag goes in the second argument, and the URL and query are null.
                NewsFragment newsFragment = NewsFragment.newInstance(key, selectedTag, null, null);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, newsFragment)
                        .commitAllowingStateLoss();
                searchSection.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
            } else if (showUrl != null && showUrl.length() > 0) {
                // The show URL goes in the third argument, and the tag and query are null.
                NewsFragment newsFragment = NewsFragment.newInstance(key, null, showUrl, null);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, newsFragment)
                        .commitAllowingStateLoss();
                searchSection.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
            } else {
                NewsFragment newsFragment = NewsFragment.newInstance(key);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, newsFragment)
                        .commitAllowingStateLoss();
                searchSection.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // Edit SearchView Close
            ImageView closeButtonImage =
                    searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            closeButtonImage.setColorFilter(ContextCompat.getColor(context, R.color.search_view_buttons));
            closeButtonImage.setImageResource(R.drawable.ic_close);

            // Edit SearchView Magnify
            ImageView magImage = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            magImage.setColorFilter(ContextCompat.getColor(context, R.color.search_view_buttons));
            magImage.setImageResource(R.drawable.ic_search);

            // Requests removal of the response cached under SEARCH_KEY before a new search
            // fragment is built for that key.
            new JsonBroadcaster<>().deleteCachedResponse("SEARCH_KEY");
            // Starts with an empty query, so no search runs until the user submits one.
            NewsFragment searchFragment = NewsFragment.newInstance("SEARCH_KEY", null, null, "");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, searchFragment, "search_results_fragment")
                    .commitAllowingStateLoss();
            fragmentContainer.setVisibility(View.VISIBLE);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A null or empty submission is not forwarded, but focus still leaves the
                    // field.
                    if (query != null && query.length() > 0) {
                        searchFragment.startSearch(query);
                    }
                    searchView.clearFocus();
                    // Returning true marks the submission as handled, so SearchView takes no
                    // default action.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Returning false leaves typing to the default handling, so no search runs per
                    // keystroke.
                    return false;
                }
            });
            // The search bar is shown only in search mode; every other branch hides it.
            searchSection.setVisibility(View.VISIBLE);
        }

        // The null checks cover a toolbar layout that lacks these views.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            backButton.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            // A non-empty name is shown as the title and also logged as an analytics event;
            // otherwise the title view is hidden.
            if (name != null && name.length() > 0) {
                title.setText(name);
                logEvent(name);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Log Events to FirebaseAnalytics
     *
     * @param eventName
     */
    private void logEvent(String eventName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        // The list name is used as the event name as given, with no parameters.
        firebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Method for starting Search request
     *
     * @param query (searchquery to startSearch)
     */
    private void startSearch(String query) {
        if (query != null && query.length() > 0) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Finds the search fragment by the tag it was added with; in non-search modes this lookup
        // returns null and nothing is removed.
        Fragment searchFragment = fragmentManager.findFragmentByTag("search_results_fragment");
        if (searchFragment != null) {
            fragmentManager
                    .beginTransaction()
                    .remove(searchFragment)
                    .commitAllowingStateLoss();
        }
    }
}
