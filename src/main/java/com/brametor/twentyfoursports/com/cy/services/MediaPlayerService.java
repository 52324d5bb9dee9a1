/*
 * Plays one station's HLS stream with ExoPlayer and mirrors its state in a media-style
 * notification. onStartCommand either handles a play or pause action sent by the notification
 * button, or reads a Station extra, requests audio focus and builds a player that starts at once.
 * playMedia and pauseMedia toggle playWhenReady, register or unregister the becoming-noisy
 * receiver and repost the notification, whose one button flips between play and pause according to
 * isPlaying. Player errors and unplugged headphones reach the app as local broadcasts; onDestroy
 * pauses and releases the player, gives up focus and cancels the notification.
 */
package com.brametor.twentyfoursports.com.cy.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.models.Station;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

public class MediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = MediaPlayerService.class.getSimpleName();
    /**
     * Stays null until a station with a non-empty stream arrives; isPlaying and playMedia check
     * for that.
     */
    private ExoPlayer exoPlayer;
    private final IBinder iBinder = new LocalBinder();
    private MediaPlayerService player;
    private AudioManager audioManager;
    /**
     * A fixed id, so each showNotification replaces the same notification and dismissNotification
     * cancels it.
     */
    private static final int NOTIFICATION_ID = 1;
    private int resumePosition;
    /**
     * Set from the start intent's "station" extra; showNotification posts nothing while it is
     * null.
     */
    private Station station;

    /**
     * These travel in the notification button intents back into onStartCommand, where handleIntent
     * compares them ignoring case.
     */
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_PAUSE = "action_pause";
    private static final String PLAYER_CHANNEL_ID = "com.brametor.twentyfoursports.com.cy.playerChannelId";

    boolean serviceBound;

    /**
     * playMedia registers the receiver and pauseMedia unregisters it.
     */
    private final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final BecomingNoisyReceiver noisyAudioStreamReceiver = new BecomingNoisyReceiver();

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        // Permanent loss pauses and a regain resumes; transient losses, with or without ducking,
        // are only logged and leave playback unchanged.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS " + focusChange);
                pauseMedia();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT " + focusChange);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d(TAG, "onAudioFocusChange AUDIOFOCUS_GAIN " + focusChange);
                playMedia();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK " + focusChange);
                break;
            default:
                Log.d(TAG, "onAudioFocusChange DEFAULT " + focusChange);
                break;
        }
    }

    private boolean requestAudioFocus() {
        Log.d(TAG, "requestAudioFocus");
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Asks for permanent focus on the music stream with this service as listener, so later
        // changes reach onAudioFocusChange. The manager is kept for removeAudioFocus.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean removeAudioFocus() {
        Log.d(TAG, "removeAudioFocus");
        try {
            // audioManager is still null if focus was never requested, as when the start intent
            // had no extras; the catch then returns false.
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                    audioManager.abandonAudioFocus(this);
        }
        catch(Exception ex){
            Log.d(TAG, ex.getMessage());
        }
        return false;
    }

    public boolean isPlaying() {
        if (exoPlayer != null) {
            // This reports the requested state, so it stays true while the stream is still
            // buffering.
            return exoPlayer.getPlayWhenReady();
        }
        return false;
    }

    public void playMedia() {
        // Without a player nothing happens, so an action that arrives before a stream is set up is
        // ignored.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
            registerReceiver(noisyAudioStreamReceiver, intentFilter);

            // The repost shows the pause button, since isPlaying now returns true.
            showNotification();
        }

    }

    public void pauseMedia() {
        // Exceptions are swallowed, including a null player or unregistering a receiver that is
        // not registered, so a second call or a call before playback started returns quietly.
        try {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
            unregisterReceiver(noisyAudioStreamReceiver);

            showNotification();
        } catch (Exception e) {

        }
    }

    private void initializeExoPlayer() {
            // Each call builds a new player. setMimeType and the HlsMediaSource make the stream
            // URI load as an HLS playlist whatever its extension.
            exoPlayer = new ExoPlayer.Builder(this).build();
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(station.getStream())
                    .setMimeType(MimeTypes.APPLICATION_M3U8)
                    .build();

            HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(new DefaultDataSource.Factory(this))
                    .createMediaSource(mediaItem);

            // A stream that fails to load or play is reported to HomeActivity's player error receiver.
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getString(R.string.player_error_key)));
                }
            });
            exoPlayer.setMediaSource(hlsMediaSource);
            // prepare starts loading, and playMedia sets playWhenReady so playback begins once
            // enough is buffered.
            exoPlayer.prepare();
            playMedia();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get the LocalBinder and call getService to reach playMedia, pauseMedia and
        // isPlaying directly.
        return iBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // Button intents carry an action and no station, so they are handled here and return
            // before the station or player is touched.
            if (handleIntent(intent)) {
                return super.onStartCommand(intent, flags, startId);
            }

            //get station from intent extras
            station = (Station) intent.getExtras().get("station");

            //request audio focus
            if (requestAudioFocus() == false) {
                //if we didn't get audio focus, stop
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }


            // A null or empty stream URL stops the service instead of building a player.
            if (station != null && station.getStream() != null && !station.getStream().isEmpty()) {
                //attempt to initialize audio first
                initializeExoPlayer();
                //show play/stop notification
                showNotification();
            } else {
                stopSelf();
            }
        } catch (NullPointerException e) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // pauseMedia runs first so the noisy receiver is unregistered before the player is
        // released; the player is null if no valid station ever arrived.
        if (exoPlayer != null) {
            pauseMedia();
            exoPlayer.stop();
            exoPlayer.release();
        }
        // This runs even without a player; removeAudioFocus catches the failure if focus was never
        // requested.
        removeAudioFocus();
        dismissNotification();
    }

    private boolean handleIntent( Intent intent ) {
        // Returning false sends the intent to station handling; a restart with a null intent ends
        // there in the caught NullPointerException and stopSelf.
        if( intent == null || intent.getAction() == null
                ) return false;

        String action = intent.getAction();
        if( action.equalsIgnoreCase( ACTION_PLAY ) ) {
            playMedia();
            return true;
        }
        else if( action.equalsIgnoreCase( ACTION_PAUSE ) ) {
            pauseMedia();
            return true;
        }
        // Unknown actions also fall through to station handling.
        return false;
    }

    private Notification.Action generateAction( int icon, String title, String intentAction ) {
        Intent intent = new Intent( getApplicationContext(), MediaPlayerService.class );
        intent.setAction( intentAction );
        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Both buttons use request code 1 with FLAG_UPDATE_CURRENT, but their intents differ
            // by action, so play and pause get separate PendingIntents.
            pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Both call sites pass an empty title, so the button shows only its icon.
        return new Notification.Action.Builder( icon, title, pendingIntent ).build();
    }

    private void dismissNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel( NOTIFICATION_ID );

    }

    private void showNotification() {
        if (station != null) {
            Notification.Builder builder;
            Notification.MediaStyle style = new Notification.MediaStyle();
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int intentFlags = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                intentFlags = PendingIntent.FLAG_IMMUTABLE;
            }
            // The request code comes from the current time, so each repost gets a new
            // PendingIntent; SINGLE_TOP reuses HomeActivity if it is already on top.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, intentFlags);
            // From API 26 a notification needs a channel. The player has its own: the one
            // ForegroundService registers has IMPORTANCE_NONE, which hides its notifications.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(PLAYER_CHANNEL_ID, station.getName(), NotificationManager.IMPORTANCE_LOW));

                // Creating a channel that already exists only updates it, here renaming it to the
                // current station.
                builder = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.ic_play_white)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), station.getNotificationImageId()))
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(station.getName())
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setChannelId(PLAYER_CHANNEL_ID)
                        .setStyle(style);
            } else {
                builder = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.ic_play_white)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), station.getNotificationImageId()))
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(station.getName())
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setStyle(style);
            }


            // Only one action is shown: play while paused, or the stop icon sending ACTION_PAUSE
            // while playing.
            if (isPlaying() == false) {
                builder.addAction(generateAction(R.drawable.ic_play_white, "", ACTION_PLAY ));
            } else {
                builder.addAction(generateAction(R.drawable.ic_stop_white, "", ACTION_PAUSE ));
            }
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());

        }
    }

    private class BecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Playback is paused first, then a local broadcast named by a string resource tells
            // in-app receivers that it stopped.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                pauseMedia();
                Intent becomingNoisyIntent = new Intent(getString(R.string.becoming_noisy_key)); //get key from string resource
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(becomingNoisyIntent);
            }
        }
    }
}
