/*
 * Robolectric tests that launch the app through AppHost, tap into DetailSwipeActivity from the
 * home list or from other screens, and check what the article pages, the swipe pager and the
 * screens they open show. setUp gives each test a freshly served feed and a paused Choreographer,
 * and tearDown stops whichever server the feed field holds at the end. The private helpers form a
 * chain: homeList launches to the first tab, openFirstHomeArticle clicks its first row and builds
 * the requested activity, and current and page walk from that activity to the RecyclerView of the
 * fragment the pager shows. findText, textView and row then locate shown text inside those rows,
 * and idle advances the app clock in 16 ms frames.
 */
package com.brametor.twentyfoursports.com.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brametor.twentyfoursports.com.cy.activities.ArticleListActivity;
import com.brametor.twentyfoursports.com.cy.activities.BaseActivity;
import com.brametor.twentyfoursports.com.cy.activities.DetailSwipeActivity;
import com.brametor.twentyfoursports.com.cy.activities.PhotoFullScreenActivity;
import com.brametor.twentyfoursports.com.cy.activities.PlayerActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.fragments.AdFragment;
import com.brametor.twentyfoursports.com.cy.models.ArticleDetailsWrapper;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.utils.MyRecyclerViewHolder;
import com.google.android.material.chip.Chip;
import com.google.gson.Gson;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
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

import java.util.Arrays;
import java.util.List;

import feedserver.FeedServer;

