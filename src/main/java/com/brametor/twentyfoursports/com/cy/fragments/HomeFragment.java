/*
 * Hosts the home screen: a nine-page ViewPager with a sliding tab strip, a left drawer menu and a
 * horizontal live-score strip. Each page has a string key at its position in slidingTabsKeys. The
 * same key names the Firebase Remote Config parameter that holds the feed URL, and it is the
 * channel on which JsonBroadcaster delivers or caches that feed's response. onActivityCreated must
 * fill the title and key arrays before it creates the pager adapter, and it sets parentActivity,
 * which the listeners and fetchers read. Page selection subscribes the live-score listener on tab
 * 0 and unsubscribes it elsewhere. onDestroyView removes both broadcaster subscriptions.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.ArticleListActivity;
import com.brametor.twentyfoursports.com.cy.activities.FavoritesActivity;
import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.activities.MatchCenterActivity;
import com.brametor.twentyfoursports.com.cy.activities.SettingsActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.components.SlidingTabLayout;
import com.brametor.twentyfoursports.com.cy.interfaces.OnEditSubjectsListener;
import com.brametor.twentyfoursports.com.cy.interfaces.OnSubjectsSelectionListener;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.LiveScoreWrapper;
import com.brametor.twentyfoursports.com.cy.models.MyMenuItem;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.SideMenuCategoriesWrapper;
import com.brametor.twentyfoursports.com.cy.models.SideMenuWrapper;
import com.brametor.twentyfoursports.com.cy.models.SubjectWrapper;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.CustomRecyclerView;
import com.brametor.twentyfoursports.com.cy.utils.FlipAnimation;
import com.brametor.twentyfoursports.com.cy.utils.LiveScoresAdapter;
import com.brametor.twentyfoursports.com.cy.utils.MyRecyclerViewHolder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class HomeFragment extends BaseFragment {
    /**
     * Builds the fragment with the given key stored under "key" in its argument bundle.
     */
    public static HomeFragment newInstance(String key) {
        HomeFragment fragment = new HomeFragment();

        Bundle args = new Bundle();
        args.putSerializable("key", key);
        fragment.setArguments(args);

        return fragment;
    }

    private static final String TAG = "HomeFragment";

    /**
     * Parallel arrays indexed by page position, filled by updateTabTitles and updateTabKeys. Their
     * length, 9, is the page count reported by getCount.
     */
    private String[] slidingTabsTitles = new String[9];
    private String[] slidingTabsKeys = new String[9];

    private View rootView;
    private ViewPager viewpager;
    private SlidingTabLayout tabLayout;
    private DrawerLayout drawerLayout;
    protected Toolbar toolbar;
    private ListView menuListView;
    private NavigationArrayAdapter menuArrayAdapter;
    private ImageView hamburgerButton;
    private ImageView searchButton;
    private CustomRecyclerView liveScoresRecyclerView;
    private LiveScoresAdapter adapter;
    private ImageView settingsButton;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FragmentActivity parentActivity;
    private ImageView toolbarLogo;
    private ImageView lambertsLogo;
    private RelativeLayout toolbarLogoContainer;
    /**
     * Maps a page position to the fragment getItem created for it. destroyItem removes entries, so
     * the map holds only pages the pager still keeps.
     */
    SparseArray<Fragment> fragmentMap = new SparseArray<>();

    private FragmentTabPagerAdapter fragmentAdapter;


    /**
     * Lets getItem call onPageSelected once by hand for the first page it builds. That page then
     * gets the same analytics, live-score and prefetch handling as a page reached by swiping.
     */
    private boolean firstItem = true;
    /**
     * Set to -1 until a page has been selected. liveScoresListener shows scores only while this is
     * 0. The value lives as long as the fragment instance, so it outlasts a rebuilt view.
     */
    private int currentSelectedPage = -1;
    /**
     * One-shot flag read by getFragment for the EIDISIS_MOU_KEY page. When set, that page is built
     * as the subject picker even if enough subjects are saved. getFragment clears it once used.
     */
    private boolean openSubjectsFragment = false;

    /**
     * Rebuilds the pager with the flag set and moves to position 2, the EIDISIS_MOU_KEY page, so
     * that page is recreated as the subject picker. Nothing happens before the view exists.
     */
    public void setGoToEidiseisMou() {
        if (viewpager != null) {
            openSubjectsFragment = true;
            fragmentAdapter = new FragmentTabPagerAdapter(getChildFragmentManager());
            viewpager.setAdapter(fragmentAdapter);
            viewpager.setCurrentItem(2);
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            try {
                // The bounds check keeps a position outside the nine titles from indexing the
                // array. Empty titles, such as the swipe ad page's "", log no event.
                if (position < slidingTabsTitles.length) {
                    if (slidingTabsTitles[position] != null && slidingTabsTitles[position].length() > 0) {
                        logEvent(slidingTabsTitles[position]);
                    }
                }

                // Runs before the per-page switch, so the live-score subscription tracks every
                // selection, including the swipe ad page.
                handleLiveScoreSection(position);


                switch (position) {
                    // Position 1 is the full-screen swipe ad page. Toolbar, tabs, drawer and
                    // bottom navigation are hidden while it shows.
                    case 1: {
                        hideGeneralElements();
                        if (parentActivity != null) {
                            // Dropping the cached ad response forces RssFetcher to load the ad
                            // again on every visit, not just the first.
                            new JsonBroadcaster<GeneralArticleWrapper[]>().deleteCachedResponse("SWIPE_AD_ANDROID");
                            String url = Cache.getFirebaseRemoteConfig().getString("SWIPE_AD_ANDROID");
                            new RssFetcher(parentActivity, "SWIPE_AD_ANDROID").fetchRss(url);
                        }
                        logEvent();
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.swipe_to_continue), Toast.LENGTH_LONG);
                        // Text toasts have no view on newer Android versions, so the styling
                        // is applied only when there is one.
                        if (toast.getView() != null) {
                            TextView toastMessage = toast.getView().findViewById(android.R.id.message);
                            toastMessage.setTextSize(16);
                            toastMessage.setGravity(Gravity.CENTER);
                        }
                        toast.show();
                        break;
                    }

                    // Every other page shows the screen chrome again and prefetches its feed if it
                    // is not yet cached.
                    default: {
                        showGeneralElements();
                        if (parentActivity != null) {
                            String key = slidingTabsKeys[position];
                            if (key != null && key.length() > 0) {
                                // EIDISIS_MOU_KEY is skipped here because its URL needs the
                                // subscribed tags appended. getFragment builds and fetches that
                                // URL.
                                if (!key.equalsIgnoreCase("EIDISIS_MOU_KEY") && !new JsonBroadcaster<GeneralArticleWrapper[]>().hasCachedResponse(key)) {
                                    String url = Cache.getFirebaseRemoteConfig().getString(key);
                                    new JsonFetcher<>(parentActivity, key, url, GeneralArticleWrapper[].class, false).fetch(url);
                                }
                            }
                        }

                        break;
                    }
                }

            } catch (Exception e) {
                // Any failure during selection is logged, so a swipe never throws out of the
                // listener.
                Log.e(TAG, "Page " + position + " selection failed", e);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Called when the user finishes picking subjects. Clearing the flag and rebuilding the adapter
     * makes position 2 be built again; with three or more saved subjects it becomes a news list.
     */
    private OnSubjectsSelectionListener subjectsSelectionListener = new OnSubjectsSelectionListener() {
        @Override
        public void onSubjectsSelectionFinished() {
            if (viewpager != null) {
                openSubjectsFragment = false;
                fragmentAdapter = new FragmentTabPagerAdapter(getChildFragmentManager());
                viewpager.setAdapter(fragmentAdapter);
                viewpager.setCurrentItem(2);
            }
        }
    };

    /**
     * Called from the news list on position 2 when the user asks to edit subjects. Setting the
     * flag before rebuilding makes getFragment return the subject picker for that position.
     */
    private OnEditSubjectsListener subjectEditListener = new OnEditSubjectsListener() {
        @Override
        public void onEditSubjectsClicked() {
            if (viewpager != null) {
                openSubjectsFragment = true;
                fragmentAdapter = new FragmentTabPagerAdapter(getChildFragmentManager());
                viewpager.setAdapter(fragmentAdapter);
                viewpager.setCurrentItem(2);
            }
        }
    };

    /**
     * Each run flips the logo container between toolbarLogo and lambertsLogo. It reverses
     * direction when toolbarLogo is hidden, then posts itself again 5000 ms later. Once posted, it
     * repeats until it is removed from animationHandler.
     */
    Handler animationHandler = new Handler();
    private Runnable animationRunnable = new Runnable() {
        public void run() {
            FlipAnimation flipAnimation = new FlipAnimation(toolbarLogo, lambertsLogo);

            if (toolbarLogo.getVisibility() == View.GONE) {
                flipAnimation.reverse();
            }

            toolbarLogoContainer.startAnimation(flipAnimation);
            animationHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Builds pages from the key and title arrays. As a FragmentStatePagerAdapter it keeps only
     * nearby pages alive and saves the state of the rest.
     */
    public class FragmentTabPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 1 always gets the ad page. A key matching EIDISIS_MOU_KEY, compared
         * case-insensitively, gets either the subject picker or a tag-filtered news list. Every
         * other key gets a plain news list for that key.
         */
        private Fragment getFragment(int position) {
            String key = slidingTabsKeys[position];
            String title = slidingTabsTitles[position];

            switch (position) {
                case 1: {
                    return AdFragment.newInstance(key);
                }

                default: {
                    if (key != null && key.equalsIgnoreCase("EIDISIS_MOU_KEY")) {
                        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(parentActivity);
                        Set<String> subscribedSubjects = appPreferences.getStringSet("SUBSCRIBED_SUBJECTS", null);

                        // Example: with two saved subjects, or none saved (null), the picker is
                        // shown. With three, the news list is shown unless the flag asks for the
                        // picker.
                        if (openSubjectsFragment || (subscribedSubjects == null || subscribedSubjects.size() < 3)) {
                            // Cleared here so the next rebuild returns to the news list unless a
                            // listener sets the flag again.
                            openSubjectsFragment = false;

                            String url = Cache.getFirebaseRemoteConfig().getString("TAGS_KEY");
                            // Starts fetching the tag list under TAGS_KEY, the same key given to
                            // the SubjectsFragment, so its data can arrive while the page is being
                            // built.
                            new JsonFetcher<>(parentActivity, "TAGS_KEY", url, SubjectWrapper[].class, false).fetch(url);

                            SubjectsFragment subjectsFragment = SubjectsFragment.newInstance("TAGS_KEY");
                            if (subjectsFragment != null) {
                                subjectsFragment.setOnSubjectsSelectionListener(subjectsSelectionListener);
                            }
                            return subjectsFragment;
                        } else {
                            // Joins the saved subjects, in the set's iteration order, into a comma
                            // list. Example: {"a", "", "b"} becomes "a,b," and is trimmed below to
                            // "a,b". Empty and null entries are skipped.
                            String tags = "";

                            List<String> items = new ArrayList<>(subscribedSubjects);
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) != null && items.get(i).length() > 0) {
                                    tags = tags + items.get(i) + ",";
                                }
                            }

                            // When every entry was empty, tags stays "", no fetch starts, and the
                            // news list still receives "".
                            if (tags != null && tags.length() > 0) {
                                tags = tags.substring(0, tags.length() - 1);

                                if (!new JsonBroadcaster<GeneralArticleWrapper[]>().hasCachedResponse("EIDISIS_MOU_KEY")) {
                                    // The tags are appended directly to the configured value, so
                                    // that value must end where the tag list begins.
                                    String url = Cache.getFirebaseRemoteConfig().getString("EIDISIS_MOU_KEY") + tags;
                                    new JsonFetcher<>(parentActivity, "EIDISIS_MOU_KEY", url, GeneralArticleWrapper[].class, false).fetch(url);
                                }

                            }

                            NewsFragment newsFragment = NewsFragment.newInstance(key, tags, null, null);
                            newsFragment.setSubjectEditListener(subjectEditListener);
                            return newsFragment;
                        }
                    } else {
                        return NewsFragment.newInstance(key);
                    }
                }
            }

        }

        /**
         * Keeps fragmentMap in step with the pages the pager has dropped.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentMap.remove(position);
        }

        /**
         * Records every page it creates. The very first call also runs the page-change logic for
         * its position, because selection callbacks are otherwise only triggered by page changes.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = getFragment(position);

            fragmentMap.put(position, fragment);

            if (firstItem && fragmentMap.size() > 0 && onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
                firstItem = false;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return slidingTabsTitles[position];
        }

        @Override
        public int getCount() {
            // Always 9, the length of the title array.
            return slidingTabsTitles.length;
        }

        /**
         * POSITION_NONE marks every existing page as stale whenever the adapter's data changes, so
         * every page is recreated.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Builds the drawer menu from the MENU_KEY response and wires its row clicks.
     */
    private JsonResponseListener sideMenuListener = new JsonResponseListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResponseFinished(Response responseBean, Constants.DataStatus dataStatus) {
            // The first test is redundant: the condition holds for every status except OFFLINE and
            // UNAVAILABLE, and ONLINE passes either way.
            if (dataStatus.equals(Constants.DataStatus.ONLINE)
                    || (!dataStatus.equals(Constants.DataStatus.OFFLINE) && !dataStatus.equals(Constants.DataStatus.UNAVAILABLE))) {
                ArrayList<MyMenuItem> listItems = new ArrayList<>();

                if (responseBean != null && responseBean.getResponse() != null) {
                    // The cast relies on MENU_KEY carrying a SideMenuWrapper, as broadcast by
                    // getSideMenuFeed.
                    SideMenuWrapper sideMenuContainer = (SideMenuWrapper) responseBean.getResponse();
                    if (sideMenuContainer != null && sideMenuContainer.getCategories() != null && sideMenuContainer.getCategories().size() > 0) {
                        // Level 1 makes initializeMenu put a TITLE row at the top.
                        listItems = initializeMenu(sideMenuContainer.getCategories(), 1);
                    }
                }

                // An empty or missing menu hides the list rather than showing only the title row.
                if (listItems != null && listItems.size() > 0) {
                    menuListView.setVisibility(View.VISIBLE);
                    menuListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    menuArrayAdapter = new NavigationArrayAdapter(parentActivity, listItems);
                    menuListView.setAdapter(menuArrayAdapter);

                    menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            if (parent != null && parent.getAdapter() != null) {
                                MyMenuItem selectedObject = (MyMenuItem) parent.getAdapter().getItem(position);
                                if (selectedObject != null) {
                                    // Only CATEGORY rows act on a click. Any other row just closes
                                    // the drawer below.
                                    if (selectedObject.getType().equalsIgnoreCase("CATEGORY")) {
                                        if (selectedObject.getKey().equalsIgnoreCase("SPORFM_KEY")) {
                                            // Opening the radio tab casts the host to
                                            // HomeActivity, so this menu entry requires that host.
                                            if (parentActivity != null) {
                                                ((HomeActivity) parentActivity).openRadioTab();
                                            }
                                        } else if (selectedObject.getKey().equalsIgnoreCase("FAVORITES_KEY")) {
                                            Intent intent = new Intent(parentActivity, FavoritesActivity.class);
                                            intent.putExtra("key", selectedObject.getKey());
                                            if (selectedObject.getName() != null && selectedObject.getName().length() > 0) {
                                                intent.putExtra("name", selectedObject.getName());
                                            }
                                            startActivity(intent);
                                        } else {
                                            // A category that matches a tab key switches to that
                                            // tab. Any other category is opened in its own list
                                            // screen, prefetched unless it is the shows feed, which
                                            // is not an article list.
                                            int fragmentPosition = selectedObject.getFragmentPosition();
                                            // fragmentPosition was set by initializeMenu when the
                                            // category key equals a tab key. Example: a category
                                            // keyed "SPORTS_KEY" switches to page 3 instead of
                                            // opening a new screen.
                                            if (fragmentPosition != -1) {
                                                viewpager.setCurrentItem(fragmentPosition);
                                            } else {
                                                String key = selectedObject.getKey();
                                                // EKPOMPES_KEY is not prefetched as an article
                                                // array, and a key that is already cached is not
                                                // fetched again.
                                                if (!key.equalsIgnoreCase("EKPOMPES_KEY") && !new JsonBroadcaster<GeneralArticleWrapper[]>().hasCachedResponse(key)) {
                                                    String url = Cache.getFirebaseRemoteConfig().getString(key);
                                                    new JsonFetcher<>(parentActivity, key, url, GeneralArticleWrapper[].class, false).fetch(url);
                                                }

                                                Intent intent = new Intent(parentActivity, ArticleListActivity.class);
                                                intent.putExtra("key", key);
                                                if (selectedObject.getName() != null && selectedObject.getName().length() > 0) {
                                                    intent.putExtra("name", selectedObject.getName());
                                                }
                                                startActivity(intent);
                                            }
                                        }
                                    }

                                }
                            }

                            // Runs after every row click, whether or not the row did anything.
                            drawerLayout.closeDrawers();

                        }
                    });
                } else {
                    menuListView.setVisibility(View.GONE);
                }

            } else if (dataStatus.equals(Constants.DataStatus.OFFLINE)) {
                menuListView.setVisibility(View.GONE);
            } else if (dataStatus.equals(Constants.DataStatus.UNAVAILABLE)) {
                menuListView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Updates the live-score strip only while page 0 is selected; on any other page every response
     * hides it.
     */
    private JsonResponseListener liveScoresListener = new JsonResponseListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResponseFinished(Response responseBean, Constants.DataStatus dataStatus) {
            if (currentSelectedPage == 0) {
                // Same status rule as the menu: anything but OFFLINE or UNAVAILABLE is treated as
                // data.
                if (dataStatus.equals(Constants.DataStatus.ONLINE)
                        || (!dataStatus.equals(Constants.DataStatus.OFFLINE) && !dataStatus.equals(Constants.DataStatus.UNAVAILABLE))) {
                    List<LiveScoreWrapper> listItems = new ArrayList<>();

                    if (responseBean != null && responseBean.getResponse() != null) {
                        // Arrays.asList wraps the response array without copying it, and that list
                        // is handed to the adapter.
                        listItems = Arrays.asList((LiveScoreWrapper[]) responseBean.getResponse());
                    }

                    if (listItems != null && listItems.size() > 0) {
                        liveScoresRecyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built for each response, and row clicks go to
                        // onItemClickListener.
                        adapter = new LiveScoresAdapter(parentActivity, listItems, parentActivity.getSupportFragmentManager(), onItemClickListener, "LIVE_SCORES_KEY");
                        if (liveScoresRecyclerView != null) {
                            liveScoresRecyclerView.setAdapter(adapter);
                        }
                    } else {
                        liveScoresRecyclerView.setVisibility(View.GONE);
                    }
                } else if (dataStatus.equals(Constants.DataStatus.OFFLINE)) {
                    liveScoresRecyclerView.setVisibility(View.GONE);
                } else if (dataStatus.equals(Constants.DataStatus.UNAVAILABLE)) {
                    liveScoresRecyclerView.setVisibility(View.GONE);
                }
            } else {
                liveScoresRecyclerView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * A click on any live-score row opens MatchCenterActivity; no match data is put in the intent.
     */
    private MyRecyclerViewHolder.OnItemClickListener onItemClickListener = new MyRecyclerViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(Object item, int position) {
            if (item != null) {
                LiveScoreWrapper clickedBean = (LiveScoreWrapper) item;
                if (clickedBean != null) {
                    if (parentActivity != null) {
                        Intent intent = new Intent(parentActivity, MatchCenterActivity.class);
                        parentActivity.startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * Flattens the category tree depth-first into rows, each parent followed by its subcategories,
     * with level counting from 1. Each row's fragmentPosition is the index of the tab whose key
     * equals the category key exactly (case-sensitive), or -1. Example: a category with
     * subcategory "x" whose own child is "y" gives rows at levels 1, 2 and 3. A null or empty list
     * returns an empty list.
     */
    private ArrayList<MyMenuItem> initializeMenu(List<SideMenuCategoriesWrapper> categories, int level) {

        ArrayList<MyMenuItem> listItems = new ArrayList<>();

        if (categories != null && categories.size() > 0) {

            // Only the outermost call adds the TITLE row, so nested calls never repeat it.
            if (level == 1) {
                MyMenuItem titleItem = new MyMenuItem();
                titleItem.setType("TITLE");
                listItems.add(titleItem);
            }

            for (SideMenuCategoriesWrapper category : categories) {
                if (category != null) {
                    MyMenuItem item = new MyMenuItem();
                    item.setType("CATEGORY");
                    item.setName(category.getName());
                    item.setKey(category.getKey());
                    item.setFragmentPosition(-1);

                    if (category.getKey() != null && category.getKey().length() > 0) {
                        if (slidingTabsKeys != null && slidingTabsKeys.length > 0) {
                            // The loop does not stop at a match, so if several tab keys matched,
                            // the last index would win.
                            for (int i = 0; i < slidingTabsKeys.length; i++) {
                                if (slidingTabsKeys[i] != null && slidingTabsKeys[i].length() > 0) {
                                    if (slidingTabsKeys[i].equals(category.getKey())) {
                                        item.setFragmentPosition(i);
                                    }
                                }
                            }
                        }
                    }

                    item.setLevel(level);
                    listItems.add(item);

                    listItems.addAll(initializeMenu(category.getSubcategories(), level + 1));
                }
            }
        }

        return listItems;
    }

    /**
     * Shows TITLE, SECTION and CATEGORY rows, each with its own layout, chosen from the item's
     * type string.
     */
    public class NavigationArrayAdapter extends ArrayAdapter<MyMenuItem> {

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_SECTION = 1;
        private static final int TYPE_CATEGORY = 2;

        private static final int LAYOUT_TYPE_COUNT = 4;

        public NavigationArrayAdapter(Context pContext, ArrayList<MyMenuItem> listItems) {
            super(pContext, R.layout.cell_menu_title, listItems);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * TITLE and SECTION rows, and positions without an item, cannot be clicked. Every other
         * type, CATEGORY included, can.
         */
        @Override
        public boolean isEnabled(int position) {
            MyMenuItem currentObject = getItem(position);

            if (currentObject != null) {
                if (currentObject.getType().equalsIgnoreCase("TITLE")) {
                    return false;
                } else if (currentObject.getType().equalsIgnoreCase("SECTION")) {
                    return false;
                }
            }

            return currentObject != null;
        }

        @Override
        public int getViewTypeCount() {
            return LAYOUT_TYPE_COUNT;
        }

        /**
         * Types other than the three known ones, and missing items, fall back to the title layout.
         */
        @Override
        public int getItemViewType(int position) {
            MyMenuItem currentObject = getItem(position);

            if (currentObject != null) {
                if (currentObject.getType().equalsIgnoreCase("TITLE")) {
                    return TYPE_TITLE;
                } else if (currentObject.getType().equalsIgnoreCase("SECTION")) {
                    return TYPE_SECTION;
                } else if (currentObject.getType().equalsIgnoreCase("CATEGORY")) {
                    return TYPE_CATEGORY;
                }
            }

            return TYPE_TITLE;
        }

        /**
         * Inflates a fresh row on every call, without reusing convertView, and fills only CATEGORY
         * and SECTION rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Get the type of View to be returned
            int type = getItemViewType(position);

            View rowView = null;

            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            switch (type) {
                // The default label sits on the title case, so unknown types get the title layout.
                default:
                case TYPE_TITLE:
                    rowView = inflater.inflate(R.layout.cell_menu_title, parent, false);
                    break;
                case TYPE_SECTION:
                    rowView = inflater.inflate(R.layout.cell_menu_section, parent, false);
                    break;
                case TYPE_CATEGORY:
                    rowView = inflater.inflate(R.layout.cell_menu_category, parent, false);
                    break;
            }

            MyMenuItem currentObject = getItem(position);

            // Assumes every item has a non-null type string.
            if (currentObject.getType().equalsIgnoreCase("CATEGORY")) {
                TextView lineText = rowView.findViewById(R.id.tv);

                if (lineText != null) {
                    lineText.setText(currentObject.getName());

                    RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) lineText.getLayoutParams();
                    // The left margin, in pixels, grows by 55 per level. Level 1 gives 10, level 2
                    // gives 65 and level 3 gives 120.
                    tvParams.setMargins(10 + 55 * (currentObject.getLevel() - 1), 0, 10, 0);
                    lineText.setLayoutParams(tvParams);
                }
            } else if (currentObject.getType().equalsIgnoreCase("SECTION")) {
                TextView lineText = rowView.findViewById(R.id.tv);
                if (lineText != null) {
                    lineText.setText(currentObject.getName());
                }
            }

            return rowView;
        }

    }

    /**
     * Only inflates the layout and finds views. Listeners, the adapter and subscriptions are set
     * up in onActivityCreated, once the host activity is known.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // get viewpager handle
        viewpager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        menuListView = rootView.findViewById(R.id.nav_list);
        drawerLayout = rootView.findViewById(R.id.drawer_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbarLogo = rootView.findViewById(R.id.image);
        lambertsLogo = rootView.findViewById(R.id.lamberts_logo);
        toolbarLogoContainer = rootView.findViewById(R.id.image_container);
        hamburgerButton = rootView.findViewById(R.id.hamburger_button);
        searchButton = rootView.findViewById(R.id.searchButton);
        liveScoresRecyclerView = rootView.findViewById(R.id.live_scores_recyclerview);
        settingsButton = rootView.findViewById(R.id.settings_button);

        // Reset on each new view, so a rebuilt pager starts position 2 on the news list unless
        // fewer than three subjects are saved.
        openSubjectsFragment = false;

        return rootView;

    }

    /**
     * Closes the left drawer only if it is open. Before the view exists it does nothing.
     */
    public void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Reports false until the view exists.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    /**
     * Assumes the host is an AppCompatActivity, so the toolbar can become its action bar.
     */
    private void setupToolbar(Toolbar toolbar) {
        if (null != toolbar) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAnimation();
    }

    /**
     * The order matters. parentActivity is set first because the listeners, adapters and fetchers
     * use it. The tab arrays are filled before the pager adapter reads them. The tab strip is
     * bound only after the pager has its adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        parentActivity = getActivity();

        Window window = parentActivity.getWindow();
        // The status bar color applies only while the window draws system bar backgrounds and the
        // translucent status flag is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(parentActivity, R.color.splash_background));

        if (this.toolbar != null) {
            setupToolbar(this.toolbar);
            this.toolbar.setTitle(null);
            this.toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, SettingsActivity.class);
                // Started from the activity with request code 1, so the result is delivered to the
                // activity, not to this fragment.
                parentActivity.startActivityForResult(intent, 1);
                closeDrawer();
            }
        });

        hamburgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            }
        });

        // Opens the article list in search mode: it passes the search title and fromSearch, but no
        // key.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(parentActivity, ArticleListActivity.class);
                intent.putExtra("name", getString(R.string.search));
                intent.putExtra("fromSearch", true);
                startActivity(intent);
            }
        });

        // Must run before the adapter is created, because getCount, getPageTitle and getFragment
        // read these arrays.
        updateTabTitles();
        updateTabKeys();

        fragmentAdapter = new FragmentTabPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(fragmentAdapter);
        // Added after setAdapter. The first page's selection handling is triggered from getItem
        // through firstItem.
        viewpager.addOnPageChangeListener(onPageChangeListener);

        //set colors for the tab indicator
        tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(parentActivity, R.color.red));
        tabLayout.setViewPager(viewpager);

        // collapse the tab title of the swipe ad page
        LinearLayout mainTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        TextView textView = (TextView) mainTabStrip.getChildAt(1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width = 0;
        textView.setLayoutParams(layoutParams);

        liveScoresRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        liveScoresRecyclerView.setLayoutManager(layoutManager);

        // The menu is built from Remote Config only when MENU_KEY has no cached response.
        if (!new JsonBroadcaster<SideMenuWrapper>().hasCachedResponse("MENU_KEY")) {
            getSideMenuFeed("MENU_KEY");
        }

        // True only when this fragment instance already had page 0 selected before the view was
        // rebuilt, so the live-score strip resubscribes.
        if (currentSelectedPage == 0) {
            if (parentActivity != null && liveScoresListener != null) {
                new JsonBroadcaster<LiveScoreWrapper[]>().subscribe("LIVE_SCORES_KEY", liveScoresListener);
            }
        }

        new JsonBroadcaster<SideMenuWrapper>().subscribe("MENU_KEY", sideMenuListener);
    }

    /**
     * Reads the menu JSON straight from a Remote Config value and parses it with Gson. A parsed
     * wrapper is broadcast as ONLINE. An empty value or a null parse is broadcast as UNAVAILABLE.
     * Any exception, for example from malformed JSON, is broadcast as OFFLINE. The menu listener
     * hides the list in both failure cases.
     */
    private void getSideMenuFeed(String key) {
        try {
            String json = Cache.getFirebaseRemoteConfig().getString(key);
            Gson gson = new Gson();
            if (json != null && json.length() > 0) {
                SideMenuWrapper response = gson.fromJson(json, SideMenuWrapper.class);
                if (response != null) {
                    new JsonBroadcaster<SideMenuWrapper>().broadcast(key, response, Constants.DataStatus.ONLINE);
                } else {
                    new JsonBroadcaster<SideMenuWrapper>().broadcast(key, null, Constants.DataStatus.UNAVAILABLE);
                }
            } else {
                new JsonBroadcaster<SideMenuWrapper>().broadcast(key, null, Constants.DataStatus.UNAVAILABLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            new JsonBroadcaster<SideMenuWrapper>().broadcast(key, null, Constants.DataStatus.OFFLINE);
        }
    }

    /**
     * Removes both subscriptions, so their listeners stop touching the views of the destroyed
     * layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        new JsonBroadcaster<LiveScoreWrapper[]>().unsubscribe("LIVE_SCORES_KEY", liveScoresListener);
        new JsonBroadcaster<SideMenuWrapper>().unsubscribe("MENU_KEY", sideMenuListener);
    }

    /**
     * Positions here must match updateTabKeys. Position 1's empty title means the swipe ad page
     * logs no tab event and shows no label.
     */
    private void updateTabTitles() {
        slidingTabsTitles[0] = getResources().getString(R.string.home_tab_kiries_title);
        slidingTabsTitles[1] = "";
        slidingTabsTitles[2] = getResources().getString(R.string.home_tab_eidiseis_mou_title);
        slidingTabsTitles[3] = getResources().getString(R.string.home_tab_sports_title);
        slidingTabsTitles[4] = getResources().getString(R.string.home_tab_news_title);
        slidingTabsTitles[5] = getResources().getString(R.string.home_tab_beautiful_people_title);
        slidingTabsTitles[6] = getResources().getString(R.string.home_tab_hotspot_title);

        slidingTabsTitles[7] = getResources().getString(R.string.home_tab_auto_title);
        slidingTabsTitles[8] = getResources().getString(R.string.home_tab_tech_title);

    }

    /**
     * Each key is both the Remote Config parameter holding the feed URL and the broadcaster
     * channel for its response. getFragment and onPageSelected treat positions 1 and 2 specially.
     */
    private void updateTabKeys() {
        slidingTabsKeys[0] = "KYRIES_KEY";
        slidingTabsKeys[1] = "SWIPE_AD_ANDROID";
        slidingTabsKeys[2] = "EIDISIS_MOU_KEY";
        slidingTabsKeys[3] = "SPORTS_KEY";
        slidingTabsKeys[4] = "NEWS_KEY";
        slidingTabsKeys[5] = "SHOWBIZ_KEY";
        slidingTabsKeys[6] = "HOT_SPOT_KEY";

        slidingTabsKeys[7] = "AUTO_KEY";
        slidingTabsKeys[8] = "TECH_KEY";

    }

    /**
     * Logs the swipe ad event with a single name parameter. It uses mFirebaseAnalytics, which
     * onActivityCreated sets.
     */
    private void logEvent() {
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.name),
                getString(R.string.swipe_ad_event_name));
        mFirebaseAnalytics.logEvent(getString(R.string.swipe_ad_event_key), bundle);
    }

    /**
     * Logs the tab title itself as the event name, with an empty bundle.
     */
    private void logEvent(String eventName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(parentActivity);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Restores toolbar, tabs, drawer swiping and bottom navigation. The navigation lookup casts
     * the host to HomeActivity.
     */
    private void showGeneralElements() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }

        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }

        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        if (parentActivity != null) {
            BottomNavigationView mBottomNavigationView = ((HomeActivity) parentActivity).getNavigation();

            if (mBottomNavigationView != null) {
                mBottomNavigationView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the swipe ad page full-screen. The drawer is locked closed, so it cannot be swiped
     * open over the ad.
     */
    private void hideGeneralElements() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }

        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }


        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        if (parentActivity != null) {
            BottomNavigationView mBottomNavigationView = ((HomeActivity) parentActivity).getNavigation();
            if (mBottomNavigationView != null) {
                mBottomNavigationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subscribes the live-score listener on page 0 and unsubscribes it on every other page, hiding
     * the strip there.
     */
    private void handleLiveScoreSection(int currentItem) {
        currentSelectedPage = currentItem;
        if (currentItem == 0) {
            new JsonBroadcaster<LiveScoreWrapper[]>().subscribe("LIVE_SCORES_KEY", liveScoresListener);
        } else {
            new JsonBroadcaster<LiveScoreWrapper[]>().unsubscribe("LIVE_SCORES_KEY", liveScoresListener);

            if (liveScoresRecyclerView != null) {
                liveScoresRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void startAnimation() {
    }

    private void stopAnimation() {
    }
}
