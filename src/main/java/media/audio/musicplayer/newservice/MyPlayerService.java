/*
 * Plays a shared static song list through one static MediaPlayerWrapper as an Android foreground
 * service, and mirrors playback into a MediaSessionCompat and a custom notification whose buttons
 * broadcast actions back to an in-service receiver. onCreate builds the session and audio-focus
 * listener, then the player. onStartCommand resolves the song index, runs the requested action,
 * starts the polling ProgressTask and posts the current song on EventBus. Track changes go
 * player.setSong, player.play, playSong (notification, shared current song, event), then
 * updateMetadata. ProgressTask checks the position every half second, advances near the end of a
 * track and posts duration and position; the close action tears everything down.
 */
package media.audio.musicplayer.newservice;

import events.MessageEvent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import org.greenrobot.eventbus.EventBus;

import player.MediaPlayerWrapper;

import app.ringtone.RingtoneUtils2;

import utils.DurationFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;

public class MyPlayerService extends Service {

    /**
     * Static, so the receiver, session callback and ProgressTask all reach the same wrapper; it is
     * null until onCreate runs.
     */
    public static MediaPlayerWrapper player;

    /**
     * Assigned in initMediaSession; a request or abandon made before then passes null.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public NotificationManager notificationManager;
    public NotificationChannel notificationChannel;
    public RemoteViews bigNotificationView;
    public RemoteViews smallNotificationView;
    /**
     * Built by showNotification; togglePlayPause and the close action use this and both
     * RemoteViews, so they need showNotification to have run first.
     */
    public Notification notification;
    public IntentFilter notificationFilter;

    public String logTag = "jjjjjjjjjj";
    /**
     * Static index into songList, set by onStartCommand, moved by playNext and playPrevious, and
     * read by playSong and ProgressTask.
     */
    public static int currentIndex;

    /**
     * The service only reads this list; when it is empty, playNext and playPrevious do nothing and
     * onStartCommand returns early.
     */
    public static ArrayList<Song> songList = new ArrayList<>();
    /**
     * True after a focus loss pauses playback, false after togglePlayPause pauses; a focus gain
     * resumes only while it is true.
     */
    public static boolean resumeOnFocus = true;
    /**
     * At most one task is started, because onStartCommand creates one only while this is null;
     * close and onDestroy cancel it and null it.
     */
    public ProgressTask progressTask;

