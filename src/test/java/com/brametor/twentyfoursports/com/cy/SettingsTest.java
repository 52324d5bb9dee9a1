/*
 * Checks, under Robolectric, the first-run notification consent dialog and the settings screen
 * opened from the home drawer. Before each test a feed server is started through AppHost, and
 * after each test it is stopped. One test accepts the dialog and reads the default
 * SharedPreferences. The other declines the dialog, then walks home, drawer, settings and the
 * other-apps screen. Robolectric only records the activities the app starts, so that test builds
 * each screen from the captured intent and hands the settings result back to home by hand. The tap
 * helper finds a settings row by its preference key.
 */
package com.brametor.twentyfoursports.com.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.activities.OtherAppsSettingsActivity;
import com.brametor.twentyfoursports.com.cy.activities.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;

import feedserver.FeedServer;

/** The first-run notification consent and the settings screen opened from the home drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The first-run test asserts that each of these keys reads true, so any key added here becomes
     * one more check.
     */
    private static final String[] NOTIFICATION_PREFS = {"sports_notifications", "news_notifications",
            "breaking_news_notifications", "livescore_notifications", "sporfm_notifications"};

    private FeedServer feed;

    @Before
    public void startFeed() throws Exception {
        // Each test gets its own feed, and the @After method stops it. JUnit runs @After even when
        // a test fails.
        feed = AppHost.startFeed();
    }

    @After
    public void stopFeed() {
        feed.stop();
    }

    @Test
    public void acceptingTheFirstRunNotificationDialogTurnsOnEveryNotificationPref() {
        AppHost.launch();
        // The consent dialog is the latest one shown right after launch; the test reaches it this
        // way rather than through the activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.notification_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the dialog and the prefs are checked.
        AppHost.idleFor(100);
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        for (String pref : NOTIFICATION_PREFS) {
            // Passing the key as the message names the pref that failed.
            assertTrue(pref, prefs.getBoolean(pref, false));
        }
        // The default is true, so only an explicitly stored false passes; a missing key fails.
        assertFalse(prefs.getBoolean("FIRST_TIME_KEY", true));
    }

    @Test
    public void settingsFromTheDrawerStoreASwitchOpenOtherAppsAndEditMyNews() {
        // Three subjects saved, so "my news" shows news until the user asks to edit the subjects.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putStringSet("SUBSCRIBED_SUBJECTS", Set.of("Football", "Derby", "Omonia")).commit();
        HomeActivity home = AppHost.launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        home.findViewById(R.id.hamburger_button).performClick();
        AppHost.idleFor(500);
        home.findViewById(R.id.settings_button).performClick();
        // Home starts settings for a result, and the test later uses this same intent to deliver
        // the result back.
        ShadowActivity.IntentForResult toSettings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, toSettings.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings.intent).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        // The preference rows are laid out after setup, so the test waits up to 30 s for the first
        // child.
        AppHost.runUntil(() -> list.getChildCount() > 0, 30000);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertFalse(prefs.getBoolean("sports_notifications", true));
        tap(list, "sports_notifications");
        assertTrue(prefs.getBoolean("sports_notifications", false));

        tap(list, "other_apps");
        Intent otherApps = shadowOf(settings).getNextStartedActivity();
        assertEquals(OtherAppsSettingsActivity.class.getName(), otherApps.getComponent().getClassName());
        OtherAppsSettingsActivity other = Robolectric.buildActivity(OtherAppsSettingsActivity.class, otherApps).setup().get();
        assertTrue(AppHost.texts(other.getWindow().getDecorView()).contains(app().getString(R.string.settings_other_apps_wiz)));

        // This row finishes settings with RESULT_OK. Robolectric does not route that result, so
        // the next lines pass it to home with receiveResult.
        tap(list, "eidiseis_mou");
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(home).receiveResult(toSettings.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The "done" text appears once home shows subject editing. After that, page 2 must be
        // selected and the saved subjects listed.
        AppHost.runUntil(() -> AppHost.texts(pager).contains(app().getString(R.string.done)), 30000);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(AppHost.texts(pager).toString(), AppHost.texts(pager).containsAll(List.of("Football", "Derby")));
    }

    /** Taps the settings row of the preference with the given key. */
    private static void tap(ListView list, String key) {
        // Scans adapter items rather than child views, because rows that are off screen have no
        // child view. Only Preference items with a matching key count.
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            Object item = list.getAdapter().getItem(position);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Scrolls the row into view so it has a child view; without this, getChildAt could
                // return null for a row below the fold.
                list.setSelection(position);
                AppHost.idleFor(100);
                // Child indexes count only the attached rows, so the adapter position is shifted
                // by the first visible position. For example, position 7 with first visible 5
                // gives child 2.
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                AppHost.idleFor(100);
                return;
            }
        }
        // Reached only when no row carries the key, so a renamed or missing preference fails the
        // test here.
        throw new AssertionError("no setting " + key);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
