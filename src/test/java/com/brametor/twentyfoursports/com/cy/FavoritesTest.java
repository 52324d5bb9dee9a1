package com.brametor.twentyfoursports.com.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brametor.twentyfoursports.com.cy.activities.FavoritesActivity;
import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.fragments.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import feedserver.FeedServer;

/** Saving an article from a list row's actions and finding it in the favourites screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FavoritesTest {

    private FeedServer feed;

    @Before
    public void setUp() throws Exception {
        feed = AppHost.startFeed();
        // the lists' spinners animate endlessly: frames follow the clock, not idle()
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        feed.stop();
    }

    @Test
    public void articleSavedFromItsRowActionsShowsInFavouritesUnderToday() {
        HomeActivity home = AppHost.launch();
        HomeFragment homeFragment = HomeJobsTest.homeFragment(home);
        View row = HomeJobsTest.row(HomeJobsTest.waitForPage(homeFragment, "KYRIES_KEY"), "Late header gives Omonia the derby");
        row.findViewById(R.id.actionsButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite_button).performClick();
        assertEquals(home.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());

        HomeJobsTest.tapMenu(homeFragment.getView(), "Favourites");
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), intent.getComponent().getClassName());
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        List<String> texts = HomeJobsTest.listTexts(favorites.findViewById(R.id.fragment_container));
        assertTrue(texts.toString(), texts.get(0).startsWith(home.getString(R.string.today) + " "));
        assertTrue(texts.toString(), texts.contains("Late header gives Omonia the derby"));
    }
}
