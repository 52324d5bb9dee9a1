/*
 * Exercises the home screen's bottom tabs under Robolectric against the feed that @Before starts.
 * The tests check the TV guide, standings, radio and going-out tabs, plus the going-out filter
 * screen. Robolectric only records started services and activities, so the tests run them by hand.
 * openRadioTab creates MediaPlayerService and registers its binder for bindService, then runs the
 * ForegroundService that the tab starts. Each radio test then feeds the play button's intent to
 * onStartCommand itself. The radio field is shared: openRadioTab sets it, and @After destroys that
 * service. Results from started activities are passed back through receiveResult.
 */
package com.brametor.twentyfoursports.com.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.activities.EksodosFilterActivity;
import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.fragments.TVGuideFragment;
import com.brametor.twentyfoursports.com.cy.models.Station;
import com.brametor.twentyfoursports.com.cy.services.ForegroundService;
import com.brametor.twentyfoursports.com.cy.services.MediaPlayerService;
import com.brametor.twentyfoursports.com.cy.utils.KeywordsAdapter;
import com.brametor.twentyfoursports.com.cy.utils.MyRecyclerViewHolder;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import feedserver.FeedServer;

/** The bottom tabs of the home screen: TV guide, standings, radio and going out. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private FeedServer feed;
    private ServiceController<MediaPlayerService> radio;

    @Before
    public void startFeed() throws Exception {
        // Spinners hidden before they are attached still start their endless animation (the
        // library starts it on attach), so frames follow the clock instead of running in idle().
        ShadowChoreographer.setPaused(true);
        // The choreographer is paused before the app launches, so every test runs with frames
        // driven by the clock.
        feed = AppHost.startFeed();
    }

    @After
    public void stopFeed() {
        // The player service ends as on leaving the app, so its player stops with the test.
        if (radio != null) {
            // Destroying the service ends its player, so playback does not outlive the test.
            radio.destroy();
        }
        feed.stop();
    }

    @Test
    public void tvGuideTabListsTheProgrammesAndKeepsOneDividerOnRefresh() {
        HomeActivity home = AppHost.launch();
        View container = home.findViewById(R.id.fragment_container);
        home.findViewById(R.id.navigation_tv_guide).performClick();
        // Waits until the programme row has loaded from the feed; the timeout is 30 s.
        AppHost.runUntil(() -> AppHost.texts(container).contains("Omonia - AEL"), 30000);
        List<String> shown = AppHost.texts(container);
        // The three texts that follow the league header, in on-screen order: header, match, then
        // time and channel.
        assertEquals(List.of("Cyprus League", "Omonia - AEL", "18:00 | Sport 1"),
                shown.subList(shown.indexOf("Cyprus League"), shown.indexOf("Cyprus League") + 3));
        RecyclerView list = container.findViewById(R.id.recyclerView);
        // The feed serves tvguide.json unchanged, so this count follows from that data file.
        assertEquals(4, list.getAdapter().getItemCount());

        RecyclerView.Adapter<?> before = list.getAdapter();
        ((TVGuideFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onRefresh();
        // A refresh installs a new adapter, so a different adapter instance marks the end of the
        // reload.
        AppHost.runUntil(() -> list.getAdapter() != before, 30000);
        assertEquals(4, list.getAdapter().getItemCount());
        // Exactly one item decoration after the refresh means the reload did not add a second
        // divider.
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void standingsTabShowsTheTable() {
        HomeActivity home = AppHost.launch();
        View container = home.findViewById(R.id.fragment_container);
        home.findViewById(R.id.navigation_rankings).performClick();
        AppHost.runUntil(() -> AppHost.texts(container).contains("Pafos"), 30000);
        List<String> shown = AppHost.texts(container);
        // Finds the header by the app's own string, then takes the next 12 texts. Those are the
        // four header cells followed by two rows of four cells (position, team, match day,
        // points).
        int header = shown.indexOf(app().getString(R.string.position));
        assertEquals(List.of("Pos", "Team", "Match day", "Pts", "1", "Pafos", "30", "68", "2", "Omonia", "30", "64"),
                shown.subList(header, header + 12));
        assertTrue(shown.containsAll(List.of("6", "Anorthosis", "44")));
    }

    @Test
    public void radioTabPlaysTheStationStreamAndItsRingSetsTheMusicVolume() throws Exception {
        Application app = app();
        HomeActivity home = AppHost.launch();
        MediaPlayerService service = openRadioTab(home);
        ImageView button = home.findViewById(R.id.media_button);
        // getCreatedFromResId tells which drawable the button currently shows.
        assertEquals(R.drawable.ic_play_white, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        // The play click only records a service start. Running onStartCommand below is what
        // actually begins playback.
        Intent play = shadowOf(app).getNextStartedService();
        // The stream URL comes from the feed's data, with {base} replaced by this server's base
        // URL.
        assertEquals(feed.baseUrl() + "/radio/live.m3u8", ((Station) play.getSerializableExtra("station")).getStream());
        service.onStartCommand(play, 0, 1);
        ExoPlayer player = player(service);
        // Each round advances the clock by 100 ms. The wait ends once the player is ready and more
        // than 2000 ms in, which is past the first 2-second segment.
        AppHost.runUntil(() -> {
            AppHost.idleFor(100);
            return player.getPlaybackState() == Player.STATE_READY && player.getCurrentPosition() > 2000;
        }, 30000);
        assertTrue(service.isPlaying());
        assertEquals(R.drawable.ic_stop_white, shadowOf(button.getDrawable()).getCreatedFromResId());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The player's notification is looked up by id 1.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Spor FM live", shown.extras.getString(Notification.EXTRA_TEXT));
        // An importance above NONE means the channel is not blocked.
        assertTrue(notifications.getNotificationChannel(shown.getChannelId()).getImportance() > NotificationManager.IMPORTANCE_NONE);

        // A touch at the bottom of the ring is half way round it: 8 of the music stream's 15 steps.
        View ring = home.findViewById(R.id.seek_bar);
        // The DOWN and UP events at the same point make one tap, placed at the horizontal centre
        // and 20 px above the ring's bottom edge.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ring.getWidth() / 2f, ring.getHeight() - 20, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, ring.getWidth() / 2f, ring.getHeight() - 20, 0));
        assertEquals(8, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        // A second click on the same button stops playback and restores the play icon.
        button.performClick();
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.ic_play_white, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void radioStreamThatFailsShowsThePlayerError() throws Exception {
        Application app = app();
        HomeActivity home = AppHost.launch();
        MediaPlayerService service = openRadioTab(home);
        // The feed is stopped before play, so every playlist and segment request fails.
        feed.stop();

        home.findViewById(R.id.media_button).performClick();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        View error = home.findViewById(R.id.error_layout);
        // The error view becomes visible only after the player reports a failure, so the loop
        // idles 200 ms per round while waiting.
        AppHost.runUntil(() -> {
            AppHost.idleFor(200);
            return error.isShown();
        }, 30000);
        assertTrue(AppHost.texts(error).contains(app.getString(R.string.error_player)));
        assertFalse(home.findViewById(R.id.media_button).isShown());
        // On a player error the service stops itself as well as showing the error layout.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void radioDoesNotPlayWithoutAudioFocus() throws Exception {
        Application app = app();
        HomeActivity home = AppHost.launch();
        MediaPlayerService service = openRadioTab(home);
        // The shadow AudioManager answers the next focus request with a failure.
        shadowOf(app.getSystemService(AudioManager.class)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);

        home.findViewById(R.id.media_button).performClick();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        AppHost.idleFor(1000);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // A null player shows that the service gave up before creating one.
        assertNull(player(service));
        assertFalse(service.isPlaying());
    }

    @Test
    public void radioTabVisitedAgainKeepsOneSettingsObserverAndPlaysAfterTheScreenTurns() throws Exception {
        Application app = app();
        HomeActivity home = AppHost.launch();
        openRadioTab(home);
        home.findViewById(R.id.media_button).performClick();
        assertEquals(MediaPlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AppHost.idleFor(100);
        home.findViewById(R.id.navigation_home).performClick();
        home.findViewById(R.id.navigation_sporfm).performClick();
        AppHost.idleFor(100);
        // After leaving the radio tab and coming back, only one observer is registered on system
        // settings. The tab does not add a second one on each visit.
        assertEquals(1, shadowOf(home.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());

        // The screen turns while the radio is bound (the system rebuilds it through the controller
        // that launched it): the new screen's play button starts the radio again.
        ActivityController<HomeActivity> screen = ReflectionHelpers.getField(shadowOf(home), "controller");
        // Adding the land qualifier before configurationChange makes the activity rebuild as it
        // would after a rotation.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        HomeActivity turned = screen.get();
        turned.findViewById(R.id.navigation_sporfm).performClick();
        AppHost.idleFor(100);
        // Without this, getNextStartedService below would return the foreground service start
        // rather than the play request.
        shadowOf(app).clearStartedServices(); // the foreground services the radio tab started
        turned.findViewById(R.id.media_button).performClick();
        Intent play = shadowOf(app).getNextStartedService();
        // A null intent is mapped to a null class name, so a missing start fails as an assertion
        // mismatch.
        assertEquals(MediaPlayerService.class.getName(), play == null ? null : play.getComponent().getClassName());
    }

    @Test
    public void goingOutTabListsPlacesNearMeAndSearchesWithTheFilter() throws Exception {
        Application app = app();
        // The permission is granted before launch, so the going-out tab can request location
        // updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // launchHome returns the controller, which the end of the test needs for pause, stop and
        // destroy.
        ActivityController<HomeActivity> homeController = HomeJobsTest.launchHome();
        HomeActivity home = homeController.get();
        View container = home.findViewById(R.id.fragment_container);
        home.findViewById(R.id.navigation_eksodos).performClick();
        AppHost.idleFor(100);
        // A fix on Larnaca's seafront: the Larnaca cafe first, then the nearest place in Nicosia.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.9100);
        here.setLongitude(33.6300);
        // The simulated fix reaches the app's location listener, which then asks the feed for
        // places near this point.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        AppHost.runUntil(() -> AppHost.texts(container).contains("Seafront Cafe"), 30000);
        List<String> near = AppHost.texts(container);
        assertTrue(near.toString(), near.indexOf("Seafront Cafe") < near.indexOf("Napoli Pizza"));
        // The distance label of the nearest place, as the app formats the metres that the feed
        // computes.
        assertTrue(near.toString(), near.contains("819.76m"));
        // scrolled down, rows showing other places keep no chips of the places they showed before
        Map<String, List<String>> keywords = new HashMap<>();
        // Reads the same places.json the feed serves, relative to the working directory. Each
        // keywords string is split on ", " into the expected chip texts.
        for (JsonElement place : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/feed/data/places.json")), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("places")) {
            keywords.put(place.getAsJsonObject().get("name").getAsString(), Arrays.asList(place.getAsJsonObject().get("keywords").getAsString().split(", ")));
        }
        RecyclerView places = container.findViewById(R.id.list_recycler_view);
        // The list is scrolled eight times by 200 px. After each step, every bound place row must
        // show exactly its own place's keywords, so chips left from an earlier binding fail the
        // check.
        for (int step = 0; step < 8; step++) {
            places.scrollBy(0, 200);
            AppHost.idleFor(100);
            for (int c = 0; c < places.getChildCount(); c++) {
                RecyclerView.ViewHolder row = places.getChildViewHolder(places.getChildAt(c));
                if (row instanceof MyRecyclerViewHolder.EksodosRecyclerViewHolder) {
                    MyRecyclerViewHolder.EksodosRecyclerViewHolder place = (MyRecyclerViewHolder.EksodosRecyclerViewHolder) row;
                    assertEquals(place.name.getText().toString(), keywords.get(place.name.getText().toString()), AppHost.texts(place.tags));
                }
            }
        }

        home.findViewById(R.id.search_button).performClick();
        // peek leaves the intent queued; only its extras and the filter screen built from it are
        // needed here.
        Intent toFilter = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals("SEARCH_KEYWORDS_KEY", toFilter.getStringExtra("key"));
        EksodosFilterActivity filter = Robolectric.buildActivity(EksodosFilterActivity.class, toFilter).setup().get();
        View list = filter.findViewById(R.id.recyclerView);
        AppHost.runUntil(() -> AppHost.texts(list).contains("Nicosia"), 30000);
        // withText returns null when no view matches, so a missing "Nicosia" chip fails here with
        // a NullPointerException.
        withText(list, "Nicosia").performClick();
        ((SearchView) filter.findViewById(R.id.searchView)).setQuery("coffee", true);
        filter.findViewById(R.id.filter_search_button).performClick();
        assertTrue(filter.isFinishing());
        // The filter's result is handed back by hand because Robolectric does not route it.
        shadowOf(home).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppHost.runUntil(() -> AppHost.texts(container).contains("Old Town Coffee"), 30000);
        // The filtered results replace the nearby list instead of being added to it.
        assertFalse(AppHost.texts(container).contains("Seafront Cafe"));
        assertTrue(home.findViewById(R.id.filter_button).isShown());

        // leaving the app ends the screen's location updates
        homeController.pause().stop().destroy();
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void goingOutFilterRowHolderRecycledForAnotherRowShowsThatRowsKeywords() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = AppHost.launch();
        home.findViewById(R.id.navigation_eksodos).performClick();
        AppHost.idleFor(100);
        home.findViewById(R.id.search_button).performClick();
        EksodosFilterActivity filter = Robolectric.buildActivity(EksodosFilterActivity.class, shadowOf(home).peekNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = filter.findViewById(R.id.recyclerView);
        AppHost.runUntil(() -> list.getChildCount() > 0, 30000);
        // rows: the place title and keywords, then food's, then area's; a list longer than the
        // screen binds the holder of the place keywords to the area keywords, as scrolling does
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates a holder of the keywords row type directly, bypassing the RecyclerView's own
        // pool.
        MyRecyclerViewHolder.KeywordsViewHolder row = (MyRecyclerViewHolder.KeywordsViewHolder) adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        // Binding the same holder to row 1 and then row 5 imitates a recycled holder. Only row 5's
        // chips may remain.
        adapter.bindViewHolder(row, 5);
        List<String> chips = new ArrayList<>();
        for (int c = 0; c < row.chipGroup.getChildCount(); c++) {
            chips.add(((TextView) row.chipGroup.getChildAt(c)).getText().toString());
        }
        assertEquals(Arrays.asList("Nicosia", "Limassol", "Larnaca", "Paphos"), chips);
        // a tap on a chip selects its own keyword
        row.chipGroup.getChildAt(0).performClick();
        // The tap must change the selection of the item the holder is bound to now (5), not the
        // one it was first bound to (1).
        assertTrue(((KeywordsAdapter) adapter).getItems().get(5).getKeywords().get(0).isSelected());
        assertFalse(((KeywordsAdapter) adapter).getItems().get(1).getKeywords().get(0).isSelected());
    }

    /**
     * Taps the radio tab, runs the foreground service it starts, and gives the player service to the
     * binding the play button makes, as the system would.
     */
    private MediaPlayerService openRadioTab(HomeActivity home) {
        Application app = app();
        // The service is created here rather than by the system and kept in radio so @After can
        // destroy it.
        radio = Robolectric.buildService(MediaPlayerService.class).create();
        MediaPlayerService service = radio.get();
        // Makes any bindService call for MediaPlayerService connect to this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), service.onBind(null));
        home.findViewById(R.id.navigation_sporfm).performClick();
        // The first start recorded after the tab click must be the foreground service.
        Intent foreground = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), foreground.getComponent().getClassName());
        // Runs the foreground service the tab asked for, which Robolectric would otherwise only
        // record.
        Robolectric.buildService(ForegroundService.class, foreground).create().startCommand(0, 1);
        AppHost.idleFor(100);
        // The station name shows once the tab has loaded the radio feed.
        assertTrue(AppHost.texts(home.findViewById(R.id.fragment_container)).contains("Spor FM live"));
        return service;
    }

    private static ExoPlayer player(MediaPlayerService service) throws Exception {
        // Reads the service's private player by reflection. The result is null before play and
        // after focus was refused.
        Field field = MediaPlayerService.class.getDeclaredField("exoPlayer");
        field.setAccessible(true);
        return (ExoPlayer) field.get(service);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View withText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first in child order and returns the first match, or null when none
        // matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
