/*
 * Drives the home screen in Robolectric against a feed server that setUp starts and tearDown
 * stops, so the tests run on a fixed set of articles, ads, menus and shows. Each test launches the
 * app from its start and reaches the home fragment. It then acts as a user would, tapping tab
 * titles, menu rows, chips and list rows, and checks either the texts on screen or the intent
 * queued for the next activity. The test builds that next activity itself, because Robolectric
 * only records the start. The static helpers find pages by their "key" argument, rows by their
 * text and chips by their label, and wait through AppHost.runUntil until lists have rows.
 * drawFrames stands in for drawing so that the drawer and pager animations finish while frames are
 * paused.
 */
package com.brametor.twentyfoursports.com.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brametor.twentyfoursports.com.cy.activities.AdActivity;
import com.brametor.twentyfoursports.com.cy.activities.ArticleListActivity;
import com.brametor.twentyfoursports.com.cy.activities.BaseActivity;
import com.brametor.twentyfoursports.com.cy.activities.DetailSwipeActivity;
import com.brametor.twentyfoursports.com.cy.activities.FavoritesActivity;
import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.activities.SplashActivity;
import com.brametor.twentyfoursports.com.cy.fragments.AdFragment;
import com.brametor.twentyfoursports.com.cy.fragments.HomeFragment;
import com.brametor.twentyfoursports.com.cy.fragments.RadioFragment;
import com.google.android.material.chip.Chip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import feedserver.FeedServer;

