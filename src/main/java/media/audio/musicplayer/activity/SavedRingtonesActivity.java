/*
 * Lists the audio files that MediaStore finds under a "Download/My Ringtones" path and plays them
 * in one MediaPlayer. The screen has a mini player bar and an expanded player. onCreate binds the
 * views, queries MediaStore into songs, and hands that list to an adapter together with the item
 * and action callbacks. It then decides on the banner and wires the buttons. Next and previous
 * reset the player, load songs[currentIndex] and start it, then call updatePlayerProgress, whose
 * one-second loop refreshes the time, seek bar and play icons. Before this screen's player
 * toggles, the main player service is paused if it is playing.
 */
package media.audio.musicplayer.activity;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.room.Room;

import java.io.IOException;
import java.util.ArrayList;

import media.audio.musicplayer.NewAds.ads.bannerAds.BannerAdView;
import media.audio.musicplayer.R;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;

import app.ads.AdsHelper;
import app.adapters.SavedRingtonesAdapter;
import app.language.LocaleActivity;
import app.ringtone.RingtoneUtils2;

import callbacks.RingtoneResultCallback;
import callbacks.SavedBannerAdListener;
import callbacks.SavedRingtoneActionHandler;
import callbacks.SavedSongCallback;

import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;

import app.util.ActionDispatcher;

import androidx.activity.result.contract.ActivityResultContracts;

import utils.DurationFormatter;

import androidx.core.content.ContextCompat;

