/*
 * Checks the forced-update dialog that HomeActivity adds under the tag "update_available",
 * launching the app through AppHost with different Remote Config minimum versions.
 * launchWithMinimumVersion copies every current Remote Config value as a string, overrides only
 * the minimum-version key, waits for setDefaultsAsync to complete and then launches. Each test
 * starts its own feed server and stops it in a finally block.
 */
package com.brametor.twentyfoursports.com.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import feedserver.FeedServer;

/** The forced update: a Remote Config minimum version above the installed one (4.5). */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @Test
    public void minimumVersionAboveTheAppShowsTheUpdateDialogWhoseOkOpensTheStore() throws Exception {
        FeedServer feed = AppHost.startFeed();
        try {
            HomeActivity atDefault = AppHost.launch();
            // At the bundled default value the app adds no update fragment.
            assertNull(atDefault.getFragmentManager().findFragmentByTag("update_available"));

            HomeActivity home = launchWithMinimumVersion("4.6");
            DialogFragment update = (DialogFragment) home.getFragmentManager().findFragmentByTag("update_available");
            // The dialog is reached through the DialogFragment because the fragment owns it.
            AlertDialog dialog = (AlertDialog) update.getDialog();
            assertTrue(dialog.isShowing());
            assertEquals(home.getString(R.string.update_is_available),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

            // the update is forced: Back leaves the dialog showing
            dialog.onBackPressed();
            AppHost.idleFor(100);
            assertTrue(dialog.isShowing());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idleFor(100);
            // The positive button starts a view intent on the store's market URI for this package
            // and finishes the home screen.
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
            assertTrue(home.isFinishing());
        } finally {
            feed.stop();
        }
    }

    @Test
    public void minimumVersionBelowTheAppPartByPartOrNotYetSetShowsNoDialog() throws Exception {
        FeedServer feed = AppHost.startFeed();
        try {
            // 3.10 is below 4.5: the parts are compared as numbers, not the digits run together
            assertNull(launchWithMinimumVersion("3.10").getFragmentManager().findFragmentByTag("update_available"));
            // an empty value, as before Remote Config has one, starts the app without a dialog
            assertNull(launchWithMinimumVersion("").getFragmentManager().findFragmentByTag("update_available"));
        } finally {
            feed.stop();
        }
    }

    /** Sets the Remote Config minimum version, keeping the other values, and launches the app. */
    private static HomeActivity launchWithMinimumVersion(String version) {
        Map<String, Object> defaults = new HashMap<>();
        // Copying getAll keeps the feed URLs that startFeed set, so the launch still reads from
        // the running feed server.
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : Cache.getFirebaseRemoteConfig().getAll().entrySet()) {
            defaults.put(entry.getKey(), entry.getValue().asString());
        }
        // The key's name is read from a string resource, the same resource the app's version check
        // is given.
        defaults.put(RuntimeEnvironment.getApplication().getString(R.string.minimum_version_android), version);
        Task<Void> task = Cache.getFirebaseRemoteConfig().setDefaultsAsync(defaults);
        // The launch must wait until the new defaults are in place, or it could read the previous
        // minimum version.
        AppHost.runUntil(task::isComplete, 30000);
        return AppHost.launch();
    }
}
