/*
 * Hosts five root fragments behind a bottom navigation bar, switched through FragNavController,
 * and runs the radio stream by starting and binding MediaPlayerService together with a companion
 * ForegroundService. Selecting the radio tab sets up what the radio needs: local broadcast
 * receivers for noisy-output and player-error events, a settings observer, and callbacks taken
 * from the visible RadioFragment. The service connection and the receivers then use those
 * callbacks to refresh the play button. While the activity is started, a Timer fetches live scores
 * at a fixed rate. At launch it also shows the notification consent dialog, replays stored topic
 * tags to OneSignal and acts on any push payload in the intent, and onDestroy releases the
 * binding, receivers, observer and both services.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.fragments.EksodosFragment;
import com.brametor.twentyfoursports.com.cy.fragments.HomeFragment;
import com.brametor.twentyfoursports.com.cy.fragments.RadioFragment;
import com.brametor.twentyfoursports.com.cy.fragments.RankingsFragment;
import com.brametor.twentyfoursports.com.cy.fragments.TVGuideFragment;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.LiveScoreWrapper;
import com.brametor.twentyfoursports.com.cy.models.Station;
import com.brametor.twentyfoursports.com.cy.services.ForegroundService;
import com.brametor.twentyfoursports.com.cy.services.MediaPlayerService;
import com.brametor.twentyfoursports.com.cy.utils.BottomNavigationHelper;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ncapdevi.fragnav.FragNavController;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * fragNavController is not declared here and is inherited from BaseActivity; the player-related
 * fields are declared at the end of the class.
 */
public class HomeActivity extends BaseActivity {

    private String TAG = "HomeActivity";


    private FragmentManager fragMan;

    /**
     * Kept from onCreate because the radio tab branch and initFirstFragment read it later; it is
     * null on a fresh start.
     */
    private Bundle savedInstanceState;
    /**
     * A new Timer is created in each onStart and cancelled in onStop, because a cancelled Timer
     * cannot schedule tasks again.
     */
    private Timer liveScoresTimer;
    private boolean radioServiceConnected = false;

    /**
     * Push payload read in onCreate from the intent's "notificationExtras" bundle; any of the
     * three may stay null.
     */
    private String message, title, articleID;

    private BottomNavigationView navigation;