import rating.ReviewCompleteListener;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class SavedRingtonesActivity extends LocaleActivity {
    /**
     * These three fields are static, so they belong to the class rather than to one screen and
     * hold whatever the most recent onCreate assigned.
     */
    public static LinearLayout noRingtonesLayout;
    public static PlayListDatabase playListDatabase;
    public static RecyclerView ringtoneList;
    public ReviewManager reviewManager;
    public SavedRingtonesAdapter ringtoneAdapter;
    public ImageView backButton, muteButton;
    public ImageView playPauseButton, favoriteButton;
    public AlbumSongListener itemListener;
    public LinearLayout playerLayout, savedPlayerLayout, savedLayout;
    public TextView titleText, songsText;
    public ImageView playButton, nextButton, prevButton;
    public ArtistClickHandler actionListener;
    /**
     * Index into songs of the track that next and previous load into mediaPlayer; both clamp it to
     * the list's bounds before use.
     */
    public int currentIndex = 0;
    public MediaPlayer mediaPlayer;
    /**
     * Milliseconds as read from MediaPlayer, kept as doubles and cast to long for formatting and
     * to int for the seek bar.
     */
    public double currentPosition, duration;
    public AudioManager audioManager;
    /**
     * Replaced by a fresh list in onCreate, and that instance is the one given to the adapter.
     */
    public ArrayList<Song> songs = new ArrayList<>();
    public TextView timeText, durationText;
    public SeekBar seekBar;
    /**
     * Handler of the running progress loop, kept so the loop can be cancelled on the next update
     * or at destroy.
     */
    public Handler progressHandler;

    @Override
    public void onBackPressed() {
        // Back first collapses the expanded player to the list, as the back arrow does; only a
        // press while the list is showing stops playback and leaves.
        if (savedPlayerLayout.getVisibility() == View.VISIBLE) {
            savedPlayerLayout.setVisibility(View.GONE);
            savedLayout.setVisibility(View.VISIBLE);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public void updatePlayerProgress(int i) {
        // The duration also becomes the seek bar maximum, so seek bar progress and seekTo share a
        // millisecond scale: a 30-second tone gives a max of 30000, and dragging to the middle
        // later seeks to 15000.
        currentPosition = mediaPlayer.getCurrentPosition();
        duration = mediaPlayer.getDuration();
        // The expanded player's title and the mini bar text both show the title of songs[i], so i
        // must be a valid index.
        titleText.setText(songs.get(i).getSongTitle());
        songsText.setText(songs.get(i).getSongTitle());
        durationText.setText(DurationFormatter.format((long) duration));
        timeText.setText(DurationFormatter.format((long) currentPosition));
        seekBar.setMax((int) duration);
        // Each call starts its own self-reposting one-second loop on a new Handler, and earlier
        // loops are removed first, so only one loop updates the views. The loop also ends at
        // destroy or if a call inside throws
        // IllegalStateException.
        if (progressHandler != null) progressHandler.removeCallbacksAndMessages(null);
        final Handler handler = new Handler();
        progressHandler = handler;
        // The first tick runs one second after the call, and each tick reposts itself only after
        // it has updated every view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    currentPosition = mediaPlayer.getCurrentPosition();
                    // The icons follow the player's real state, so a pause from a button or from
                    // the completion handler shows on both play icons within a second.
                    if (mediaPlayer.isPlaying()) {
                        playPauseButton.setImageResource(R.drawable.pause);
                        playButton.setImageResource(R.drawable.pause);
                    } else {
                        playPauseButton.setImageResource(R.drawable.play);
                        playButton.setImageResource(R.drawable.play);
                    }
                    timeText.setText(DurationFormatter.format((long) currentPosition));
                    seekBar.setProgress((int) currentPosition);
                    handler.postDelayed(this, 1000);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(SavedRingtonesActivity.this, R.color.black));
        setContentView(R.layout.activity_saved_ringtones);

        this.backButton = (ImageView) findViewById(R.id.iv_back);
        ringtoneList = (RecyclerView) findViewById(R.id.rv_saved);
        playPauseButton = (ImageView) findViewById(R.id.iv_play);
        playerLayout = (LinearLayout) findViewById(R.id.ll_player);
        favoriteButton = (ImageView) findViewById(R.id.ivf_favorite);
        muteButton = (ImageView) findViewById(R.id.ivf_mute);
        nextButton = (ImageView) findViewById(R.id.ivf_next);
        playButton = (ImageView) findViewById(R.id.ivf_play);
        prevButton = (ImageView) findViewById(R.id.ivf_prev);
        timeText = (TextView) findViewById(R.id.tvf_time);
        durationText = (TextView) findViewById(R.id.tvf_duration);
        seekBar = (SeekBar) findViewById(R.id.fseekbar);
        noRingtonesLayout = (LinearLayout) findViewById(R.id.ll_no_ringtones);
        titleText = (TextView) findViewById(R.id.tvf_song);
        songsText = (TextView) findViewById(R.id.tv_songs);
        savedLayout = (LinearLayout) findViewById(R.id.ll_saved);
        savedPlayerLayout = (LinearLayout) findViewById(R.id.ll_saved_player);
        // allowMainThreadQueries lets the favorite lookups and writes in the click handlers below
        // run synchronously on the UI thread.
        playListDatabase = PlayListDatabase.getInstance(Room.databaseBuilder(this, PlayListDatabase.class, "playlist").allowMainThreadQueries());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playerLayout.setVisibility(View.GONE);
        // Request the in-app review flow
        Context context = getApplicationContext();
        // Falls back to the activity itself when no application context is returned.
        if (context == null) {
            context = this;
        }
        reviewManager = ReviewManagerFactory.create(context);
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(this));
        // One player serves the whole screen; track changes reuse it through reset and onDestroy
        // releases it.
        mediaPlayer = new MediaPlayer();
        RingtoneResultCallback resultCallback = new RingtoneResultCallback(this);
        // registerForActivityResult has to run before the activity is started, which is why it
        // sits in onCreate; the launcher goes to the action handler and its results come back to
        // RingtoneResultCallback.
        ActivityResultLauncher<IntentSenderRequest> launcher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), resultCallback);
        itemListener = new SavedSongCallback(this);
        actionListener = new SavedRingtoneActionHandler(this, launcher);
        // Creates the ringtone directory, with any missing parents, when it does not exist yet.
        if (!RingtoneUtils2.ringtoneDir.exists()) {
            RingtoneUtils2.ringtoneDir.mkdirs();
        }
        songs = new ArrayList<>();
        String[] projection = new String[]{
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION
        };
        String where = MediaStore.Audio.Media.DATA + " like ? ";
        // The % wildcards on both sides make LIKE match any stored path that contains the folder
        // text, such as .../Download/My Ringtones/tone.mp3, subfolders included. The null sort
        // argument leaves ordering to the provider.
        Cursor myCursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, new String[]{"%Download/My Ringtones%"}, null);
        if (myCursor != null) {
            while (myCursor.moveToNext()) {
                // Columns are read by their position in the projection (0 DATA, 1 ALBUM, 2 ARTIST,
                // 3 _ID, 4 ALBUM_ID, 5 TITLE, 6 DURATION), so reordering the array breaks this
                // mapping.
                Song song = new Song(myCursor.getString(1), myCursor.getString(2), myCursor.getString(0), myCursor.getString(5), myCursor.getString(4), myCursor.getInt(3), myCursor.getInt(6));
                songs.add(song);
            }
            myCursor.close();
        }
        FrameLayout frameLayout1 = findViewById(R.id.relative_bottom1);
        frameLayout1.setVisibility(View.VISIBLE);
        // The banner loads only when there are more than two ringtones, the network is available
        // and the banner id is non-empty. With 2 tones the frame is hidden; with 3 tones and a
        // network it loads.
        if (songs != null && songs.size() > 2) {
            if (AdsHelper.isNetworkAvailable(SavedRingtonesActivity.this)) {
                if (!AdsHelper.bannerSavedRingtonesId.equals("")) {
                    ((BannerAdView) findViewById(R.id.bannerView)).loadBannerAd(SavedRingtonesActivity.this, AdsHelper.bannerSavedRingtonesId, new SavedBannerAdListener(SavedRingtonesActivity.this));
                } else {
                    frameLayout1.setVisibility(View.GONE);
                }
            } else {
                frameLayout1.setVisibility(View.GONE);
            }
        } else frameLayout1.setVisibility(View.GONE);

        // With no results, only the empty-state layout shows; otherwise the list shows and the
        // expanded player stays hidden until the mini bar is tapped.
        if (songs.isEmpty()) {
            savedLayout.setVisibility(View.GONE);
            savedPlayerLayout.setVisibility(View.GONE);
            noRingtonesLayout.setVisibility(View.VISIBLE);
        } else {
            savedLayout.setVisibility(View.VISIBLE);
            savedPlayerLayout.setVisibility(View.GONE);
            noRingtonesLayout.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter shares the songs list; taps on items go to itemListener and row actions to
        // actionListener.
        ringtoneAdapter = new SavedRingtonesAdapter(this, songs, itemListener, actionListener);

        ringtoneList.setLayoutManager(linearLayoutManager);
        ringtoneList.setAdapter(ringtoneAdapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the list is showing, this calls onBackPressed, which stops the player and
                // leaves the screen.
                if (savedPlayerLayout.getVisibility() == View.VISIBLE) {
                    savedPlayerLayout.setVisibility(View.GONE);
                    savedLayout.setVisibility(View.VISIBLE);
                } else {
                    onBackPressed();
                }

            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favorite state is keyed by the track's getMid value, and the icon is set to
                // the state just written.
                if (playListDatabase.playListDao().isFavorite(songs.get(currentIndex).getMid())) {
                    playListDatabase.playListDao().deleteFavorite(songs.get(currentIndex).getMid());
                    favoriteButton.setImageResource(R.drawable.no_fav);
                } else {
                    playListDatabase.playListDao().insertFavorite(songs.get(currentIndex));
                    favoriteButton.setImageResource(R.drawable.fav);
                }
            }
        });
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A music stream volume of 0 counts as muted, whatever set it, so this press
                // unmutes; any other volume mutes the stream.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    muteButton.setImageResource(R.drawable.spek);
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    muteButton.setImageResource(R.drawable.mute);

                }
            }
        });
        // Tapping the mini bar opens the expanded player over the list.
        playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedPlayerLayout.setVisibility(View.VISIBLE);
                savedLayout.setVisibility(View.GONE);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main player service is paused only when it is playing,
                // not when this screen's player is.
                if (MyPlayerService.player != null && MyPlayerService.player.isPlaying())
                    ActionDispatcher.dispatch(SavedRingtonesActivity.this, "action play", "");
                // The favorite icon is re-read from the database for currentIndex so it matches
                // the track that is toggled below.
                if (playListDatabase.playListDao().isFavorite(songs.get(currentIndex).getMid())) {
                    favoriteButton.setImageResource(R.drawable.fav);
                } else {
                    favoriteButton.setImageResource(R.drawable.no_fav);
                }

                // Pausing reveals the mini bar. This handler never sets playButton's own icon; the
                // progress loop sets both play icons on its next tick.
                if (mediaPlayer.isPlaying()) {
                    playerLayout.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play);
                } else {
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.pause);

                }
            }
        });
        // Same toggle as playButton, except that the favorite icon is refreshed after playback
        // changes instead of before.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyPlayerService.player != null && MyPlayerService.player.isPlaying())
                    ActionDispatcher.dispatch(SavedRingtonesActivity.this, "action play", "");
                if (mediaPlayer.isPlaying()) {
                    playerLayout.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play);
                } else {
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.pause);

                }
                if (playListDatabase.playListDao().isFavorite(songs.get(currentIndex).getMid())) {
                    favoriteButton.setImageResource(R.drawable.fav);
                } else {
                    favoriteButton.setImageResource(R.drawable.no_fav);
                }
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decrement comes before the size check and is then clamped, so pressing
                // previous on the first track goes 0 to -1 and back to 0, replaying it.
                currentIndex--;
                if (MyPlayerService.player != null && MyPlayerService.player.isPlaying())
                    ActionDispatcher.dispatch(SavedRingtonesActivity.this, "action play", "");
                if (songs.size() > 0) {
                    if (currentIndex < 0) {
                        currentIndex = 0;
                    }
                    try {
                        // reset returns the player to its idle state, which setDataSource requires
                        // whatever state the previous track left it in.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(songs.get(currentIndex).getSongPath());
                        titleText.setText(songs.get(currentIndex).getSongTitle());
                        songsText.setText(songs.get(currentIndex).getSongTitle());
                        // prepare must follow setDataSource after reset, and start only after a
                        // successful prepare; a failure is logged and the progress update below
                        // is skipped.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        if (playListDatabase.playListDao().isFavorite(songs.get(currentIndex).getMid())) {
                            favoriteButton.setImageResource(R.drawable.fav);
                        } else {
                            favoriteButton.setImageResource(R.drawable.no_fav);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Reached only after a successful prepare and start, so the mini bar and
                    // progress loop never point at a track that failed to load.
                    playerLayout.setVisibility(View.VISIBLE);
                    updatePlayerProgress(currentIndex);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentIndex++;
                if (MyPlayerService.player != null && MyPlayerService.player.isPlaying())
                    ActionDispatcher.dispatch(SavedRingtonesActivity.this, "action play", "");
                if (songs.size() > 0) {
                    // Clamps to the last index: with 3 songs and currentIndex 2, next gives 3,
                    // which becomes 2 again and replays the last track.
                    if (currentIndex >= songs.size() - 1) {
                        currentIndex = songs.size() - 1;
                    }
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(songs.get(currentIndex).getSongPath());
                        // Unlike previous, the titles are not set here; updatePlayerProgress sets
                        // them once playback has started.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        if (playListDatabase.playListDao().isFavorite(songs.get(currentIndex).getMid())) {
                            favoriteButton.setImageResource(R.drawable.fav);
                        } else {
                            favoriteButton.setImageResource(R.drawable.no_fav);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    playerLayout.setVisibility(View.VISIBLE);
                    updatePlayerProgress(currentIndex);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, not while dragging; progress is already in
                // milliseconds because the max is the duration.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // At the end the player rewinds to 0 and pauses instead of stopping, so it stays
                // prepared and a later play press restarts the track without preparing it again.
                playPauseButton.setImageResource(R.drawable.play);
                mediaPlayer.seekTo(0);
                mediaPlayer.pause();
            }
        });
    }

    /**
     * The progress loop stops and the player is released when the screen goes away.
     */
    @Override
    public void onDestroy() {
        if (progressHandler != null) progressHandler.removeCallbacksAndMessages(null);
        // The loop is removed before release so that no pending tick calls into the released
        // player.
        mediaPlayer.release();
        super.onDestroy();
    }
}