/**
 * The article details screen (DetailSwipeActivity), reached by tapping an article in the home list,
 * and the screens it opens. The screen is tall so that every row of an article page is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class DetailsTest {

    /**
     * Used both for string resources and, through shadowOf, to read the intents the app asked to
     * start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Not final: one test stops the server and assigns a new one, so tearDown must stop the latest
     * instance.
     */
    private FeedServer feed;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so the app reads the feed server's address from the
        // Remote Config defaults and starts without cached responses.
        feed = AppHost.startFeed();
        // The details screen hides its spinner before it is attached, and the spinner library starts
        // its endless animation on attach anyway; frames then follow the clock, not idle().
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Stops the server held at the end of the test, which may be the one started again by
        // AppHost.serve.
        feed.stop();
    }

    @Test
    public void firstHomeArticleShowsItsWholePageThenTheAdThenTheNextArticle() {
        DetailSwipeActivity details = openFirstHomeArticle();
        // page(details) is the article's row list; texts() collects only shown, non-blank
        // TextViews, so every expected string must be laid out on screen, which the tall 3000dp
        // qualifier allows.
        List<String> texts = AppHost.texts(page(details));
        assertTrue(texts.toString(), texts.containsAll(List.of("Sports", "Late header gives Omonia the derby",
                "Players celebrate the winner", "Andreas Georgiou", "A stoppage-time goal settles a tense night in Nicosia",
                "APOEL coach: we lost our focus", "Football", "Omonia", app.getString(R.string.comments_section_title),
                "What a finish!", "Marios", app.getString(R.string.other_articles_title_kiries), "Keravnos reach the basketball final")));
        // The article body goes into a WebView through loadDataWithBaseURL; the shadow keeps the
        // last data passed, which Jsoup parses so the body text and the embed markup can be
        // checked.
        Document body = Jsoup.parse(shadowOf((WebView) find(page(details), R.id.content)).getLastLoadDataWithBaseURL().data);
        assertTrue(body.text(), body.body().text().contains("The derby looked headed for a draw"));
        assertTrue(body.body().text().contains("We never stopped believing."));
        // Exactly one Twitter widget script is expected in the generated page.
        assertEquals(1, body.select("script[src=http://platform.twitter.com/widgets.js]").size());
        assertNotNull(body.getElementById("fb-root"));
        // the photo is resized to the screen, its other declarations kept apart
        assertEquals("border:0;width: 328px;height: 218px;", body.selectFirst("img[src$=content-1001.png]").attr("style"));

        ViewPager pager = details.findViewById(R.id.viewpager);
        // The pager holds 13 pages for this feed; position 1 is an AdFragment and position 2 the
        // next article, as the following steps check.
        assertEquals(13, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // With the Choreographer paused, the pager's scroll and the new fragment's creation happen
        // only as the clock moves, so each page change is followed by idle time.
        idle(500);
        assertTrue(current(details) instanceof AdFragment);
        // The toolbar is hidden on the ad page and shown again once the pager moves to an article.
        assertFalse(details.findViewById(R.id.toolbar).isShown());
        assertEquals(app.getString(R.string.swipe_to_continue), ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(2);
        idle(500);
        assertTrue(details.findViewById(R.id.toolbar).isShown());
        assertTrue(AppHost.texts(page(details)).contains("APOEL coach: we lost our focus"));
    }

    @Test
    public void relatedLinkOpensThatArticleByIdAndOtherArticleJumpsToItsPage() {
        DetailSwipeActivity details = openFirstHomeArticle();
        // row() climbs from the matching TextView to the list's direct child, so the click reaches
        // the row's own click listener rather than the text.
        row(page(details), "APOEL coach: we lost our focus").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The related link starts a new details screen whose key extra names article 1002 instead
        // of passing a list of pages.
        assertEquals("ARTICLE_DETAILS_KEY1002", intent.getStringExtra("key"));
        DetailSwipeActivity single = Robolectric.buildActivity(DetailSwipeActivity.class, intent).setup().get();
        // The single article is fetched asynchronously, so the test polls until its body text is
        // shown.
        AppHost.runUntil(() -> page(single) != null && AppHost.texts(page(single)).contains("The coach blames the last five minutes"));
        assertTrue(AppHost.texts(page(single)).contains("APOEL coach: we lost our focus"));

        row(page(details), "Keravnos reach the basketball final").performClick();
        idle(500);
        // An article from the other-articles section of the same feed starts no activity: the
        // existing pager jumps to that article's page, at position 5.
        assertEquals(5, ((ViewPager) details.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(AppHost.texts(page(details)).contains("Keravnos reach the basketball final"));
    }

    @Test
    public void articleByIdThatFailsToLoadShowsTheErrorAndPullToRefreshLoadsIt() throws Exception {
        DetailSwipeActivity details = openFirstHomeArticle();
        // Stopping the feed before the click makes the fetch of the new screen fail.
        feed.stop();
        row(page(details), "APOEL coach: we lost our focus").performClick();
        DetailSwipeActivity single = Robolectric.buildActivity(DetailSwipeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.runUntil(() -> single.findViewById(R.id.errorView).isShown());
        // The refresh layout stays enabled on the error screen, which is what lets the pull below
        // retry.
        assertTrue(single.findViewById(R.id.swipeRefresh).isEnabled());

        // serve() starts a server and repoints Remote Config without clearing the app's caches;
        // the field is reassigned so that tearDown stops this server.
        feed = AppHost.serve();
        // Calls the refresh handler directly instead of simulating a swipe gesture.
        single.onRefresh();
        AppHost.runUntil(() -> page(single) != null && AppHost.texts(page(single)).contains("APOEL coach: we lost our focus"));
        assertFalse(single.findViewById(R.id.errorView).isShown());

        // A second pull loads it again; the ad page after it still tells once to swipe on.
        ViewPager pager = single.findViewById(R.id.viewpager);
        // The current adapter is kept so the wait below can tell when the second reload has
        // installed a new one.
        Object loaded = pager.getAdapter();
        single.onRefresh();
        AppHost.runUntil(() -> pager.getAdapter() != loaded && page(single) != null);
        // Counting toasts rather than reading the latest text proves that exactly one new toast
        // appears when the reloaded pager reaches its ad page.
        int toasts = ShadowToast.shownToastCount();
        pager.setCurrentItem(1);
        idle(500);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void turningTheScreenKeepsTheArticleSwipedTo() {
        homeList().getChildAt(0).performClick();
        // The controller is kept, not only the activity, because configurationChange has to be
        // called on it later.
        ActivityController<DetailSwipeActivity> screen = Robolectric.buildActivity(DetailSwipeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AppHost.runUntil(() -> page(screen.get()) != null && page(screen.get()).getChildCount() > 0);
        ((ViewPager) screen.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        idle(500);

        // "+land" adds landscape to the current qualifiers instead of replacing the tall-screen
        // ones.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        idle(500);
        // screen.get() is read again because after the change the controller may hold a re-created
        // activity; the pager must still be on position 2.
        assertEquals(2, ((ViewPager) screen.get().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    @Config(qualifiers = "sw720dp-w720dp-h3000dp")
    public void leavingAnArticleAtOnceOnATabletShowsNoFontSizeTip() {
        homeList().getChildAt(0).performClick();
        DetailSwipeActivity details = Robolectric.buildActivity(DetailSwipeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Whatever dialog is latest before leaving, possibly null, is the reference: if the screen
        // showed a tip after Back, a different dialog would be latest.
        Dialog shown = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.back_button).performClick();
        // Two seconds of app clock give any delayed dialog time to appear before the comparison.
        idle(2000);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void swipePagesSkipANullEntryOfTheFeed() {
        // Gson turns the JSON null element into a null entry, so the array has three slots with
        // the middle one empty.
        GeneralArticleWrapper[] items = new Gson().fromJson("[{\"article\":{\"article_id\":\"1\",\"title\":\"One\"}},null,"
                + "{\"article\":{\"article_id\":\"2\",\"title\":\"Two\"}}]", GeneralArticleWrapper[].class);
        // The activity is only constructed, not set up, because formatItemsForSwipe is called
        // directly and needs no view.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        List<ArticleDetailsWrapper> pages = activity.formatItemsForSwipe(Arrays.asList(items), activity, "KYRIES_KEY");
        // Three slots give two pages: the null slot yields no page.
        assertEquals(2, pages.size());
        assertEquals("Two", pages.get(0).getOtherArticles().get(0).getTitle());
        // Each page's first other article is the remaining entry, "Two" for page 0 and "One" for
        // page 1, so the null slot is absent from both lists too.
        assertEquals("One", pages.get(1).getOtherArticles().get(0).getTitle());
    }

    @Test
    public void favouriteButtonSavesTheArticleAndASecondTapRemovesIt() {
        DetailSwipeActivity details = openFirstHomeArticle();
        ImageView favourite = details.findViewById(R.id.favoriteButton);
        favourite.performClick();
        // The favourite is stored in the app database under the article's id, 1001, the first home
        // article.
        assertTrue(Cache.getDbClient().isArticleFavorite("1001"));
        assertEquals(app.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId tells which drawable resource the button was last given, so the icon
        // change is checked without comparing bitmaps.
        assertEquals(R.drawable.ic_bookmark_full, shadowOf(favourite.getDrawable()).getCreatedFromResId());

        favourite.performClick();
        assertFalse(Cache.getDbClient().isArticleFavorite("1001"));
        assertEquals(app.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark, shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fontSizeDialogStoresTheSizeAndEnlargesTheArticleTexts() {
        DetailSwipeActivity details = openFirstHomeArticle();
        TextView title = textView(page(details), "Late header gives Omonia the derby");
        float before = title.getTextSize();
        details.findViewById(R.id.fontButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seek_bar);
        // The font-size seek bar starts at 30 when nothing is stored.
        assertEquals(30, seekBar.getProgress());

        seekBar.setProgress(60);
        idle(500);
        // The default passed to getInt is 30, so only a stored 60 can pass this check.
        assertEquals(60, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("PROGRESS_TEXT_SIZE_ADDITION_PREFS_KEY", 30));
        // The title is looked up again because the rows are rebound after the size change and the
        // earlier view may no longer be the one shown.
        title = textView(page(details), "Late header gives Omonia the derby");
        // Moving from 30 to 60 adds 3 sp, 30 progress steps giving 3 sp, which scaledDensity
        // converts into pixels for getTextSize.
        assertEquals(before + 3 * app.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
    }

    @Test
    public void themeButtonTurnsTheArticleDarkAndBack() {
        DetailSwipeActivity details = openFirstHomeArticle();
        ImageView theme = details.findViewById(R.id.themeButton);
        theme.performClick();
        idle(500);
        // The default false means only a stored true passes; the check after the second tap uses
        // the default true for the same reason.
        assertTrue(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("IS_DARK_THEME_PREFS_KEY", false));
        assertEquals(R.drawable.ic_night_full, shadowOf(theme.getDrawable()).getCreatedFromResId());
        // The dark theme sets the page list's background to a plain ColorDrawable of the black
        // resource color.
        assertEquals(app.getColor(R.color.black), ((ColorDrawable) page(details).getBackground()).getColor());
        assertEquals(app.getColor(R.color.white), (textView(page(details), "Late header gives Omonia the derby")).getCurrentTextColor());

        theme.performClick();
        idle(500);
        assertFalse(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("IS_DARK_THEME_PREFS_KEY", true));
        assertEquals(R.drawable.ic_night, shadowOf(theme.getDrawable()).getCreatedFromResId());
        assertEquals(app.getColor(R.color.white), ((ColorDrawable) page(details).getBackground()).getColor());
    }

    @Test
    public void tagChipListsTheArticlesWithThatTag() {
        DetailSwipeActivity details = openFirstHomeArticle();
        // A Chip is a TextView, so findText matches it by its label.
        Chip chip = (Chip) textView(page(details), "Football");
        chip.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), intent.getComponent().getClassName());
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        // The tag's list is loaded asynchronously, so the test polls for one article known to
        // carry the tag before reading the whole window.
        AppHost.runUntil(() -> AppHost.texts(list.findViewById(R.id.recyclerView)).contains("Why the derby still matters"));
        List<String> texts = AppHost.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Football", "Late header gives Omonia the derby", "APOEL coach: we lost our focus")));
        // The basketball article lacks the tag and must not be listed.
        assertFalse(texts.toString(), texts.contains("Keravnos reach the basketball final"));
    }

    @Test
    public void articleVideoPlaysInThePlayer() {
        DetailSwipeActivity details = openFirstHomeArticle();
        find(page(details), R.id.play_icon).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The played URL is built on the feed server's own address, so the player has to have used
        // the video link from the feed.
        assertEquals(feed.baseUrl() + "/video/v1", shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void galleryPhotoOpensFullScreen() {
        RecyclerView list = homeList();
        // the photo shows in the gallery row's own pager, not in the slideshow row's
        View[] photo = new View[1];
        MyRecyclerViewHolder.PhotoTypeRecyclerViewHolder[] gallery = new MyRecyclerViewHolder.PhotoTypeRecyclerViewHolder[1];
        AppHost.runUntil(() -> {
            for (int c = 0; c < list.getChildCount(); c++) {
                RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(c));
                if (row instanceof MyRecyclerViewHolder.PhotoTypeRecyclerViewHolder) {
                    gallery[0] = (MyRecyclerViewHolder.PhotoTypeRecyclerViewHolder) row;
                    photo[0] = gallery[0].viewPager.findViewById(R.id.photo_section);
                }
            }
            // The loop keeps the last gallery holder among the attached rows; the wait also asks
            // for a nonzero size so that the click lands on a laid-out view.
            return photo[0] != null && photo[0].isShown() && photo[0].getWidth() > 0 && photo[0].getHeight() > 0;
        }, 10000);
        // the page dots sit in the lower half of the pager, whatever id the pager was given
        ViewPager pager = gallery[0].viewPager;
        // The failure message prints the dot strip's top against the pager height.
        assertTrue(gallery[0].tabLayout.getTop() + " of " + pager.getHeight(), gallery[0].tabLayout.getTop() > pager.getTop() + pager.getHeight() / 2);
        photo[0].performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        PhotoFullScreenActivity full = Robolectric.buildActivity(PhotoFullScreenActivity.class, intent).setup().get();
        ImageView image = full.findViewById(R.id.photo);
        AppHost.runUntil(() -> image.getDrawable() != null);
        // The full-screen image is sized to the screen width in pixels.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, image.getLayoutParams().width);
    }

    @Test
    public void slideshowPageOpensItsArticle() {
        RecyclerView list = homeList();
        // The first slideshow_page found in the home list is the one clicked.
        find(list, R.id.slideshow_page).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        DetailSwipeActivity details = Robolectric.buildActivity(DetailSwipeActivity.class, intent).setup().get();
        AppHost.runUntil(() -> page(details) != null);
        // The slideshow page opens the details pager already on position 2, the article it shows.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(AppHost.texts(page(details)).contains("APOEL coach: we lost our focus"));
    }

    @Test
    public void columnistArticleListsTheAuthorsOtherArticles() {
        RecyclerView home = homeList();
        // The "Opinion" row's more_section control opens the columnists' list.
        find(row(home, "Opinion"), R.id.more_section).performClick();
        Intent toList = shadowOf(app).getNextStartedActivity();
        // The list screen is told which feed to load through its key extra.
        assertEquals("ARTHOGRAFIA_KEY", toList.getStringExtra("key"));
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, toList).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppHost.runUntil(() -> AppHost.texts(rows).contains("Why the derby still matters"));
        row(rows, "Why the derby still matters").performClick();
        Intent toDetails = shadowOf(app).getNextStartedActivity();
        DetailSwipeActivity details = Robolectric.buildActivity(DetailSwipeActivity.class, toDetails).setup().get();
        AppHost.runUntil(() -> page(details) != null && AppHost.texts(page(details)).contains("Late header gives Omonia the derby"));
        List<String> texts = AppHost.texts(page(details));
        assertTrue(texts.toString(), texts.contains("Why the derby still matters"));
        // The columnist article page lists the author's other article and leaves out "Grassroots
        // sport needs more pitches".
        assertFalse(texts.toString(), texts.contains("Grassroots sport needs more pitches"));
    }

    private RecyclerView homeList() {
        // Each call launches the app afresh, from the splash screen through the ad screen.
        View decor = AppHost.launch().getWindow().getDecorView();
        AppHost.runUntil(() -> {
            RecyclerView list = decor.findViewById(R.id.recyclerView);
            // Attached children are counted rather than adapter items, because callers click
            // getChildAt results.
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return decor.findViewById(R.id.recyclerView);
    }

    /** Taps the first article of the home screen's first tab and opens the screen it asks for. */
    private DetailSwipeActivity openFirstHomeArticle() {
        // getChildAt(0) is the first attached row, which is the first article in this layout.
        homeList().getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailSwipeActivity.class.getName(), intent.getComponent().getClassName());
        DetailSwipeActivity details = Robolectric.buildActivity(DetailSwipeActivity.class, intent).setup().get();
        // Pages are built asynchronously, so the wait ends only when the shown page has rows.
        AppHost.runUntil(() -> page(details) != null && page(details).getChildCount() > 0);
        return details;
    }

    private static Fragment current(DetailSwipeActivity details) {
        ViewPager pager = details.findViewById(R.id.viewpager);
        // No pager, no adapter or no pages yields null, which page() passes on so that callers can
        // keep polling.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // For fragment pager adapters, instantiateItem hands back the fragment already made for
        // that position rather than a new one.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The rows of the article page the pager shows. */
    private static RecyclerView page(DetailSwipeActivity details) {
        Fragment fragment = current(details);
        // Null while the fragment's view is not yet created.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recyclerView);
    }

    /** The shown view whose text is the given one. */
    private static TextView textView(View root, String text) {
        TextView found = findText(root, text);
        // On failure the message lists the texts that are shown, to make a mismatch easy to spot.
        assertNotNull("no view shows " + text + " in " + AppHost.texts(root), found);
        return found;
    }

    /** The list row showing the given text. */
    private static View row(RecyclerView list, String text) {
        View found = textView(list, text);
        // Assumes the text lies inside the list; the loop stops at the view whose parent is the
        // list itself.
        while (found.getParent() != list) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static TextView findText(View view, String text) {
        // Views that are not shown, or that sit under a hidden parent, are skipped along with
        // their whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // Text is compared trimmed and in full; the first match in depth-first child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View root, int id) {
        // findViewById also matches the root itself when it carries the id.
        View view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }

    private static void idle(long ms) {
        // Steps are whole 16 ms frames, so the time is rounded up: 500 gives t = 0, 16, …, 496,
        // which is 32 frames or 512 ms.
        for (long t = 0; t < ms; t += 16) {
            AppHost.idleFor(16);
        }
    }
}