/**
 * The home screen's jobs, reached from the app's start: the news tabs and the swipe ad, "my news",
 * the side menu (its lists, the shows), search and favourites. The screen is tall so that a list's
 * rows are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest {

    /**
     * The running test's server; setUp replaces it before every test.
     */
    private FeedServer feed;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, so the app's first requests have a server to
        // reach.
        feed = AppHost.startFeed();
        // the lists' spinners animate endlessly: frames follow the clock, not idle()
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server is stopped either way.
        feed.stop();
    }

    @Test
    public void sportsTabListsItsSectionAndSwipeAdPageShows() {
        HomeActivity home = AppHost.launch();
        HomeFragment homeFragment = homeFragment(home);
        View root = homeFragment.getView();
        // The tab layout's first child is the strip of title views, so child i is the title of
        // pager page i; here 3 is Sports.
        LinearLayout tabStrip = (LinearLayout) ((ViewGroup) root.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("Sports", ((TextView) tabStrip.getChildAt(3)).getText().toString());

        // Selecting the tab is not enough to read it: waitForPage polls until the SPORTS_KEY
        // page's list has rows.
        tabStrip.getChildAt(3).performClick();
        List<String> texts = new ArrayList<>();
        View sports = waitForPage(homeFragment, "SPORTS_KEY");
        AppHost.visibleTexts(sports, texts);
        // The Sports page holds sports articles only, so the Larnaca road story from another
        // section must be absent.
        assertTrue(texts.toString(), texts.contains("Keravnos reach the basketball final"));
        assertTrue(texts.toString(), texts.contains("Cypriot teenager wins first pro title"));
        assertFalse(texts.toString(), texts.contains("New coastal road opens in Larnaca"));
        // the banner row at the end shows its ad once the ad's feed arrives
        ImageView banner = sports.findViewById(R.id.imageAd);
        // The banner must have a drawable, be shown and be laid out with a height, so an ad loaded
        // into a hidden or empty row does not pass.
        AppHost.runUntil(() -> banner.getDrawable() != null && banner.isShown() && banner.getHeight() > 0, 10000);

        // the ad page has no tab title: the user swipes onto it
        ((ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppHost.idleFor(1000);
        // The ad page is found through the key in its arguments, not by its pager position.
        Fragment ad = pageFragment(homeFragment, "SWIPE_AD_ANDROID");
        assertTrue(ad instanceof AdFragment);
        AppHost.runUntil(() -> ((ImageView) ad.getView().findViewById(R.id.imageAd)).getDrawable() != null);
        assertTrue(ad.getView().isShown());
        // While the ad fills the page, the toolbar and bottom navigation are gone and a toast asks
        // the user to swipe on.
        assertEquals(View.GONE, root.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, home.getNavigation().getVisibility());
        assertEquals(home.getString(R.string.swipe_to_continue), ShadowToast.getTextOfLatestToast());
        // the ad downloaded for this visit replaces the one shown first, and a tap opens its page
        ImageView adImage = ad.getView().findViewById(R.id.imageAd);
        // The tap is repeated on every poll until a start is queued, so the test does not depend
        // on when the replacing ad arrives; peek leaves the intent queued for the next line.
        AppHost.runUntil(() -> adImage.performClick() && shadowOf(home.getApplication()).peekNextStartedActivity() != null, 10000);
        assertEquals(feed.baseUrl() + "/pages/advertise", shadowOf(home.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void myNewsPickerSavesThreeSubjectsAndListsTheirArticlesMarkingReadOnes() {
        // launchHome is used instead of AppHost.launch because the controller is needed later to
        // pause and resume home around the article screen.
        ActivityController<HomeActivity> homeController = launchHome();
        HomeActivity home = homeController.get();
        HomeFragment homeFragment = homeFragment(home);
        View root = homeFragment.getView();
        LinearLayout tabStrip = (LinearLayout) ((ViewGroup) root.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // Tab 2 is my news; with no subjects saved, its page is the subject picker under TAGS_KEY.
        tabStrip.getChildAt(2).performClick();

        View picker = waitForPage(homeFragment, "TAGS_KEY");
        View done = picker.findViewById(R.id.done_button);
        // Done is disabled with no subject picked and enabled after the three taps below.
        assertFalse(done.isEnabled());
        for (String subject : new String[]{"Basketball", "Music", "Tennis"}) {
            chip(picker, subject).performClick();
        }
        assertTrue(done.isEnabled());
        done.performClick();

        // The picks are stored as a string set under SUBSCRIBED_SUBJECTS in the default
        // preferences; comparing HashSets ignores order.
        assertEquals(new HashSet<>(Arrays.asList("Basketball", "Music", "Tennis")),
                PreferenceManager.getDefaultSharedPreferences(home).getStringSet("SUBSCRIBED_SUBJECTS", null));
        // After Done, the same tab holds a new page under EIDISIS_MOU_KEY that lists the subjects'
        // articles.
        View page = waitForPage(homeFragment, "EIDISIS_MOU_KEY");
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(page, texts);
        // Each "#" subject heading is followed by its article, in this order and not in pick
        // order; the relative dates are stripped because they change with the clock.
        assertEquals(Arrays.asList("Edit my news", "#Music", "Summer concert line-up announced", "#Basketball",
                "Keravnos reach the basketball final", "#Tennis", "Cypriot teenager wins first pro title"), withoutDates(texts));
        // the rebuilt tabs still announce the swipe ad page once
        ((ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppHost.idleFor(500);
        assertEquals(1, ShadowToast.shownToastCount());
        ((ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(2);
        page = waitForPage(homeFragment, "EIDISIS_MOU_KEY");

        // reading one of them marks it read in the list the user comes back to
        row(page, "Keravnos reach the basketball final").performClick();
        // The row tap only queues the DetailSwipeActivity start, so the test builds that activity
        // from the intent.
        Intent toDetails = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(DetailSwipeActivity.class.getName(), toDetails.getComponent().getClassName());
        // Home is paused before the details screen exists and resumed after it is destroyed, so
        // the read mark is checked as home shows it once resumed.
        homeController.pause();
        ActivityController<DetailSwipeActivity> details = Robolectric.buildActivity(DetailSwipeActivity.class, toDetails).setup();
        AppHost.idleFor(1000);
        details.pause().stop().destroy();
        homeController.resume();
        AppHost.idleFor(1000);
        texts.clear();
        // The row is looked up afresh after the resume, so the texts come from the list as it is
        // now shown.
        AppHost.visibleTexts(row(waitForPage(homeFragment, "EIDISIS_MOU_KEY"), "Keravnos reach the basketball final"), texts);
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.read)));
    }

    @Test
    public void sideMenuListsTheCategoriesAndOpensEachWhereItBelongs() {
        HomeActivity home = AppHost.launch();
        HomeFragment homeFragment = homeFragment(home);
        View root = homeFragment.getView();
        DrawerLayout drawer = root.findViewById(R.id.drawer_layout);
        // Opening the drawer animates; drawFrames moves the clock and draws so that isDrawerOpen
        // turns true.
        root.findViewById(R.id.hamburger_button).performClick();
        drawFrames(home, 1000);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(root.findViewById(R.id.nav_list), texts);
        // The menu rows in order, the "Menu" header included; only rows laid out in the list are
        // read.
        assertEquals(Arrays.asList("Menu", "Top stories", "My news", "Sports", "Football", "Basketball", "News", "Showbiz",
                "Hot Spot", "Auto", "Tech", "Opinion", "Most read", "Videos", "Shows", "Sport FM", "Favourites"), texts);

        // a category with no tab of its own opens its list
        tapMenu(root, "Football");
        // Football has no tab, so the tap starts ArticleListActivity instead of moving the pager.
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), intent.getComponent().getClassName());
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        assertEquals("Football", ((TextView) list.findViewById(R.id.title)).getText().toString());
        texts = listTexts(list.findViewById(R.id.fragment_container));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Late header gives Omonia the derby",
                "The coach blames the last five minutes", "Why the derby still matters")));
        // The Basketball story is missing, so the list holds Football articles only.
        assertFalse(texts.toString(), texts.contains("Keravnos reach the basketball final"));

        // a tab's category switches to that tab
        tapMenu(root, "News");
        // News is pager page 4; the tap selects it and closes the drawer, and the next tapMenu
        // opens it again.
        assertEquals(4, ((ViewPager) root.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        tapMenu(root, "Favourites");
        intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), intent.getComponent().getClassName());
        // Favourites names its list through the "key" extra.
        assertEquals("FAVORITES_KEY", intent.getStringExtra("key"));

        tapMenu(root, "Sport FM");
        // Sport FM selects the radio item of the bottom navigation, and the shared static
        // fragNavController shows a RadioFragment.
        assertEquals(R.id.navigation_sporfm, home.getNavigation().getSelectedItemId());
        assertTrue(BaseActivity.fragNavController.getCurrentFrag() instanceof RadioFragment);
    }

    @Test
    public void searchFromHomeListsTheArticlesMatchingTheQuery() {
        HomeActivity home = AppHost.launch();
        // The search button opens ArticleListActivity in search mode, with the search string as
        // its title.
        homeFragment(home).getView().findViewById(R.id.searchButton).performClick();
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), intent.getComponent().getClassName());
        ArticleListActivity search = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        // The idle lets anything the screen loads at start finish, so the missing "no results"
        // message is known to be absent and not merely late.
        AppHost.idleFor(2000);
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(search.getWindow().getDecorView(), texts);
        assertEquals(search.getString(R.string.search), ((TextView) search.findViewById(R.id.title)).getText().toString());
        // nothing is searched (nor found) before the user asks
        assertFalse(texts.toString(), texts.contains(search.getString(R.string.no_results_message)));

        SearchView searchView = search.findViewById(R.id.searchView);
        assertTrue(searchView.isShown());
        // a term of two words in Greek, as users of the site type it
        searchView.setQuery("το ντέρμπι", true);
        texts = listTexts(search.findViewById(R.id.fragment_container));
        // Both derby stories match the Greek term and the basketball story does not.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Late header gives Omonia the derby", "Why the derby still matters")));
        assertFalse(texts.toString(), texts.contains("Keravnos reach the basketball final"));
    }

    @Test
    public void showsFromTheSideMenuListTheShowsAgainOnReopenAndAShowListsItsArticles() {
        HomeActivity home = AppHost.launch();
        View root = homeFragment(home).getView();
        ArticleListActivity shows = null;
        // the second visit finds the shows saved by the first
        for (int open = 1; open <= 2; open++) {
            tapMenu(root, "Shows");
            Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
            // Shows opens ArticleListActivity with EKPOMPES_KEY in its "key" extra.
            assertEquals("EKPOMPES_KEY", intent.getStringExtra("key"));
            shows = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
            assertEquals(Arrays.asList("Goal Night", "Football talk every Monday", "Court Side", "Basketball weekly",
                    "Drive Time", "Cars and roads"), listTexts(shows.findViewById(R.id.fragment_container)));
        }

        // After the loop, shows is the activity from the second visit; tapping a show queues
        // another list activity for that show.
        row(shows.findViewById(R.id.fragment_container), "Court Side").performClick();
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        ArticleListActivity show = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        assertEquals("Court Side", ((TextView) show.findViewById(R.id.title)).getText().toString());
        List<String> texts = listTexts(show.findViewById(R.id.fragment_container));
        // The show's list has its basketball article and not the football one.
        assertTrue(texts.toString(), texts.contains("Keravnos reach the basketball final"));
        assertFalse(texts.toString(), texts.contains("Late header gives Omonia the derby"));
    }

    @Test
    public void articleSavedFromItsRowActionsShowsInFavouritesUnderToday() {
        HomeActivity home = AppHost.launch();
        HomeFragment homeFragment = homeFragment(home);
        // KYRIES_KEY is the page shown at launch, so no tab tap comes first.
        View row = row(waitForPage(homeFragment, "KYRIES_KEY"), "Late header gives Omonia the derby");
        // The row's actions button opens a dialog, and its favourite button saves the article and
        // shows a toast.
        row.findViewById(R.id.actionsButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite_button).performClick();
        assertEquals(home.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());

        tapMenu(homeFragment.getView(), "Favourites");
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), intent.getComponent().getClassName());
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        List<String> texts = listTexts(favorites.findViewById(R.id.fragment_container));
        // Favourites are grouped under date headings, so the first text is today's label followed
        // by a space and the rest of the heading.
        assertTrue(texts.toString(), texts.get(0).startsWith(home.getString(R.string.today) + " "));
        assertTrue(texts.toString(), texts.contains("Late header gives Omonia the derby"));
    }
    /**
     * Runs the clock while the host draws a frame every 16 ms: the drawer and pager animations
     * advance when their views are drawn, which Robolectric does not do by itself.
     */
    static void drawFrames(Activity activity, long ms) {
        View decor = activity.getWindow().getDecorView();
        // One tick runs before the bitmap is sized from the decor view.
        AppHost.idleFor(16);
        // A single canvas serves every frame; the pixels are never read, since only the drawing
        // matters.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Ticks go from 16 up to below ms: for 1000 that is 62 ticks plus the first one, 63 ticks
        // or 1008 ms of clock.
        for (long t = 16; t < ms; t += 16) {
            AppHost.idleFor(16);
            decor.draw(canvas);
        }
    }

    /** Opens the drawer unless it is open and taps the menu row with the text. */
    static void tapMenu(View homeRoot, String text) {
        // The check lets callers tap several rows one after another, whether or not the last tap
        // closed the drawer.
        if (!((DrawerLayout) homeRoot.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT)) {
            homeRoot.findViewById(R.id.hamburger_button).performClick();
            drawFrames((Activity) homeRoot.getContext(), 1000);
        }
        ListView menu = homeRoot.findViewById(R.id.nav_list);
        // Only laid-out children are searched, so the row must be on screen.
        for (int i = 0; i < menu.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(menu.getChildAt(i), texts);
            if (texts.contains(text)) {
                // ListView reuses child views, so the adapter position is the first visible
                // position plus the child index; for example, child 2 with first visible position
                // 3 is position 5.
                int position = menu.getFirstVisiblePosition() + i;
                menu.performItemClick(menu.getChildAt(i), position, menu.getItemIdAtPosition(position));
                // These frames let the drawer close and any pager scroll settle before the caller
                // checks.
                drawFrames((Activity) homeRoot.getContext(), 1000);
                return;
            }
        }
        // A missing row fails the test with its text, rather than failing later on null.
        throw new AssertionError("no menu row " + text);
    }

    /** The texts of the list under the view, once it has rows. */
    static List<String> listTexts(View view) {
        // The recycler is looked up inside every poll, so a list added after the call is still
        // found.
        AppHost.runUntil(() -> {
            RecyclerView list = view.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 0;
        });
        List<String> texts = new ArrayList<>();
        // Texts are gathered from the whole view given, so headers outside the recycler are
        // included.
        AppHost.visibleTexts(view, texts);
        return texts;
    }

    /** The list row (a child of the page's list) showing the text. */
    static View row(View page, String text) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Only the recycler's current children are searched, and the first one showing the text is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts without the relative dates ("N days ago"), which follow the clock. */
    static List<String> withoutDates(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String text : texts) {
            // matches() needs the whole text to end in digits, a space and a run of non-space
            // characters: "5 hours" or "scores 2 goals" is dropped, "Top stories" is kept.
            if (!text.matches(".*\\d+ \\S+")) {
                out.add(text);
            }
        }
        return out;
    }

    /** The chip with the text under the view. */
    static View chip(View view, String text) {
        // Searches depth first and returns the first chip with exactly this label, or null when
        // none under the view has it.
        if (view instanceof Chip && text.equals(((Chip) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = chip(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** AppHost.launch, keeping the home screen's controller so that the user can leave and come back. */
    static ActivityController<HomeActivity> launchHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Splash is built with no intent, as a launcher start; after the 2000 ms idle, its queued
        // start of the ad screen is followed, and then the ad screen's start of home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.idleFor(2000);
        Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AppHost.idleFor(2000);
        // setup() runs create, start and resume; returning the controller lets the caller drive
        // pause and resume later.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    static HomeFragment homeFragment(HomeActivity home) {
        // The first HomeFragment among the activity's fragments; a screen without one fails the
        // test.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home fragment");
    }

    static Fragment pageFragment(HomeFragment homeFragment, String key) {
        for (Fragment f : homeFragment.getChildFragmentManager().getFragments()) {
            // Fragments with no arguments are skipped, and a page matches on its "key" string.
            if (f.getArguments() != null && key.equals(f.getArguments().getString("key"))) {
                return f;
            }
        }
        throw new AssertionError("no page for " + key);
    }

    /** The view of the home pager's page built for the key, once its list has rows. */
    static View waitForPage(HomeFragment homeFragment, String key) {
        // A one-element array carries the view out of the lambda, which can only capture
        // effectively final locals.
        View[] found = new View[1];
        AppHost.runUntil(() -> {
            for (Fragment f : homeFragment.getChildFragmentManager().getFragments()) {
                // A page counts only once its view exists and its recycler has rows, so callers
                // can read its texts right away.
                if (f.getArguments() != null && key.equals(f.getArguments().getString("key")) && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                    if (list != null && list.getChildCount() > 0) {
                        found[0] = f.getView();
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }
}