    /**
     * Maps each menu item to a FragNavController tab index, and indices 0 to 4 follow the order in
     * which onCreate adds the root fragments. Any exception is swallowed and true is still
     * returned, so the bar marks the item as selected even when a step fails.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            try {

                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        fragNavController.switchTab(0);

                        break;
                    case R.id.navigation_tv_guide:
                        fragNavController.switchTab(1);

                        break;
                    case R.id.navigation_rankings:
                        fragNavController.switchTab(2);

                        break;
                    case R.id.navigation_sporfm:
                        // RadioFragment reads the AudioManager when the switch creates it.
                        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        fragNavController.switchTab(3);

                        // Called on every visit to the radio tab; if ForegroundService is already
                        // running, startService sends it another start request rather than
                        // creating a second instance.
                        createForegroundService();

                        // On a fresh start the station comes from the launch intent's
                        // "radioExtras". After recreation it comes from the saved bundle; the old
                        // activity's onDestroy released its binding, so this one starts unbound.
                        // If neither bundle is present, the station built in onCreate is kept.
                        if (savedInstanceState == null) {
                            Bundle radioExtras = getIntent().getBundleExtra("radioExtras");
                            if (radioExtras != null) {
                                station = (Station) radioExtras.get("station");
                            }
                        } else {
                            Bundle radioExtras = savedInstanceState.getBundle("radioExtras");
                            if (radioExtras != null) {
                                station = (Station) radioExtras.get("station");
                            }
                        }

                        // These receivers are registered on each visit to this tab and are
                        // unregistered together in onDestroy or after a player error.
                        LocalBroadcastManager.getInstance(context)
                                .registerReceiver(becomingNoisyReceiver, new IntentFilter(getString(R.string.becoming_noisy_key)));

                        LocalBroadcastManager.getInstance(context)
                                .registerReceiver(playerErrorReceiver, new IntentFilter(getString(R.string.player_error_key)));

                        // Observing Settings.System with descendants set to true reports any
                        // system setting change, volume included. The Handler is created here on
                        // the main thread, so onChange runs there. The one made on an earlier visit
                        // is removed first.
                        if (mSettingsContentObserver != null) {
                            context.getContentResolver().unregisterContentObserver(mSettingsContentObserver);
                        }
                        mSettingsContentObserver = new SettingsContentObserver(new Handler());
                        context.getContentResolver().registerContentObserver(
                                Settings.System.CONTENT_URI, true,
                                mSettingsContentObserver);


                        // Runs after switchTab(3) so that getCurrentFragment can return the
                        // RadioFragment; if it returns anything else, the callbacks are left as
                        // they were.
                        setAllRadioFragmentsCallbacks();
                        // Brings the icon in line with playback, which may still be running from
                        // an earlier visit.
                        reloadMediaButton();

                        break;
                    case R.id.navigation_eksodos:
                        fragNavController.switchTab(4);

                        break;
                }

            } catch (Exception e) {
            }

            return true;
        }

    };


    /**
     * The local binder hands over the service instance on connection. onServiceDisconnected only
     * clears the flag and leaves playerService set, so reloadMediaButton and the focus and resume
     * checks can still query that instance.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            playerService = binder.getService();
            serviceBound = true;

            reloadMediaButton();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };


    /**
     * Fired through the becoming_noisy_key action; only the play icon is refreshed here, from the
     * service's isPlaying.
     */
    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            reloadMediaButton();
        }
    };

    /**
     * Acts only when the radio callbacks have been set. It notifies the fragment, then tears down
     * the same things as onDestroy, so the next play press goes through playAudio and starts a
     * fresh service. An exception skips the remaining steps and only its message is logged.
     */
    private BroadcastReceiver playerErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (playerErrorCallback != null) {
                playerErrorCallback.onPlayerError();

                try {

                    if (serviceBound) {

                        if (serviceConnection != null) {
                            unbindService(serviceConnection);
                        }

                        if (playerService != null) {
                            playerService.stopSelf();
                        }

                        serviceBound = false;
                    }

                    LocalBroadcastManager.getInstance(context).unregisterReceiver(becomingNoisyReceiver);
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(playerErrorReceiver);
                    getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);

                    stopForegroundService();

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Refreshes the play icon on any focus change while the radio tab is showing, since playback
     * can change while the activity is not in front.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (playerService != null) {
            if (this.getCurrentFragment() != null) {
                if (this.getCurrentFragment() instanceof RadioFragment) {
                    reloadMediaButton();
                }
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Null until the radio tab has been selected once.
     */
    public AudioManager getAudioManager() {
        return audioManager;
    }


    /**
     * FragNavController must have its root fragments before initialize, so onCreate calls this
     * after setRootFragments. Selecting the home item afterwards fires the navigation listener,
     * which switches to tab 0 and highlights the item.
     */
    public void initFirstFragment() {
        try {
            if (fragNavController != null) {
                if (navigation != null) {
                    fragNavController.initialize(0, savedInstanceState);
                    navigation.setSelectedItemId(R.id.navigation_home);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Goes through the bar rather than FragNavController so that the listener runs its full radio
     * setup.
     */
    public void openRadioTab() {
        if (navigation != null) {
            navigation.setSelectedItemId(R.id.navigation_sporfm);
        }
    }

    public BottomNavigationView getNavigation() {
        return navigation;
    }

    /**
     * purge drops the cancelled tasks from the queue; the field keeps the dead Timer until the
     * next onStart replaces it.
     */
    private void destroyLiveScoreTimer() {
        if (liveScoresTimer != null) {
            liveScoresTimer.cancel();
            liveScoresTimer.purge();
        }
    }

    /**
     * With a delay of 0 the first fetch runs at once, then every Constants.LIVE_SCORE_HANDLER_TIME
     * milliseconds on the Timer's own thread, not the main thread. The URL is read from remote
     * config on each run, so a refreshed value takes effect on the next tick. The isFinishing
     * check skips fetches while the activity is closing.
     */
    private void initLiveScoreTimer() {

        liveScoresTimer = new Timer();
        liveScoresTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                if (!HomeActivity.this.isFinishing()) {
                    Log.d(TAG, "liveScoresTimer");
                    String url = Cache.getFirebaseRemoteConfig().getString("LIVE_SCORES_KEY");
                    new JsonFetcher<>(HomeActivity.this, "LIVE_SCORES_KEY", url, LiveScoreWrapper[].class, false).fetch(url);
                }
            }
        }, 0, Constants.LIVE_SCORE_HANDLER_TIME);
    }

    /**
     * Pairs with onStop, so live scores are polled only between start and stop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initLiveScoreTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        destroyLiveScoreTimer();
    }

    /**
     * The "radioExtras" bundle and its "station" key must stay in step with onRestoreInstanceState
     * and the radio tab branch of the navigation listener. The bound state is not saved: the
     * binding ends with this activity. putSerializable requires Station to be Serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        Bundle radioExtras = new Bundle();

        radioExtras.putSerializable("station", station);

        outState.putBundle("radioExtras", radioExtras);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Bundle radioExtras = savedInstanceState.getBundle("radioExtras");
        // Only the station is taken back: the activity that saved it released its binding in
        // onDestroy, so this one starts unbound.
        if (radioExtras != null) {
            station = (Station) radioExtras.get("station");
        }
    }

    /**
     * Callbacks are taken only when the current fragment is the RadioFragment, which must
     * implement all three interfaces or the casts throw. They stay set after the user leaves the
     * tab, so the receivers and the observer keep calling that fragment.
     */
    public void setAllRadioFragmentsCallbacks() {

        if (this.getCurrentFragment() != null) {
            if (this.getCurrentFragment() instanceof RadioFragment) {
                playerErrorCallback = ((OnPlayerErrorListenable) this.getCurrentFragment());
                playButtonIconCallback = ((OnSetPlayButtonIconListenable) this.getCurrentFragment());
                playerSettingsChangedCallback = ((OnSettingsContentListenable) this.getCurrentFragment());
            }
        }
    }


    /**
     * Toggles an already bound player, or starts a new one for the current station. The icon is
     * set before the command: pausing shows the play icon (true) and playing passes false,
     * matching reloadMediaButton. If nothing is bound and station is null, nothing happens.
     */
    public void playButtonClicked() {

        //check if service is active
        if (serviceBound && (playerService != null)) {

            if (playerService.isPlaying()) {

                if (playButtonIconCallback != null) {
                    playButtonIconCallback.OnSetPlayButtonIcon(true);
                }

                playerService.pauseMedia();

            } else {
                if (playButtonIconCallback != null) {
                    playButtonIconCallback.OnSetPlayButtonIcon(false);
                }

                playerService.playMedia();
            }


        } else {
            if (station != null) {
                playAudio(station);
            }
        }

    }

    /**
     * Returns the music stream's volume, or 0 before the radio tab has created the AudioManager.
     */
    public int getVolume() {

        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            return 0;
        }
    }

    /**
     * FLAG_SHOW_UI shows the system volume panel while the value is applied; before the radio tab
     * has created the AudioManager the call does nothing.
     */
    public void setVolumeOnAudioManager(int volume) {

        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        }
    }


    /**
     * startService keeps the service running on its own, so it can outlive the binding;
     * bindService then delivers the binder to serviceConnection. serviceBound turns true only when
     * onServiceConnected runs, so this check sees false until then.
     */
    private void playAudio(Station audio) {
        //Start and bind the player service only if it is not bound yet
        if (!serviceBound) {

            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            playerIntent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            playerIntent.putExtra("station", audio);

            this.startService(playerIntent);

            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        }
    }

    //Button listeners
    public interface OnSetPlayButtonIconListenable {
        /**
         * Receives true when playback is not running and false while it is, as reloadMediaButton
         * and playButtonClicked pass it.
         */
        void OnSetPlayButtonIcon(boolean toPlay);
    }

    public interface OnSettingsContentListenable {
        /**
         * Called on each change seen by SettingsContentObserver, with no detail of which setting
         * changed.
         */
        void OnChangeCalled();
    }

    public interface OnPlayerErrorListenable {
        /**
         * Called from playerErrorReceiver before the player service is torn down.
         */
        void onPlayerError();
    }

    /**
     * An inner class, so onChange reads the activity's playerSettingsChangedCallback as it stands
     * at the time of each change.
     */
    public class SettingsContentObserver extends ContentObserver {


        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        /**
         * selfChange is only logged; every change is forwarded, so the callback can also run for
         * settings other than volume.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            Log.d(TAG, "SelfChange " + selfChange);

            if (playerSettingsChangedCallback != null) {
                playerSettingsChangedCallback.OnChangeCalled();
            }

        }
    }


    /**
     * Counterpart of createForegroundService; stopService ends the service whatever action the
     * intent carries.
     */
    private void stopForegroundService() {

        Intent musicServiceIntent = new Intent(this, ForegroundService.class);
        musicServiceIntent.setAction(Constants.STOPFOREGROUND_ACTION);
        stopService(musicServiceIntent);
    }


    private void createForegroundService() {

        Intent musicServiceIntent = new Intent(this, ForegroundService.class);
        musicServiceIntent.setAction(Constants.STARTFOREGROUND_ACTION);
        startService(musicServiceIntent);
    }

    /**
     * Shows the play icon unless the service exists and reports playing. With no callback set, as
     * before the radio tab is opened, it does nothing.
     */
    public void reloadMediaButton() {
        if (playButtonIconCallback != null) {
            if (playerService != null && playerService.isPlaying()) {
                playButtonIconCallback.OnSetPlayButtonIcon(false);
            } else {
                playButtonIconCallback.OnSetPlayButtonIcon(true);
            }
        }
    }

    /**
     * Delegates to FragNavController, which tracks the fragment at the top of the current tab.
     */
    private Fragment getCurrentFragment() {
        return fragNavController.getCurrentFrag();
    }

    /**
     * Returns true on the first call after install or after app data is cleared, and false
     * afterwards, because that first call stores false under SECOND_TIME_KEY.
     */
    private boolean isSecondTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstTimePreference = prefs.getBoolean("SECOND_TIME_KEY", true);

        if (firstTimePreference) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("SECOND_TIME_KEY", false);
            editor.apply();
            return true;
        }

        return false;
    }

    /**
     * Same once-only pattern on its own key; showNotificationDialog uses it to replay the stored
     * tags a single time.
     */
    private boolean isOneSignalFirstTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean oneSignalFirstTimePreference = prefs.getBoolean("ONE_SIGNAL_FIRST_TIME_KEY", true);

        if (oneSignalFirstTimePreference) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("ONE_SIGNAL_FIRST_TIME_KEY", false);
            editor.apply();
            return true;
        }

        return false;
    }

    /**
     * Reads FIRST_TIME_KEY without changing it. Only the consent dialog's buttons set it to false,
     * so the dialog reappears on each launch until one of them is pressed.
     */
    private boolean isFirstTime() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstTimePreference = prefs.getBoolean("FIRST_TIME_KEY", true);
        if (firstTimePreference) {
            return true;
        }

        return false;
    }

    /**
     * An article id takes precedence over a text message. For article id 123 the cache key is
     * ARTICLE_DETAILS_KEY123 and the URL is the remote config value for ARTICLE_DETAILS_KEY with
     * 123 appended. The fetch is started before DetailSwipeActivity opens with that same key at
     * position 0.
     */
    private void handlePushNotifications() {

        if ((articleID != null) && articleID.length() > 0) {
            //Link notification
            String key = "ARTICLE_DETAILS_KEY" + articleID;
            String url = Cache.getFirebaseRemoteConfig().getString("ARTICLE_DETAILS_KEY") + articleID;
            new JsonFetcher<>(HomeActivity.this, key, url, GeneralArticleWrapper[].class, false).fetch(url);

            Intent detailIntent = new Intent(this, DetailSwipeActivity.class);
            detailIntent.putExtra("position", 0);
            detailIntent.putExtra("key", key);
            detailIntent.putExtra("singleArticleId", articleID);
            startActivity(detailIntent);

        } else {
            //Text notification
            if ((message != null) && message.length() > 0) {
                showTextNotificationDialog(message, title);
            }
        }
    }

    /**
     * Falls back to the app name when the title is null or empty.
     */
    private void showTextNotificationDialog(String msg, String title) {

        if (msg != null && msg.length() != 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            } else {
                builder.setTitle(getString(R.string.app_name));
            }

            builder.setMessage(msg);

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns the buttons only after show, so the styling has to come after it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    /**
     * Subscribes to all five OneSignal topics and stores the same choice under the five preference
     * keys that showNotificationDialog later replays.
     */
    private void registerTags() {

        OneSignal.sendTag("Sports", "true");
        OneSignal.sendTag("News", "true");
        OneSignal.sendTag("BreakingNews", "true");
        OneSignal.sendTag("Livescores", "true");
        OneSignal.sendTag("SPORFM", "true");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("sports_notifications", true);
        editor.putBoolean("news_notifications", true);
        editor.putBoolean("breaking_news_notifications", true);
        editor.putBoolean("livescore_notifications", true);
        editor.putBoolean("sporfm_notifications", true);
        editor.apply();
    }

    /**
     * Mirror of registerTags that turns every topic off, both in OneSignal and in the preferences.
     */
    private void unregisterTags() {
        OneSignal.sendTag("Sports", "false");
        OneSignal.sendTag("News", "false");
        OneSignal.sendTag("BreakingNews", "false");
        OneSignal.sendTag("Livescores", "false");
        OneSignal.sendTag("SPORFM", "false");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("sports_notifications", false);
        editor.putBoolean("news_notifications", false);
        editor.putBoolean("breaking_news_notifications", false);
        editor.putBoolean("livescore_notifications", false);
        editor.putBoolean("sporfm_notifications", false);
        editor.apply();
    }

    /**
     * Trace: on the first launch FIRST_TIME_KEY is true, so the dialog shows, and either button
     * writes the tags and clears the key. On the next launch the else branch runs, and because
     * ONE_SIGNAL_FIRST_TIME_KEY is still true, the five stored preferences are sent again as tags
     * and that key is cleared. From the third launch on, neither branch sends anything. A
     * preference that was never written counts as false.
     */
    private void showNotificationDialog() {

        if (isFirstTime()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.notification_dialog_title));
            builder.setMessage(getString(R.string.notification_dialog_message));

            builder.setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    registerTags();

                    // context is set in onPostCreate, which has run by the time a button can be
                    // pressed.
                    if (context != null) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("FIRST_TIME_KEY", false);
                        editor.apply();
                    }

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(getString(R.string.cancellation), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    unregisterTags();

                    if (context != null) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putBoolean("FIRST_TIME_KEY", false);
                        editor.apply();
                    }

                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            // Made non-cancelable so the dialog can only close through one of its two buttons,
            // both of which clear FIRST_TIME_KEY.
            dialog.setCancelable(false);
        } else {

            if (isOneSignalFirstTime()) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

                boolean sportsNotifications = prefs.getBoolean("sports_notifications", false);
                boolean newsNotifications = prefs.getBoolean("news_notifications", false);
                boolean breakingNewsNotifications = prefs.getBoolean("breaking_news_notifications", false);
                boolean livescoreNotifications = prefs.getBoolean("livescore_notifications", false);
                boolean sporfmNotifications = prefs.getBoolean("sporfm_notifications", false);

                if (sportsNotifications) {
                    OneSignal.sendTag("Sports", "true");
                } else {
                    OneSignal.sendTag("Sports", "false");
                }

                if (newsNotifications) {
                    OneSignal.sendTag("News", "true");
                } else {
                    OneSignal.sendTag("News", "false");
                }

                if (breakingNewsNotifications) {
                    OneSignal.sendTag("BreakingNews", "true");
                } else {
                    OneSignal.sendTag("BreakingNews", "false");
                }

                if (livescoreNotifications) {
                    OneSignal.sendTag("Livescores", "true");
                } else {
                    OneSignal.sendTag("Livescores", "false");
                }

                if (sporfmNotifications) {
                    OneSignal.sendTag("SPORFM", "true");
                } else {
                    OneSignal.sendTag("SPORFM", "false");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled here; every other result goes only to the
        // superclass.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            if (homeFragment != null) {
                homeFragment.setGoToEidiseisMou();
            }
        }
    }

    /**
     * The home root fragment created in onCreate, kept so onActivityResult can reach it.
     */
    private HomeFragment homeFragment;

    /**
     * Set in onPostCreate, so it is still null while onCreate runs.
     */
    private Context context;
    /**
     * Built in onCreate with the stream URL from remote config; the radio tab may replace it with
     * a saved or launch-intent station.
     */
    private Station station;


    /**
     * Order matters here. FragNavController and the bar listener must exist before
     * initFirstFragment, and the root fragments are added in tab-index order 0 to 4 to match the
     * listener. The notification dialog and push handling run after the first tab is set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        this.savedInstanceState = savedInstanceState;

        Utils.forceUpdate(this);

        Intent homeIntent = getIntent();

        Bundle notificationExtras = homeIntent.getBundleExtra("notificationExtras");
        if (notificationExtras != null) {
            message = notificationExtras.getString("message");
            title = notificationExtras.getString("title");
            articleID = notificationExtras.getString("article_id");
        }


        fragMan = getSupportFragmentManager();
        fragNavController = new FragNavController(fragMan, R.id.fragment_container);

        navigation = findViewById(R.id.navigation_menu);
        BottomNavigationHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        String radioTitle = getString(R.string.toolbar_sporfm_str);
        String stream = Cache.getFirebaseRemoteConfig().getString("SPORFM_RADIO_KEY");

        station = new Station();
        station.setColorId(R.color.colorPrimary);
        station.setName(radioTitle);
        station.setStream(stream);
        station.setHasVideo(false);
        station.setNotificationImageId(R.drawable.spor_radio_notification);
        station.setType(Station.StreamType.HLS);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment = HomeFragment.newInstance("HOME_KEY"));
        fragments.add(TVGuideFragment.newInstance("TV_GUIDE_KEY"));
        fragments.add(RankingsFragment.newInstance("VATHMOLOGIES_KEY"));
        fragments.add(RadioFragment.newInstance("SPORFM_KEY", radioTitle, station));
        fragments.add(EksodosFragment.newInstance("EKSODOS_KEY"));
        fragNavController.setRootFragments(fragments);

        initFirstFragment();

        showNotificationDialog();
        handlePushNotifications();

        Utils.applySystemBarInsetsAsMarginTop(findViewById(R.id.fragment_container));

    }

    /**
     * Same refresh as onWindowFocusChanged, covering a return to the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (playerService != null) {
            if (this.getCurrentFragment() != null) {
                if (this.getCurrentFragment() instanceof RadioFragment) {
                    reloadMediaButton();
                }
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        context = this;
    }

    /**
     * Set by the first back press at a root fragment and cleared 2000 ms later on the main thread.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Back first closes the home drawer, then pops within a tab's stack, and only at a root
     * fragment asks for a second press. Trace: a press at 0 ms shows the toast and sets the flag;
     * a press at 1500 ms calls super and leaves; a press at 2500 ms finds the flag cleared and
     * shows the toast again.
     */
    @Override
    public void onBackPressed() {

        if (fragNavController.getCurrentFrag() instanceof HomeFragment && ((HomeFragment) fragNavController.getCurrentFrag()).isDrawerOpen()) {

            ((HomeFragment) fragNavController.getCurrentFrag()).closeDrawer();

        } else if (fragNavController.isRootFragment()) {

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.double_back_to_exit_message), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        } else {
            try {
                fragNavController.popFragment();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Releases everything the radio tab set up. All the steps share one try block, so an exception
     * in one step skips the steps after it and only its message is logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {

            if (serviceBound) {

                if (serviceConnection != null) {
                    unbindService(serviceConnection);
                }

                if (playerService != null) {
                    playerService.stopSelf();
                }

                serviceBound = false;
            }

            LocalBroadcastManager.getInstance(this).unregisterReceiver(becomingNoisyReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playerErrorReceiver);
            getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);

            stopForegroundService();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Created on the first visit to the radio tab.
     */
    private AudioManager audioManager;
    /**
     * Set by serviceConnection on connect; neither disconnect nor teardown clears it.
     */
    private MediaPlayerService playerService;
    /**
     * True only between onServiceConnected and an unbind in onDestroy, in the error receiver, or
     * in onServiceDisconnected.
     */
    boolean serviceBound = false;

    /**
     * The three callbacks are set together by setAllRadioFragmentsCallbacks and stay null until
     * the radio tab is shown.
     */
    private OnPlayerErrorListenable playerErrorCallback;

    private OnSetPlayButtonIconListenable playButtonIconCallback;

    private OnSettingsContentListenable playerSettingsChangedCallback;

    /**
     * Replaced on each visit to the radio tab, after the previous observer has been unregistered.
     */
    private SettingsContentObserver mSettingsContentObserver;


}