    /**
     * Registered by showNotification for the six actions in its filter; each branch below runs on
     * the main thread.
     */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            char c;
            // Each hash bucket is confirmed with equals, so an unknown action, or one that shares
            // a hash, leaves c at 65535 and matches no branch. Example: "action next" sets c to 0,
            // which calls playNext.
            switch (action.hashCode()) {
                case -1246494035:
                    if (action.equals("action click notification")) {
                        c = 4;
                        break;
                    }
                    c = 65535;
                    break;
                case -734232809:
                    if (action.equals("seek to seerBar")) {
                        c = 5;
                        break;
                    }
                    c = 65535;
                    break;
                case 32141198:
                    if (action.equals("action close")) {
                        c = 3;
                        break;
                    }
                    c = 65535;
                    break;
                case 1525378717:
                    if (action.equals("action next")) {
                        c = 0;
                        break;
                    }
                    c = 65535;
                    break;
                case 1525444318:
                    if (action.equals("action play")) {
                        c = 1;
                        break;
                    }
                    c = 65535;
                    break;
                case 1669183905:
                    if (action.equals("action previous")) {
                        c = 2;
                        break;
                    }
                    c = 65535;
                    break;
                default:
                    c = 65535;
                    break;
            }
            if (c == 0) {
                playNext();
            } else if (c == 1) {
                togglePlayPause();
            } else if (c == 2) {
                playPrevious();
            } else if (c == 3) {
                // Setting isClosed makes the next onStartCommand without a next, previous or
                // listclick extra reload and play the current song. Any exception here skips the
                // remaining teardown steps.
                try {
                    DurationFormatter.isClosed = true;
                    try {
                        player.pause();
                        player.release();
                    } catch (Exception e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onDestroy: ");
                        sb.append(e);
                    }
                    if (progressTask != null) {
                        progressTask.cancel(true);
                        progressTask = null;
                    }
                    // Tells EventBus subscribers the notification was closed before the session
                    // and notification go away.
                    EventBus.getDefault().post(new MessageEvent("close notification", ""));
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    audioManager.abandonAudioFocus(audioFocusListener);
                    mediaSession.release();
                    stopForeground(true);
                    stopSelf();
                    notificationManager.cancel(10000);
                    if (Build.VERSION.SDK_INT >= 26) {
                        notification.getChannelId();
                        notificationManager.deleteNotificationChannel("10000");
                    }
                    notificationManager.cancelAll();
                    // After this the notification buttons stop reaching the service until
                    // showNotification registers the receiver again.
                    unregisterReceiver(notificationReceiver);
                } catch (Exception e2) {
                    String str = logTag;
                    e2.getMessage();
                }
            } else if (c == 4) {
                // Opening the app from the notification also sets RingtoneUtils2.isRingtoneSet,
                // then starts MainActivity from the service's application context.
                RingtoneUtils2.isRingtoneSet = true;
                Context applicationContext = getApplicationContext();
                Intent intent2 = new Intent(applicationContext, MainActivity.class);
                intent2.setFlags(335544320);
                startActivity(intent2);
            } else if (c == 5) {
                // The seek target arrives as a string extra keyed by the action name itself, in
                // milliseconds for MediaPlayer.seekTo; a missing or non-numeric extra makes
                // parseInt throw.
                int position = Integer.parseInt(intent.getStringExtra(intent.getAction()));
                // Locks on the wrapper's context object, so the seek cannot interleave with other
                // code holding the same lock.
                synchronized (player.context) {
                    MediaPlayer mediaPlayer = player.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(position);
                    }
                }
            }
        }
    };
    /**
     * Created by initMediaSession, which releases and replaces any earlier session; also released
     * by close and onDestroy.
     */
    public MediaSessionCompat mediaSession;


    /**
     * Handles transport controls arriving from media buttons and session controllers; play and
     * pause first publish the new state, then toggle only when the player is not already in that
     * state, so a repeated play never pauses.
     */
    public MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onCommand(String str, Bundle bundle, ResultReceiver resultReceiver) {
        }

        @Override
        public void onPause() {
            // State 2 is published before pausing, matching what togglePlayPause publishes on its
            // pause path.
            updatePlaybackState(2);
            if (player.isPlaying()) togglePlayPause();
            // Leaves the foreground state but keeps the notification shown.
            stopForeground(false);
        }

        @Override
        public void onPlay() {
            boolean granted = false;
            // Playback starts only when requestAudioFocus returns 1; any other result leaves the
            // session and player untouched.
            if (((AudioManager) getSystemService("audio")).requestAudioFocus(audioFocusListener, 3, 1) == 1) {
                granted = true;
            }
            if (granted) {
                mediaSession.setActive(true);
                updatePlaybackState(3);
                if (!player.isPlaying()) togglePlayPause();
            }
        }

        // Ignored: sessions cannot start a song by media id.
        @Override
        public void onPlayFromMediaId(String str, Bundle bundle) {
        }

        // Ignored: seeking arrives only through the receiver's "seek to seerBar" action.
        @Override
        public void onSeekTo(long j) {
        }

        @Override
        public void onSkipToNext() {
            // Activates the session and reports state 3 before changing track, whatever the
            // player's state was.
            mediaSession.setActive(true);
            updatePlaybackState(3);
            playNext();
        }

        @Override
        public void onSkipToPrevious() {
            mediaSession.setActive(true);
            updatePlaybackState(3);
            playPrevious();
        }
    };


    /**
     * Releases any earlier session and abandons focus held by the previous listener, then builds a
     * session tied to MediaButtonReceiver with the click broadcast as its PendingIntent, sets its
     * initial state, creates a fresh focus listener and requests focus with it.
     */
    public void initMediaSession() {
        MediaSessionCompat oldSession = this.mediaSession;
        if (oldSession != null) {
            oldSession.release();
            ((AudioManager) getSystemService("audio")).abandonAudioFocus(audioFocusListener);
        }

        Intent clickIntent = new Intent("action click notification");
        PendingIntent sessionIntent = PendingIntent.getBroadcast(getApplicationContext(), 157, clickIntent, PendingIntent.FLAG_IMMUTABLE);

        this.mediaSession = new MediaSessionCompat(this, "PlayerService",
                new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()), sessionIntent);
        // Without these flags the session would not receive media button and transport control
        // callbacks on older platforms.
        this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        MediaSessionCompat.Callback callback = this.sessionCallback;


        mediaSessionCompat.setCallback(callback, null);
        MediaSessionCompat session = this.mediaSession;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Publishes a paused state at position 0 with speed 0 before any song is loaded.
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 0, elapsedRealtime).setActions(560).build();
        session.setPlaybackState(playbackState);
        // Read the state back through the session's controller
        // Reads the state back through the controller's extra binder when it is available, and
        // otherwise from the framework controller; if both give null, b stays null and the next
        // check throws.
        PlaybackStateCompat b = this.mediaSession.getController().getPlaybackState();
        // Because the state was just set to paused, the read-back normally reaches the else
        // branch, so the session ends up reporting playing at speed 1 from position 0.
        if (b.getState() == PlaybackStateCompat.STATE_PLAYING) {
            MediaSessionCompat session2 = this.mediaSession;
            long elapsedRealtime2 = SystemClock.elapsedRealtime();
            PlaybackStateCompat playbackState2 = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 0, elapsedRealtime2).setActions(560).build();
            session2.setPlaybackState(playbackState2);
        } else {
            MediaSessionCompat session3 = this.mediaSession;
            long elapsedRealtime3 = SystemClock.elapsedRealtime();
            PlaybackStateCompat playbackState3 = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1.0F, elapsedRealtime3).setActions(560).build();
            session3.setPlaybackState(playbackState3);
        }

        // Replaces the field only after the old session's abandon call above used the previous
        // listener.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Gain restores full volume and resumes if resumeOnFocus is set; a duckable loss
                // lowers volume to 0.3; a transient or full loss pauses if playing and sets
                // resumeOnFocus. Example: a call takes focus transiently, playback pauses, then
                // the gain resumes it at volume 1.0.
                if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && player.isPlaying()) {
                                togglePlayPause();
                                resumeOnFocus = true;
                                return;
                            }
                            return;
                        }
                        if (player.isPlaying()) {
                            togglePlayPause();
                            resumeOnFocus = true;
                            return;
                        }
                        return;
                    } else if (player != null) {
                        // Lower the volume while another app briefly holds focus
                        try {
                            MediaPlayer mediaPlayer = player.mediaPlayer;
                            if (mediaPlayer != null) {
                                // Volume returns to 1.0 only through the gain branch while
                                // resumeOnFocus is set.
                                mediaPlayer.setVolume(0.3F, 0.3F);
                            }
                        } catch (Exception e) {
                        }
                        return;
                    } else {
                        return;
                    }
                } else if (player != null && resumeOnFocus) {
                    // On focus gain playback resumes only if resumeOnFocus is set; a user pause
                    // clears it.
                    if (!player.isPlaying()) {
                        togglePlayPause();
                    }
                    try {
                        MediaPlayer mediaPlayer = player.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(1.0F, 1.0F);
                        }
                    } catch (Exception e) {
                    }
                    return;
                } else {
                    return;
                }
            }
        };
        ((AudioManager) getSystemService("audio")).requestAudioFocus(audioFocusListener, 3, 1);
    }


    /**
     * With the "replay song" setting present the index stays put and the current song restarts;
     * otherwise a shuffle setting picks a random index, else the index moves forward and wraps.
     * Example: three songs, index 2 goes to 0; index 0 goes to 1.
     */
    public void playNext() {
        if (songList.size() != 0) {
            String replaySetting = DurationFormatter.getSetting(getApplicationContext(), "replay song");
            String randomKey = "save random song";
            if (replaySetting == null) {
                if (DurationFormatter.getSetting(this, randomKey) != null) {
                    Random random = new Random();
                    int nextIndex;
                    // Pick a different song than the current one, if there is another
                    do {
                        nextIndex = random.nextInt(songList.size());
                    } while (nextIndex == currentIndex && songList.size() > 1);
                    currentIndex = nextIndex;
                } else if (currentIndex != songList.size() - 1) {
                    int i = currentIndex;
                    // An index below -1 restarts at 0.
                    if (i >= -1) {
                        currentIndex = i + 1;
                    } else {
                        currentIndex = 0;
                    }
                } else {
                    currentIndex = 0;
                }
                // Clamps an index left past the end, for example by a list that has shrunk.
                if (currentIndex > songList.size() - 1) {
                    currentIndex = 0;
                }
            }
            // Order matters: the wrapper gets the song and starts, then playSong refreshes the
            // notification and events, then the session gets its metadata.
            Song song = songList.get(currentIndex);
            player.setSong(song);
            player.play();
            playSong(song);
            updateMetadata(song);
        }
    }


    /**
     * Requests focus only when about to play. Pausing clears resumeOnFocus so a later focus gain
     * does not restart music the user paused. Both notification views swap their play icon, and
     * the startForeground call reposts the notification under id 10000 so the new icon appears.
     */
    public void togglePlayPause() {
        if (!player.isPlaying()) ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (player.isPlaying()) {
            player.pause();
            resumeOnFocus = false;
            updatePlaybackState(2);
            EventBus.getDefault().post(new MessageEvent("pause song", ""));
            bigNotificationView.setImageViewResource(R.id.bn_play, R.drawable.ic_play);
            smallNotificationView.setImageViewResource(R.id.sn_play, R.drawable.ic_play);
        } else {
            updatePlaybackState(3);
            EventBus.getDefault().post(new MessageEvent("play song", ""));
            bigNotificationView.setImageViewResource(R.id.bn_play, R.drawable.ic_pause);
            smallNotificationView.setImageViewResource(R.id.sn_play, R.drawable.ic_pause);

            // The playing state, event and icons are published before playback actually starts.
            player.play();
        }
        startForeground(10000, this.notification);
    }


    /**
     * Ignores the replay and shuffle settings and always steps back one, wrapping. Example: four
     * songs, index 0 goes to 3.
     */
    public void playPrevious() {
        if (songList.size() != 0) {
            int i = currentIndex;
            if (i == 0) {
                currentIndex = songList.size() - 1;
            } else {
                currentIndex = i - 1;
            }

            Song song = songList.get(currentIndex);
            player.setSong(song);
            player.play();
            playSong(song);
            updateMetadata(song);
        }
    }

    /**
     * Reads embedded art from the song's path; a failing read leaves the bytes null, and the
     * metadata then goes out without art. Artist, album, title and duration (as long) are always
     * set, and the session is activated afterwards.
     */
    public void updateMetadata(Song song) {
        String path = song.getSongPath();
        byte[] byte0 = null;
        Context context = getApplicationContext();
        MediaMetadataRetriever md = new MediaMetadataRetriever();
        try {
            md.setDataSource(context, Uri.parse(path));
            byte0 = md.getEmbeddedPicture();
        } catch (Exception e) {
        }
        if (byte0 != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeByteArray(byte0, 0, byte0.length, options);
            MediaSessionCompat mediaSessionCompat = this.mediaSession;
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(byte0, 0, byte0.length, options);
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
            builder.putString("android.media.metadata.ARTIST", song.getArtistName());
            builder.putString("android.media.metadata.ALBUM", song.getAlbumName());
            builder.putString("android.media.metadata.TITLE", song.getSongTitle());
            builder.putLong("android.media.metadata.DURATION", (long) song.getSongDuration());
            builder.putBitmap("android.media.metadata.ALBUM_ART", decodeByteArray);
            MediaMetadataCompat build = builder.build();
            mediaSessionCompat.setMetadata(build);
        } else {
            MediaSessionCompat mediaSessionCompat2 = this.mediaSession;
            MediaMetadataCompat.Builder builder2 = new MediaMetadataCompat.Builder();
            builder2.putString("android.media.metadata.ARTIST", song.getArtistName());
            builder2.putString("android.media.metadata.ALBUM", song.getAlbumName());
            builder2.putString("android.media.metadata.TITLE", song.getSongTitle());
            builder2.putLong("android.media.metadata.DURATION", (long) song.getSongDuration());
            MediaMetadataCompat build2 = builder2.build();
            mediaSessionCompat2.setMetadata(build2);
        }
        this.mediaSession.setActive(true);
    }


    public void updatePlaybackState(int state) {
        // Chooses one action mask while playing and another in every other state.
        long actions = state == PlaybackStateCompat.STATE_PLAYING ? 562 : 564;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        MediaSessionCompat mediaSessionCompat = this.mediaSession;
        // Position is reported unknown and speed 0, stamped with the current elapsed realtime.
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder().setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0, elapsedRealtime).setActions(actions).build();
        mediaSessionCompat.setPlaybackState(playbackState);
    }

    /**
     * Rebuilds both notification layouts on every call with the song's title, artist and art (or
     * the disc drawable), always with the pause icon, then wires the buttons, registers the
     * receiver and starts the foreground notification. Titles and artists must be non-null, since
     * toString is called on them.
     */
    public void showNotification(Context context, Song song) {
        Bitmap bitmap;
        this.smallNotificationView = new RemoteViews(getPackageName(), R.layout.small_notification_layout);
        this.bigNotificationView = new RemoteViews(getPackageName(), R.layout.big_notification_layout);
        this.smallNotificationView.setTextViewText(R.id.sn_name, song.getSongTitle().toString());
        this.smallNotificationView.setTextViewText(R.id.sn_artist, song.getArtistName().toString());
        this.smallNotificationView.setImageViewResource(R.id.sn_play, R.drawable.ic_pause);
        this.bigNotificationView.setTextViewText(R.id.bn_name, song.getSongTitle().toString());
        this.bigNotificationView.setTextViewText(R.id.bn_artist, song.getArtistName().toString());
        this.bigNotificationView.setImageViewResource(R.id.bn_play, R.drawable.ic_pause);
        String path = song.getSongPath();
        byte[] byte0 = null;
        Context context2 = getApplicationContext();
        MediaMetadataRetriever md = new MediaMetadataRetriever();
        try {
            md.setDataSource(context2, Uri.parse(path));
            byte0 = md.getEmbeddedPicture();
        } catch (Exception e) {
        }
        if (byte0 != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeByteArray(byte0, 0, byte0.length, options);
            this.bigNotificationView.setImageViewBitmap(R.id.bn_avtar, bitmap);
            this.smallNotificationView.setImageViewBitmap(R.id.sn_avtar, bitmap);
        } else {
            this.bigNotificationView.setImageViewResource(R.id.bn_avtar, R.drawable.disc);
            this.smallNotificationView.setImageViewResource(R.id.sn_avtar, R.drawable.disc);
        }
        // All four broadcasts share request code 157 but carry different actions, so the platform
        // keeps them as distinct PendingIntents.
        PendingIntent next = PendingIntent.getBroadcast(context, 157, new Intent("action next"), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent prev = PendingIntent.getBroadcast(context, 157, new Intent("action previous"), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent play = PendingIntent.getBroadcast(context, 157, new Intent("action play"), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent close = PendingIntent.getBroadcast(context, 157, new Intent("action close"), PendingIntent.FLAG_IMMUTABLE);
        // Tapping the notification body opens MainActivity directly with a boolean extra rather
        // than broadcasting the click action.
        PendingIntent clickPending = PendingIntent.getActivity(context, 157, new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("action click notification", true), PendingIntent.FLAG_IMMUTABLE);
        this.smallNotificationView.setOnClickPendingIntent(R.id.sn_next, next);
        this.bigNotificationView.setOnClickPendingIntent(R.id.bn_next, next);
        this.smallNotificationView.setOnClickPendingIntent(R.id.sn_play, play);
        this.bigNotificationView.setOnClickPendingIntent(R.id.bn_play, play);
        this.smallNotificationView.setOnClickPendingIntent(R.id.sn_prev, prev);
        this.bigNotificationView.setOnClickPendingIntent(R.id.bn_prev, prev);
        this.smallNotificationView.setOnClickPendingIntent(R.id.sn_close, close);
        this.bigNotificationView.setOnClickPendingIntent(R.id.bn_close, close);
        this.smallNotificationView.setOnClickPendingIntent(R.id.sn_llmain, clickPending);
        this.bigNotificationView.setOnClickPendingIntent(R.id.bn_llmain, clickPending);
        this.notificationFilter = new IntentFilter();
        this.notificationFilter.addAction("action next");
        this.notificationFilter.addAction("action previous");
        this.notificationFilter.addAction("action play");
        this.notificationFilter.addAction("action close");
        this.notificationFilter.addAction("action click notification");
        this.notificationFilter.addAction("seek to seerBar");
        // Unregistering first, with the error swallowed when nothing was registered, keeps
        // repeated calls from registering the receiver twice.
        try {
            unregisterReceiver(this.notificationReceiver);
        } catch (Exception e2) {
        }
        // From API 33 the export flag must be passed to registerReceiver; ContextCompat supplies
        // the same flag on older versions.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.notificationReceiver, this.notificationFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, this.notificationReceiver, this.notificationFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            this.notification = new Notification.Builder(getApplicationContext(), "10000")
                    .build();
        } else {
            this.notification = new Notification.Builder(getApplicationContext())
                    .build();
        }
        // The custom views, flags, icon and visibility are set on the built notification's fields
        // rather than through the builder.
        this.notification.contentView = this.smallNotificationView;
        this.notification.bigContentView = this.bigNotificationView;
        this.notification.flags = Notification.FLAG_ONGOING_EVENT;
        this.notification.icon = R.drawable.notification_icon;
        this.notification.visibility = Notification.VISIBILITY_PUBLIC;
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel id "10000" matches the id given to the builder and the one the close
            // action deletes.
            this.notificationChannel = new NotificationChannel("10000", "NOTIFICATION_CHANNEL_NAME", 4);
            this.notificationChannel.enableLights(false);
            this.notificationChannel.enableVibration(false);
            this.notificationChannel.setSound(null, null);
            this.notificationChannel.setLockscreenVisibility(1);
            this.notificationManager.createNotificationChannel(this.notificationChannel);
            this.notificationManager.notify(10000, this.notification);
            // Id 10000 is shared with togglePlayPause and the close action's cancel, so they all
            // address this notification.
            startForeground(10000, this.notification);
            return;
        }
        startForeground(10000, this.notification);
    }


    /**
     * Publishes the song to MainActivity and RingtoneUtils2 (where onStartCommand later looks it
     * up by path), then posts songList at currentIndex, so callers must set currentIndex to the
     * song they pass.
     */
    public final void playSong(Song song) {
        MainActivity.currentSong = song;
        RingtoneUtils2.currentSong = song;
        showNotification(getApplicationContext(), song);
        EventBus.getDefault().post(songList.get(currentIndex));
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The session and focus listener come first so mediaSession is never null once the player
        // exists.
        initMediaSession();
        player = new MediaPlayerWrapper(getApplicationContext());
        ((PowerManager) getSystemService("power")).newWakeLock(1, getClass().getName()).setReferenceCounted(false);
    }

    @Override
    public void onDestroy() {
        // Cleanup mirrors the close action but tolerates a receiver the close already
        // unregistered.
        try {
            if (player != null) {
                player.release();
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("onDestroy: ");
            sb.append(e);
        }
        if (progressTask != null) {
            progressTask.cancel(true);
            progressTask = null;
        }
        ((AudioManager) getSystemService("audio")).abandonAudioFocus(audioFocusListener);
        try {
            unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
        }

        mediaSession.release();
        super.onDestroy();
    }


    /**
     * Returning false asks for no onRebind on later binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        stopSelf();
        stopForeground(true);
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Song song;
        // A null intent, as on a restart after the process was killed, does nothing.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        // The "position song" extra, default 0, is used only when RingtoneUtils2 holds no song
        // with a path; otherwise the index comes from a case-insensitive path search. Example:
        // paths a, b, c with current b give index 1; no match gives 0.
        currentIndex = intent.getIntExtra("position song", 0);

        if (RingtoneUtils2.currentSong != null && RingtoneUtils2.currentSong.getSongPath() != null) {
            Song song2 = RingtoneUtils2.currentSong;
            int i = 0;
            while (true) {
                if (i >= songList.size()) {
                    currentIndex = 0;
                    break;
                } else if (!songList.get(i).getSongPath().equalsIgnoreCase(song2.getSongPath())) {
                    i++;
                } else {
                    currentIndex = i;
                    break;
                }
            }
        }
        // An empty list returns and an index past its end becomes 0, before any action is
        // handled.
        if (songList.isEmpty()) return Service.START_NOT_STICKY;
        if (currentIndex >= songList.size()) currentIndex = 0;
        song = songList.get(currentIndex);

        // The action travels as a string extra under the key "action next". With no action and
        // isClosed false, playback is left alone and only events and metadata are refreshed below.
        String stringExtra = intent.getStringExtra("action next");
        if ("next".equals(stringExtra)) {
            DurationFormatter.isClosed = false;
            playNext();
        } else if ("previous".equals(stringExtra)) {
            DurationFormatter.isClosed = false;
            playPrevious();
        } else if ("listclick".equals(stringExtra)) {
            // A list click plays without playSong, so the song event comes from the post further
            // down instead.
            DurationFormatter.isClosed = false;
            player.setSong(song);
            player.play();
            showNotification(getApplicationContext(), song);
        } else if (DurationFormatter.isClosed) {
            try {
                player.setSong(song);
                player.play();
                DurationFormatter.isClosed = false;
                showNotification(getApplicationContext(), song);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // Started once per service; later start commands reuse the running task.
        if (this.progressTask == null) {
            this.progressTask = new ProgressTask();
            this.progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        if (songList.size() != 0) {
            songList.size();
        }
        try {
            // Any failure in these posts, the metadata update or the key forwarding is swallowed,
            // and the method still returns normally.
            EventBus.getDefault().post(new MessageEvent("start service", ""));
            Song songs = songList.get(currentIndex);
            EventBus.getDefault().post(songs);
            updateMetadata(songs);
            MediaSessionCompat session = this.mediaSession;
            // Forward media button presses to the session
            if (session != null && "android.intent.action.MEDIA_BUTTON".equals(intent.getAction())
                    && intent.hasExtra("android.intent.extra.KEY_EVENT")) {
                KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                session.getController().dispatchMediaButtonEvent(keyEvent);
            }
        } catch (Exception e2) {
            e2.getMessage();
        }
        // Not sticky, so the system does not recreate the service with a null intent after killing
        // it.
        return Service.START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }


    /**
     * Ticks every 500 ms on the thread-pool executor; each publishProgress runs onProgressUpdate
     * on the main thread, where the player and session are used.
     */
    public class ProgressTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objArr) {
            // Runs until cancel(true), which interrupts the sleep.
            while (!isCancelled()) {
                try {
                    // cancel(true) interrupts this sleep; the exception is printed and the loop
                    // exits on the next isCancelled check.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(new Void[0]);
            }
            return null;
        }


        @Override
        public void onProgressUpdate(Object[] objArr) {
            super.onProgressUpdate((Void[]) objArr);
            // Less than half a second left: move on to the next song
            if (player.getDuration() - player.getCurrentPosition() < 500) {

                // Without replay playNext starts the next song; with replay on, the current song
                // restarts.
                if (DurationFormatter.getSetting(MyPlayerService.this, "replay song") == null) {
                    // playNext itself also restarts the current song when replay is set, but here
                    // replay is handled in the branch below.
                    playNext();
                } else {
                    Song song = songList.get(currentIndex);
                    player.setSong(song);
                    player.play();
                    updateMetadata(song);
                }
            }
            player.getCurrentPosition();
            EventBus bus = EventBus.getDefault();
            // Posts duration and position as strings in the event's two fields on every tick,
            // whether or not the track changed.
            bus.post(new MessageEvent(player.getDuration() + "", player.getCurrentPosition() + ""));
        }
    }
}
