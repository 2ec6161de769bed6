/*
 * Drives the player's main screen. It gates the library behind storage and microphone permissions,
 * fills a five-page pager, and keeps a mini player bar and a full player panel in step with
 * MyPlayerService. Commands go out as start-service intents or ActionDispatcher calls. State comes
 * back as EventBus events: a MessageEvent for play state and position, and a Song for the track.
 * The current song lives in a static field and is saved as JSON under "MySong", so the bars can be
 * filled before the service reports. Remote config fills the ad ids in AdsHelper, and an in-app
 * update listener follows the start and stop cycle.
 */
package media.audio.musicplayer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.greenrobot.eventbus.EventBus;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.Gson;

import com.bumptech.glide.request.RequestOptions;

import media.audio.musicplayer.NewAds.admob.AppOpenManager;
import media.audio.musicplayer.R;
import media.audio.musicplayer.database.PlayListDao_Impl;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;

import listeners.InstallClickListener;
import listeners.MediumAdListener;
import listeners.VolumeChangeRunnable;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.SettingsFragment;
import app.ui.TrackFragment;

import app.ui.AlbumFragment;
import app.ui.ArtistFragment;
import app.ui.PlaylistFragment;

import adapters.MainPagerAdapter;

import app.ads.AdsHelper;
import app.ringtone.RingtoneUtils2;
import events.MessageEvent;
import control.AdConfigManager;
import control.AdLoadCallback;
import display.AdDialogManager;
import holders.InterstitialAdHolder;
import updatecheck.UpdateInfoListener;
import utils.DurationFormatter;
import utils.SettingMarker;
import app.util.ActionDispatcher;
import app.language.LocaleActivity;

public class MainActivity extends LocaleActivity {
    /**
     * Static, so each new instance overwrites them with its own views. The back handler and the
     * player listeners switch these layouts between main content, mini player and full player.
     */
    public static LinearLayout mainLayout, fullPlayerLayout, bottomPlayerLayout, llBottom;
    /**
     * Restored from the "MySong" preference in onCreate and replaced by each Song event. The play,
     * share and favorite handlers read it without a null check, so they need a song to have been
     * saved or reported first.
     */
    public static Song currentSong;
    public TextView toolbarTitle;
    public ViewPager viewPager;
    public TextView tvsSong, tvsArtist, fullSongTitle, fullArtist, currentTime, songDuration, permissionButton;
    public ImageView songImage, albumIcon, songsIcon, artistIcon, playlistIcon, settingsIcon, playButton, fullPlayButton, prevButton, nextButton, shuffleButton, loopButton, favoriteButton, muteButton, backButton, shareButton;
    public SeekBar seekBar;
    public MainPagerAdapter pagerAdapter;
    /**
     * Points at the "privacy_policy" file only briefly in onCreate. It is then reassigned to the
     * "MySong" file, which every later write in this class uses.
     */
    public SharedPreferences prefs;
    /**
     * Re-created from prefs before each write, and each write ends with a synchronous commit.
     */
    public SharedPreferences.Editor editor;
    /**
     * Last position reported by the service in a MessageEvent. The seek bar compares a dropped
     * thumb against it so that tiny moves send no seek.
     */
    public int lastPosition;
    public AudioManager audioManager;
    public PlayListDatabase playListDatabase;
    public Gson songJsonHelper;
    public RelativeLayout shimmerLayout;
    public FrameLayout bannerFrame;
    public RelativeLayout adsViewsLayout;
    /**
     * Set on the first opening of the full player, so the medium rectangle ad block runs at most
     * once per activity instance.
     */
    public boolean adShown = false;
    /**
     * Created and registered only when onCreate finds no network. It stays null otherwise, which
     * is why onDestroy checks it before unregistering.
     */
    public NetworkReceiver networkReceiver;
    public LinearLayout permissionLayout;
    public AppUpdateManager updateManager;
    /**
     * Kept so a back press can tell whether the dialog is showing and dismiss it instead of
     * building another.
     */
    public Dialog exitDialog;
    public String logTag = "JJJJJJJJJ_Main";
    /**
     * Created on the first full-player opening and afterwards reused by moving it between
     * containers.
     */
    public AdView mediumAdView;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Shared by every exit dialog: a loaded banner is moved into each new dialog's frame. A failed
     * load sets it back to null, so the next dialog requests a fresh one.
     */
    public AdView bannerAdView;

    /**
     * Reacts to two install states only. A finished download shows the Install snackbar, and a
     * completed install unregisters this same listener. Every other state is ignored.
     */
    public InstallStateUpdatedListener updateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateSnackbar();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (updateManager != null) {
                    updateManager.unregisterListener(updateListener); // Unregister the listener
                }
            }
        }
    };

    /**
     * Both the down and the up events of the volume keys are consumed by returning true, so the
     * default volume handling never sees them. The volume changes once per down event. A
     * VolumeChangeRunnable then runs 200 ms later on a handler bound to the calling thread. Every
     * other key goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    new Handler().postDelayed(new VolumeChangeRunnable(this), 200); // 200 milliseconds delay
                }
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                    new Handler().postDelayed(new VolumeChangeRunnable(this), 200); // 200 milliseconds delay
                }
                return true;

            default:
                return super.dispatchKeyEvent(event);
        }
    }



    /**
     * Every result except one with request code 11 runs requestPermissions again. On a grant, its
     * callback rebuilds the pager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11) {
        } else {
            requestPermissions();
        }
    }

    /**
     * Back is handled in priority order. An open full player collapses to the mini player and main
     * content. Otherwise the fragment back stack is popped if it has entries. Otherwise the exit
     * dialog is shown, or dismissed if it is already showing. Example: with the full player
     * closed, no back stack and the dialog open, one press dismisses it and the next builds a new
     * dialog. Exceptions are swallowed and never reach the caller.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        try {
            if (fullPlayerLayout.getVisibility() == View.VISIBLE) {
                fullPlayerLayout.setVisibility(View.GONE);
                bottomPlayerLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
            } else if (fragmentManager.getBackStackEntryCount() > 0) {
                getOnBackPressedDispatcher().onBackPressed();
            } else if (exitDialog == null) {
                showExitDialog(this);
            } else {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                } else {
                    showExitDialog(this);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        setContentView(R.layout.activity_main);
        mainLayout = (LinearLayout) findViewById(R.id.view);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        toolbarTitle = (TextView) findViewById(R.id.tv_main_tool);
        bottomPlayerLayout = (LinearLayout) findViewById(R.id.bottom_player);
        fullPlayerLayout = (LinearLayout) findViewById(R.id.full_player);
        permissionLayout = (LinearLayout) findViewById(R.id.ll_permission);
        permissionButton = (TextView) findViewById(R.id.permission_button);
        toolbarTitle.setSelected(true);
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        tvsSong = (TextView) findViewById(R.id.tvs_song);
        tvsArtist = (TextView) findViewById(R.id.tvs_artist_name);
        songImage = (ImageView) findViewById(R.id.ivf_song_image);
        fullSongTitle = (TextView) findViewById(R.id.tvf_song);
        fullArtist = (TextView) findViewById(R.id.tvf_artist);
        currentTime = (TextView) findViewById(R.id.tvf_time);
        songDuration = (TextView) findViewById(R.id.tvf_duration);
        seekBar = (SeekBar) findViewById(R.id.fseekbar);
        albumIcon = (ImageView) findViewById(R.id.iv_album);
        songsIcon = (ImageView) findViewById(R.id.iv_songs);
        artistIcon = (ImageView) findViewById(R.id.iv_artist);
        playlistIcon = (ImageView) findViewById(R.id.iv_playlist);
        settingsIcon = (ImageView) findViewById(R.id.iv_settings);
        playButton = (ImageView) findViewById(R.id.ivb_play);
        fullPlayButton = (ImageView) findViewById(R.id.ivf_play);
        prevButton = (ImageView) findViewById(R.id.ivf_prev);
        nextButton = (ImageView) findViewById(R.id.ivf_next);
        shuffleButton = (ImageView) findViewById(R.id.ivf_shuffle);
        loopButton = (ImageView) findViewById(R.id.ivf_loop);
        favoriteButton = (ImageView) findViewById(R.id.ivf_favorite);
        muteButton = (ImageView) findViewById(R.id.ivf_mute);
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);

        shimmerLayout = (RelativeLayout) findViewById(R.id.shimer);
        adsViewsLayout = (RelativeLayout) findViewById(R.id.relative_ads_views);

        // This first check only sets the gate's visibility. The pager is built further down after
        // a second check of the same three permissions, so the two checks must stay alike.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.RECORD_AUDIO)) {
            permissionLayout.setVisibility(View.GONE);
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
        }

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app-open flag is cleared before the permission request, so it stays false
                // while the request dialog is up; onResume sets it back.
                AppOpenManager.getInstance().canShowAd = false;
                requestPermissions();
            }
        });

        // Main-thread queries are allowed because the favorite lookups in onCreate, in the
        // favorite button and in the Song event handler all call the DAO directly on the UI
        // thread.
        RoomDatabase.Builder builder = Room.databaseBuilder(this, PlayListDatabase.class, "playlist");
        builder.allowMainThreadQueries();
        playListDatabase = PlayListDatabase.getInstance(builder);

        // Uses whatever click count AdsHelper holds at this moment. When remote config later
        // succeeds, loadRemoteConfig sets the limit again with the adjusted count.
        AdConfigManager.getInstance().setClickLimit(AdsHelper.adClickCount);

        int targetClicks = AdsHelper.adClickCount;
        int firstClickInterval = AdsHelper.firstClickInterval;

        // An empty interstitial id means none is configured, so nothing is loaded.
        // loadInterstitialAd also returns early once AdsHelper.isInitialized is set.
        if (!AdsHelper.interstitialAdId.equals("")) {
            if (!AdsHelper.interstitialHolder.isLoaded())
                loadInterstitialAd();
        }

        // With a network, the update check and the remote config fetch start right away. Without
        // one, only a receiver is registered, and it fetches the config when connectivity returns.
        if (AdsHelper.isNetworkAvailable(MainActivity.this)) {
            // the update component is created once and shared
            // The update component is built at most once per process. The lock keeps two
            // activities from each creating one. The application context is preferred so the
            // shared component does not hold this activity.
            updateManager = AppUpdateManagerFactory.create(this);
            // Registered here and again in onRestart; onStop and an INSTALLED state remove it.
            updateManager.registerListener(this.updateListener);
            Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();
            UpdateInfoListener updateInfoListener = new UpdateInfoListener(this);
            Objects.requireNonNull(appUpdateInfoTask);
            // Only success is listened for, and it is delivered on the main-thread executor. A
            // failed info request passes unnoticed.
            appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateInfoListener);
            // The fetch is skipped while AdsHelper.configLoaded is true. A successful fetch that
            // finds ads disabled leaves it false, so in that case every creation fetches again.
            if (!AdsHelper.configLoaded) {
                loadRemoteConfig();
            }
        } else {
            try {
                if (!AdsHelper.isNetworkAvailable(MainActivity.this)) {
                    networkReceiver = new NetworkReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    // Either a Wi-Fi state change or a connectivity change wakes the receiver,
                    // which then checks for a usable connection itself.
                    intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, intentFilter);
                }
            } catch (Exception e) {
            }
        }

        // The empty listener makes the full player clickable, so taps on its empty areas are
        // consumed and do not reach the views underneath.
        fullPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Same for the permission gate: while it is visible it swallows taps meant for the pager
        // behind it.
        permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // This preference file and editor are replaced a few steps below by the "MySong" file, and
        // nothing in this class writes through this first editor.
        prefs = getSharedPreferences("privacy_policy", MODE_PRIVATE);
        editor = prefs.edit();

        File ringtoneDir = RingtoneUtils2.ringtoneDir;
        // mkdirs also creates missing parent folders; its boolean result is ignored.
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdirs();
        }
        // The mini player starts hidden. It is shown only when the service's player exists and is
        // playing, so a paused player keeps it hidden.
        bottomPlayerLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);

        if (MyPlayerService.player != null) {
            boolean isPlaying = MyPlayerService.player.isPlaying();
            if (isPlaying) {
                bottomPlayerLayout.setVisibility(View.VISIBLE);
            } else {
                bottomPlayerLayout.setVisibility(View.GONE);
            }
        }
        fullPlayerLayout.setVisibility(View.GONE);

        // Paired with the unregister in onDestroy. From here on, MessageEvent and Song posts reach
        // the two subscriber methods below.
        EventBus.getDefault().register(MainActivity.this);

        prefs = MainActivity.this.getSharedPreferences("MySong", Context.MODE_PRIVATE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        songJsonHelper = new Gson();
        // With nothing saved, the default is an empty string, for which Gson returns null.
        // currentSong then stays null until the service sends a Song.
        String jsonCurrentSong = prefs.getString("MySong", "");
        currentSong = songJsonHelper.fromJson(jsonCurrentSong, Song.class);

        // A tap on the player notification's body asks for the full player the same way, once.
        RingtoneUtils2.isRingtoneSet |= getIntent().getBooleanExtra("action click notification", false);
        // Removing the extra keeps a later read of this intent from asking for the full player a
        // second time.
        getIntent().removeExtra("action click notification");
        // This branch reads MyPlayerService.player without a null check, so the flag is expected
        // only while the service has a player. The flag is cleared after use so the next creation
        // opens on the main screen.
        if (RingtoneUtils2.isRingtoneSet) {
            if (MyPlayerService.player.isPlaying()) {
                playButton.setImageResource(R.drawable.pause);
                fullPlayButton.setImageResource(R.drawable.pause);
            } else {
                playButton.setImageResource(R.drawable.play);
                fullPlayButton.setImageResource(R.drawable.play);
            }
            fullPlayerLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            RingtoneUtils2.isRingtoneSet = false;
        }

        // Sets both play icons from the live player state: pause while playing, play otherwise.
        // With no player, the layout's own icons stay.
        if (MyPlayerService.player != null) {
            if (MyPlayerService.player.isPlaying()) {
                playButton.setImageResource(R.drawable.pause);
                fullPlayButton.setImageResource(R.drawable.pause);
            } else {
                playButton.setImageResource(R.drawable.play);
                fullPlayButton.setImageResource(R.drawable.play);
            }
        }

        // The favorite lookup and the labels use the restored song. The elapsed time starts at
        // 00:00 until the first position event arrives.
        if (currentSong != null) {
            long songId = currentSong.getMid();
            boolean isFavorite = ((PlayListDao_Impl) playListDatabase.playListDao()).isFavorite(songId);

            if (isFavorite) {
                favoriteButton.setImageResource(R.drawable.fav);
            } else {
                favoriteButton.setImageResource(R.drawable.no_fav);
            }
            tvsSong.setText(currentSong.getSongTitle());
            tvsArtist.setText(currentSong.getArtistName());
            fullSongTitle.setText(currentSong.getSongTitle());
            fullArtist.setText(currentSong.getArtistName());
            currentTime.setText("00:00");
            songDuration.setText("" + DurationFormatter.formatDuration(currentSong.getSongDuration()));
        }

        // The pager is built only when all three permissions pass. Otherwise the gate stays
        // visible, app-open ads are turned off and the request starts; the grant callback then
        // builds the same pager.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.RECORD_AUDIO)) {
            AppOpenManager.getInstance().canShowAd = true;
            permissionLayout.setVisibility(View.GONE);
            // Page order sets the indexes used by the tab icons and by updateTabIcons: 0 tracks, 1
            // albums, 2 artists, 3 playlists, 4 settings.
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
            pagerAdapter.fragments.add(new TrackFragment());
            pagerAdapter.titles.add("TRACKLIST");
            pagerAdapter.fragments.add(new AlbumFragment());
            pagerAdapter.titles.add("ALBUM");
            pagerAdapter.fragments.add(new ArtistFragment());
            pagerAdapter.titles.add("ARTIST");
            pagerAdapter.fragments.add(new PlaylistFragment());
            pagerAdapter.titles.add("Playlist");
            pagerAdapter.fragments.add(new SettingsFragment());
            pagerAdapter.titles.add("Settings");
            viewPager.setAdapter(pagerAdapter);
            // A limit of 5 covers all four other pages from any position, so no page is destroyed
            // while switching tabs.
            viewPager.setOffscreenPageLimit(5);
        } else {
            AppOpenManager.getInstance().canShowAd = false;
            permissionLayout.setVisibility(View.VISIBLE);
            requestPermissions();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The toolbar title shows only on the track list page; every other page hides it.
                if (position != 0) {
                    toolbarTitle.setVisibility(View.GONE);
                } else {
                    toolbarTitle.setVisibility(View.VISIBLE);
                }
                updateTabIcons(position);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File shareFile;
                Uri shareUri;
                // currentSong must be non-null here. The share goes ahead only when a file exists
                // at the song's path; otherwise the tap does nothing.
                shareFile = new File(currentSong.getSongPath());
                if (shareFile.exists()) {
                    try {
                        AppOpenManager.getInstance().canShowAd = false;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // setFlags makes read-uri permission the only flag, which lets the
                        // receiving app open the content uri.
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority is the package name plus ".provider", which must match a
                        // FileProvider declared for the app. Otherwise getUriForFile throws and
                        // the catch turns app-open ads back on.
                        shareUri = FileProvider.getUriForFile(MainActivity.this, MainActivity.this.getPackageName() + ".provider", shareFile);
                        String ShareSub = getResources().getString(R.string.app_name);
                        String body = getPackageName();
                        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        shareIntent.setType("*/*");
                        // The second setType replaces the first, so the intent goes out as
                        // audio/*.
                        shareIntent.setType("audio/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, ShareSub + " Created By : " + body);
                        // The app-open flag stays off while the chooser is up, until onResume sets
                        // it again.
                        startActivity(Intent.createChooser(shareIntent, "Share music via"));
                    } catch (Exception e) {
                        AppOpenManager.getInstance().canShowAd = true;
                        e.printStackTrace();
                    }
                }
            }
        });

        llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stored non-null setting means on, and the highlighted icons (shuffle3, loop3)
                // show that state each time the panel opens.
                if (DurationFormatter.getSetting(MainActivity.this, "save random song") != null) {
                    shuffleButton.setImageResource(R.drawable.shuffle3);
                } else {
                    shuffleButton.setImageResource(R.drawable.shuffle);
                }
                loopButton.setImageResource(DurationFormatter.getSetting(MainActivity.this, "replay song") != null ? R.drawable.loop3 : R.drawable.loop);

                mainLayout.setVisibility(View.GONE);
                fullPlayerLayout.setVisibility(View.VISIBLE);

                // The medium rectangle ad needs a network and a non-empty unit id. In the other
                // cases the ad area and its shimmer are hidden.
                if (AdsHelper.isNetworkAvailable(MainActivity.this)) {
                    if (!AdsHelper.bannerMrPlayerId.equals("")) {
                        if (!adShown) {
                            adShown = true;
                            RelativeLayout mrbanner = (RelativeLayout) MainActivity.this.findViewById(R.id.mediumractad);
                            if (AdsHelper.isNetworkAvailable(MainActivity.this)) {
                                if (!AdsHelper.bannerMrPlayerId.equalsIgnoreCase("")) {
                                    // On first use a new AdView is created with the medium
                                    // rectangle size, added to the container and loaded, and
                                    // MediumAdListener receives its callbacks.
                                    if (mediumAdView == null) {
                                        mediumAdView = new AdView(MainActivity.this);
                                        mediumAdView.setAdUnitId(AdsHelper.bannerMrPlayerId);
                                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                                        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
                                        mediumAdView.setAdSize(adSize);
                                        mrbanner.addView(mediumAdView);
                                        mediumAdView.loadAd(adRequest);
                                        mediumAdView.setAdListener(new MediumAdListener(MainActivity.this));

                                    } else {
                                        // The ad already exists here, so the shimmer is hidden and
                                        // the ad area shown at once.
                                        shimmerLayout.setVisibility(View.GONE);
                                        if (mediumAdView.getParent() != null) {
                                            ((ViewGroup) mediumAdView.getParent()).removeView(mediumAdView);
                                        }
                                        // A view can have only one parent, so the ad is detached
                                        // from any previous container before being added here.
                                        mrbanner.addView(mediumAdView);
                                        adsViewsLayout.setVisibility(View.VISIBLE);
                                        mrbanner.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    shimmerLayout.setVisibility(View.GONE);
                                    mrbanner.setVisibility(View.GONE);
                                    adsViewsLayout.setVisibility(View.GONE);
                                }
                            } else {
                                shimmerLayout.setVisibility(View.GONE);
                                mrbanner.setVisibility(View.GONE);
                                adsViewsLayout.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        adsViewsLayout.setVisibility(View.GONE);
                        shimmerLayout.setVisibility(View.GONE);
                    }

                } else {
                    adsViewsLayout.setVisibility(View.GONE);
                    shimmerLayout.setVisibility(View.GONE);
                }
            }
        });

        // Each tab icon highlights itself through updateTabIcons and moves the pager to the
        // matching index. When the page actually changes, the page listener runs updateTabIcons
        // again with the same position.
        albumIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabIcons(1);
                viewPager.setCurrentItem(1);
            }
        });

        songsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabIcons(0);
                viewPager.setCurrentItem(0);
            }
        });

        artistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabIcons(2);
                viewPager.setCurrentItem(2);
            }
        });

        playlistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabIcons(3);
                viewPager.setCurrentItem(3);
            }
        });

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabIcons(4);
                viewPager.setCurrentItem(4);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // A seek is sent only when the thumb lands more than 1000 progress units away from
            // the last position the service reported.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int position = seekBar.getProgress();
                // Example: with lastPosition 30000, a drop at 30800 differs by 800 and sends
                // nothing. A drop at 32000 differs by 2000 and sends "seek to seerBar" with
                // "32000" through ActionDispatcher.
                int diff = Math.abs(lastPosition - position);
                if (diff > 1000) {
                    ActionDispatcher.dispatch(getApplicationContext(), "seek to seerBar", position + "");
                }
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles by asking the DAO first. A favorite is deleted by its id; otherwise the
                // whole Song is inserted, and the icon follows. currentSong must be set.
                long songId = currentSong.getMid();

                if (((PlayListDao_Impl) playListDatabase.playListDao()).isFavorite(songId)) {
                    playListDatabase.playListDao().deleteFavorite(currentSong.getMid());
                    favoriteButton.setImageResource(R.drawable.no_fav);
                } else {
                    playListDatabase.playListDao().insertFavorite(currentSong);
                    favoriteButton.setImageResource(R.drawable.fav);
                }
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A stream volume of zero is taken as muted, so this unmutes; any other volume
                // mutes. The icon shows the new state.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    muteButton.setImageResource(R.drawable.spek);
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    muteButton.setImageResource(R.drawable.mute);
                }
            }
        });

        loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The setting works as an on/off switch by presence: saving null clears it, and
                // saving a SettingMarker sets it. The icon shows loop3 while it is set.
                if (DurationFormatter.getSetting(MainActivity.this, "replay song") != null) {
                    DurationFormatter.saveSetting(MainActivity.this, "replay song", null);
                    loopButton.setImageResource(R.drawable.loop);
                } else {
                    DurationFormatter.saveSetting(MainActivity.this, "replay song", new SettingMarker());
                    loopButton.setImageResource(R.drawable.loop3);
                }
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same presence switch under the "save random song" key, which the full player
                // reads each time it opens.
                if (DurationFormatter.getSetting(MainActivity.this, "save random song") != null) {
                    DurationFormatter.saveSetting(MainActivity.this, "save random song", null);
                    shuffleButton.setImageResource(R.drawable.shuffle);
                } else {
                    DurationFormatter.saveSetting(MainActivity.this, "save random song", new SettingMarker());
                    shuffleButton.setImageResource(R.drawable.shuffle3);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When DurationFormatter.playEnabled is set, the service is started with the
                // current song's index in MyPlayerService.songList, and the song is saved. The
                // icons are set from the player state read before the service handles the intent,
                // so a playing player gets the play icon and an idle one gets pause. "action play"
                // is dispatched in every case.
                if (DurationFormatter.playEnabled) {
                    fullPlayButton.setImageResource(R.drawable.pause);
                    Intent playIntent = new Intent(MainActivity.this, MyPlayerService.class);
                    playIntent.putExtra("position song", DurationFormatter.findPosition(currentSong, MyPlayerService.songList));
                    startService(playIntent);
                    if (MyPlayerService.player != null) {
                        if (!MyPlayerService.player.isPlaying()) {
                            playButton.setImageResource(R.drawable.pause);
                            fullPlayButton.setImageResource(R.drawable.pause);
                        } else {
                            playButton.setImageResource(R.drawable.play);
                            fullPlayButton.setImageResource(R.drawable.play);
                        }
                    }
                    // The song is committed synchronously so the next onCreate restores it.
                    editor = prefs.edit();
                    String jsonCurrentSong = new Gson().toJson(currentSong);
                    editor.putString("MySong", jsonCurrentSong);
                    editor.commit();
                }
                ActionDispatcher.dispatch(MainActivity.this, "action play", "");
            }
        });

        fullPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the mini player's play button; a change to one has to be made in
                // both to keep them matched.
                if (DurationFormatter.playEnabled) {
                    fullPlayButton.setImageResource(R.drawable.pause);
                    Intent playIntent = new Intent(MainActivity.this, MyPlayerService.class);
                    playIntent.putExtra("position song", DurationFormatter.findPosition(currentSong, MyPlayerService.songList));
                    startService(playIntent);
                    if (MyPlayerService.player != null) {
                        if (!MyPlayerService.player.isPlaying()) {
                            playButton.setImageResource(R.drawable.pause);
                            fullPlayButton.setImageResource(R.drawable.pause);
                        } else {
                            playButton.setImageResource(R.drawable.play);
                            fullPlayButton.setImageResource(R.drawable.play);
                        }
                    }
                    editor = prefs.edit();
                    String jsonCurrentSong = new Gson().toJson(currentSong);
                    editor.putString("MySong", jsonCurrentSong);
                    editor.commit();
                }
                ActionDispatcher.dispatch(MainActivity.this, "action play", "");
            }
        });

        // The previous intent is built with its extras and started here; the service handles it
        // as a previous-song request.
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The service gets the current song's index plus "previous" under the "action
                // next" key. Unlike next, this leaves both play icons unchanged until an event
                // reports the new state.
                Intent previousIntent = new Intent(MainActivity.this, MyPlayerService.class);
                previousIntent.putExtra("position song", DurationFormatter.findPosition(currentSong, MyPlayerService.songList));
                previousIntent.putExtra("action next", "previous");
                if (!MyPlayerService.resumeOnFocus) {
                }
                startService(previousIntent);
            }
        });

        // The next intent is likewise built and started here. The icon changes and the
        // service handles it as a next-song request.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the full player's icon switches to pause here; the mini player's icon waits
                // for the next event.
                fullPlayButton.setImageResource(R.drawable.pause);
                Intent nextIntent = new Intent(MainActivity.this, MyPlayerService.class);
                nextIntent.putExtra("position song", DurationFormatter.findPosition(currentSong, MyPlayerService.songList));
                nextIntent.putExtra("action next", "next");
                if (!MyPlayerService.resumeOnFocus) {
                }
                startService(nextIntent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered before super.onDestroy. The receiver is unregistered only if
        // onCreate registered it, since unregistering a receiver that was never registered throws.
        if (!MyPlayerService.resumeOnFocus) {
        }
        EventBus.getDefault().unregister(MainActivity.this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    /**
     * Handles the service's MessageEvent in two stages: the message first picks the play icons,
     * then the position fields are refreshed. Any exception ends the handler silently.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventClick(MessageEvent messageEvent) {
        String type = messageEvent.message;
        try {
            // Named messages only set both play icons: pause after "start service" or "play song",
            // play after "pause song" or "close notification". "action click notification" changes
            // nothing.
            switch (type) {
                case "start service":
                    playButton.setImageResource(R.drawable.pause);
                    fullPlayButton.setImageResource(R.drawable.pause);
                    break;
                case "pause song":
                    playButton.setImageResource(R.drawable.play);
                    fullPlayButton.setImageResource(R.drawable.play);
                    break;
                case "play song":
                    playButton.setImageResource(R.drawable.pause);
                    fullPlayButton.setImageResource(R.drawable.pause);
                    break;
                case "close notification":
                    playButton.setImageResource(R.drawable.play);
                    fullPlayButton.setImageResource(R.drawable.play);
                    break;
                case "action click notification":
                    break;
            }
            // value is parsed as the position and message as the seek bar maximum. With a named
            // message the second parse fails, so at most lastPosition changes, and only if value
            // is numeric. Example: message "240000" and value "60000" give a bar of 240000 with
            // progress 60000, and the elapsed label shows formatDuration(60000).
            lastPosition = Integer.parseInt(messageEvent.value.toString());
            seekBar.setMax(Integer.parseInt(messageEvent.message.toString()));
            seekBar.setProgress(lastPosition);
            currentTime.setText("" + DurationFormatter.formatDuration(lastPosition));
            // The total duration label is taken from the service's MediaPlayer, not from the
            // event.
            songDuration.setText(DurationFormatter.formatDuration(((MediaPlayer) MyPlayerService.player.mediaPlayer).getDuration()));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventUpdateDetail(Song song) {
        // currentSong is replaced first, so the other handlers act on the new track even if a view
        // update below fails.
        currentSong = song;
        try {
            tvsSong.setText(song.getSongTitle());
            tvsArtist.setText(song.getArtistName());
            fullSongTitle.setText(song.getSongTitle());
            fullArtist.setText(song.getArtistName());
            String Duration = DurationFormatter.formatDuration(song.getSongDuration());
            songDuration.setText(Duration);
            RequestManager reqManager = Glide.with(MainActivity.this);
            // Album art is looked up by appending the album id to the media store album art uri. A
            // non-numeric id throws, is caught, and leaves the uri null.
            String albumId = song.getMalbumid();
            Uri parseAlbumArtUri = null;
            try {
                Uri parse = Uri.parse("content://media/external/audio/albumart");
                parseAlbumArtUri = ContentUris.withAppendedId(parse, Long.parseLong(albumId));
            } catch (Exception e) {
            }
            DrawableTransitionOptions transition = new DrawableTransitionOptions();
            transition.crossFade();
            // The disc placeholder shows while loading. Memory caching is skipped, but both source
            // and decoded images go to the disk cache, and the image cross-fades in.
            reqManager.load(parseAlbumArtUri).apply(new RequestOptions().placeholder(R.drawable.play_disc).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).transition(transition).into(songImage);
            currentSong = song;
            // Icons follow the live player state: pause while playing.
            if (MyPlayerService.player != null) {
                if (!MyPlayerService.player.isPlaying()) {
                    playButton.setImageResource(R.drawable.play);
                    fullPlayButton.setImageResource(R.drawable.play);
                } else {

                    playButton.setImageResource(R.drawable.pause);
                    fullPlayButton.setImageResource(R.drawable.pause);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        int i = MyPlayerService.songList.size();
        // The Song is saved for the next onCreate, and the favorite icon is refreshed for it when
        // the database exists.
        if (currentSong != null) {
            editor = prefs.edit();
            String jsonCurrentSong = new Gson().toJson(song);
            editor.putString("MySong", jsonCurrentSong);
            editor.commit();
            if (playListDatabase != null) {
                if (((PlayListDao_Impl) playListDatabase.playListDao()).isFavorite(currentSong.getMid())) {
                    favoriteButton.setImageResource(R.drawable.fav);
                } else {
                    favoriteButton.setImageResource(R.drawable.no_fav);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns app-open ads back on every time the screen returns, undoing the false set before
        // sharing or asking for permissions.
        AppOpenManager.getInstance().canShowAd = true;
    }

    /**
     * The update listener dropped in onStop is registered again when the screen comes back.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (updateManager != null) {
            updateManager.registerListener(updateListener);
        }
    }

    @Override
    public void onStop() {
        // Removed before super.onStop and added back in onRestart, so no update events arrive
        // while the screen is stopped.
        if (updateManager != null) {
            updateManager.unregisterListener(updateListener); // Unregister the listener
        }
        super.onStop();
    }

    /**
     * A result of -1 is PERMISSION_DENIED. Any other value counts as granted.
     * Storage is checked as the running API grants it: no WRITE after API 28, READ_MEDIA_AUDIO from API 33.
     */
    public boolean hasPermission(String permission) {
        // Example: on API 29 a WRITE check returns true at once; on API 33 a READ check is made
        // against READ_MEDIA_AUDIO instead.
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return true;
        if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permission = Manifest.permission.READ_MEDIA_AUDIO;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each call builds a new exit dialog. A local shimmer points at the dialog's own placeholder,
     * so the banner callbacks hide the dialog's placeholder and not the main screen's. Quit closes
     * every activity in the task.
     */
    public void showExitDialog(Activity activity) {
        try {
            exitDialog = new Dialog(activity, R.style.full_dialog);
            exitDialog.setCancelable(true);
            exitDialog.setContentView(R.layout.exit_dialog);
            LinearLayout yesBtn = (LinearLayout) exitDialog.findViewById(R.id.llquit);
            RelativeLayout shimmerLayout = (RelativeLayout) exitDialog.findViewById(R.id.shimer);
            // bannerFrame is a field because loadBannerAd reads its width. It is reassigned to
            // each new dialog's frame.
            bannerFrame = (FrameLayout) exitDialog.findViewById(R.id.ad_bbner3);
            RelativeLayout bannerLayout = (RelativeLayout) exitDialog.findViewById(R.id.bannerlayout);

            loadBannerAd(bannerFrame, shimmerLayout, bannerLayout);

            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAffinity();
                    exitDialog.dismiss();
                }
            });
            // Replaces the dialog theme's window background, so only the layout's own background
            // shows.
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exitDialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Fetches and activates remote config with a minimum fetch interval of 0, so cached values
     * never block a fetch. Defaults from myconfigvalues apply until a fetch activates. A failed
     * task changes nothing and leaves configLoaded as it was, so the network receiver or the next
     * onCreate tries again.
     */
    public final void loadRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();

        builder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        remoteConfig.setDefaultsAsync(R.xml.myconfigvalues);
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    AdsHelper.adsEnabled = remoteConfig.getBoolean("Ads_status");
                    AdsHelper.redirectUrl = remoteConfig.getString("Ads_Redirect");
                    // A non-empty Ads_Redirect clears every id, opens the store details page for
                    // the package id it names and finishes this activity. The Ads_status branch
                    // below still runs afterwards, so with ads enabled the ids are filled again.
                    if (!AdsHelper.redirectUrl.equals("")) {
                        AdsHelper.configLoaded = false;
                        AdsHelper.appOpenSplashId = "";
                        AdsHelper.appOpenAdId = "";
                        AdsHelper.interstitialAdId = "";
                        AdsHelper.nativeTrackListId = "";
                        AdsHelper.nativeAlbumListId = "";
                        AdsHelper.nativeLanguageId = "";
                        AdsHelper.bannerTrimmerId = "";
                        AdsHelper.bannerSavedRingtonesId = "";
                        AdsHelper.bannerAlbumSongsId = "";
                        AdsHelper.bannerArtistSongsId = "";
                        AdsHelper.bannerPlaylistSongsId = "";
                        AdsHelper.bannerLanguageId = "";
                        AdsHelper.bannerMrPlayerId = "";
                        AdsHelper.bannerInlineExitDialogId = "";
                        AdsHelper.nativeLanguageEnabled = false;
                        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AdsHelper.redirectUrl)));
                        finish();
                    }
                    if (AdsHelper.adsEnabled) {
                        AdsHelper.nativeLanguageEnabled = remoteConfig.getBoolean("Ads_Native_language_List");
                        AdsHelper.appOpenSplashId = remoteConfig.getString("google_app_open_splash");
                        AdsHelper.appOpenAdId = remoteConfig.getString("google_app_open");

                        AdsHelper.interstitialAdId = remoteConfig.getString("google_interstitial");
                        AdsHelper.nativeTrackListId = remoteConfig.getString("Native_Track_List");
                        AdsHelper.nativeAlbumListId = remoteConfig.getString("Native_Album_List");
                        AdsHelper.nativeLanguageId = remoteConfig.getString("Native_Language");
                        AdsHelper.bannerTrimmerId = remoteConfig.getString("Banner_Trimmer");
                        AdsHelper.bannerSavedRingtonesId = remoteConfig.getString("Banner_SavedRingtones");
                        AdsHelper.bannerAlbumSongsId = remoteConfig.getString("Banner_AlbumSongs");
                        AdsHelper.bannerArtistSongsId = remoteConfig.getString("Banner_ArtistSongs");
                        AdsHelper.bannerPlaylistSongsId = remoteConfig.getString("Banner_PlaylistSongs");
                        AdsHelper.bannerLanguageId = remoteConfig.getString("Banner_Language");
                        AdsHelper.bannerInlineExitDialogId = remoteConfig.getString("Banner_Inline_Exit_Dialog");
                        AdsHelper.bannerMrPlayerId = remoteConfig.getString("Banner_MR_Player");

                        // Example: Ads_click "5" and Ads_first_click_inter "2" give maxClicks 5
                        // and adClickCount 5 - 2 = 3, so the click limit is set to 3. A
                        // non-numeric string throws inside the listener before configLoaded is
                        // set.
                        AdsHelper.adClickCount = Integer.parseInt(remoteConfig.getString("Ads_click"));
                        AdsHelper.firstClickInterval = Integer.parseInt(remoteConfig.getString("Ads_first_click_inter"));

                        String adClickCountStr = remoteConfig.getString("Ads_click");
                        AdsHelper.maxClicks = Integer.parseInt(adClickCountStr);
                        AdsHelper.adClickCount = Integer.parseInt(adClickCountStr);
                        AdsHelper.adClickCount = AdsHelper.adClickCount - AdsHelper.firstClickInterval;

                        AdsHelper.configLoaded = true;
                        AdConfigManager.getInstance().setClickLimit(AdsHelper.adClickCount);
                        String googleAppOpenSplashKey = AdsHelper.appOpenSplashId;
                        String googleAppOpenKey = AdsHelper.appOpenAdId;
                        String interstitialKey = AdsHelper.interstitialAdId;
                        String nativeTrackListKey = AdsHelper.nativeTrackListId;
                        String nativeAlbumListKey = AdsHelper.nativeAlbumListId;
                        String nativeLanguageKey = AdsHelper.nativeLanguageId;
                        String BannerTrimmerKey = AdsHelper.bannerTrimmerId;
                        String BannerSavedRingtonesKey = AdsHelper.bannerSavedRingtonesId;
                        String BannerAlbumSongsKey = AdsHelper.bannerAlbumSongsId;
                        String BannerArtistSongsKey = AdsHelper.bannerArtistSongsId;
                        String BannerPlaylistSongsKey = AdsHelper.bannerPlaylistSongsId;
                        String BannerLanguageKey = AdsHelper.bannerLanguageId;
                        String BannerInlineExitDialogKey = AdsHelper.bannerInlineExitDialogId;
                        String BannerMRPlayerKey = AdsHelper.bannerMrPlayerId;
                        boolean getApplovinNativeLanguage = AdsHelper.nativeLanguageEnabled;

                        // Once ad ids are known, the interstitial load is tried, still subject to
                        // the AdsHelper.isInitialized guard.
                        if (!AdsHelper.interstitialAdId.equals("")) {
                            if (!AdsHelper.interstitialHolder.isLoaded())
                                loadInterstitialAd();
                        }
                    } else {
                        // With ads off, every id is emptied, and the empty-id checks elsewhere
                        // read that as no ad.
                        AdsHelper.configLoaded = false;
                        AdsHelper.appOpenSplashId = "";
                        AdsHelper.appOpenAdId = "";
                        AdsHelper.interstitialAdId = "";
                        AdsHelper.nativeTrackListId = "";
                        AdsHelper.nativeAlbumListId = "";
                        AdsHelper.nativeLanguageId = "";
                        AdsHelper.bannerTrimmerId = "";
                        AdsHelper.bannerSavedRingtonesId = "";
                        AdsHelper.bannerAlbumSongsId = "";
                        AdsHelper.bannerArtistSongsId = "";
                        AdsHelper.bannerPlaylistSongsId = "";
                        AdsHelper.bannerLanguageId = "";
                        AdsHelper.bannerMrPlayerId = "";
                        AdsHelper.bannerInlineExitDialogId = "";
                        AdsHelper.nativeLanguageEnabled = false;
                    }
                }
            }
        });
    }

    /**
     * Starts one interstitial load and returns at once while AdsHelper.isInitialized is true. The
     * flag is set before the load begins, so a second call during a pending load does nothing.
     */
    public final void loadInterstitialAd() {
        if (AdsHelper.isInitialized) {
            return;
        }
        AdsHelper.isInitialized = true;
        AdConfigManager adManager = AdConfigManager.getInstance();
        String adUnitId = AdsHelper.interstitialAdId;
        Objects.requireNonNull(adManager);
        InterstitialAdHolder holder = new InterstitialAdHolder();
        AdDialogManager loader = AdDialogManager.getInstance();
        AdLoadCallback adLoadCallback = new AdLoadCallback(adManager, holder);
        loader.loadInterstitial(this, adUnitId, adLoadCallback);
        // The holder is stored in AdsHelper right after the load is requested, before any result.
        // Callers therefore check isLoaded on it, and the same holder is given to AdLoadCallback.
        AdsHelper.interstitialHolder = holder;
    }

    /**
     * Fills a dialog's banner frame, creating and loading the shared AdView on first use or moving
     * the existing one in. It needs a network and a non-empty exit-dialog id; otherwise the banner
     * layout is hidden.
     */
    public void loadBannerAd(FrameLayout adPlaceholder, RelativeLayout shimmerLayout, RelativeLayout layoutBanner) {

        if (AdsHelper.isNetworkAvailable(MainActivity.this)) {
            if (!AdsHelper.bannerInlineExitDialogId.equals("")) {
                layoutBanner.setVisibility(View.VISIBLE);
                if (bannerAdView == null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAdView = new AdView(MainActivity.this);
                    bannerAdView.setAdUnitId(AdsHelper.bannerInlineExitDialogId);
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(bannerAdView);
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    // Despite its name, widthPixels holds the display density.
                    float widthPixels = outMetrics.density;
                    // This reads the bannerFrame field, which showExitDialog set to the same frame
                    // passed in as adPlaceholder.
                    float adWidthPixels1 = bannerFrame.getWidth();
                    if (adWidthPixels1 == 0) {
                        adWidthPixels1 = outMetrics.widthPixels;
                    }
                    // The width in dp is the frame's pixel width divided by density, falling back
                    // to the screen width while the frame has no width yet. Example: a 1080 px
                    // screen at density 2.75 gives 392 dp, so the inline adaptive size is asked
                    // for at 292 dp wide with a maximum height of 260 dp.
                    int adWidth = (int) (adWidthPixels1 / widthPixels);
                    AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth - 100, 260);
                    bannerAdView.setAdSize(adSize);
                    bannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // On failure, the shared view is dropped and its layout hidden, so the
                            // next dialog starts a new request.
                            bannerAdView = null;
                            layoutBanner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The shimmer is hidden 300 ms after the load, on a handler bound to
                            // the thread running this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            }, 300);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            shimmerLayout.setVisibility(View.GONE);
                        }
                    });
                    bannerAdView.loadAd(adRequest);

                } else {
                    // A banner that already exists is shown at once without its shimmer, after
                    // being detached from the previous dialog's frame.
                    shimmerLayout.setVisibility(View.GONE);
                    layoutBanner.setVisibility(View.VISIBLE);
                    if (bannerAdView.getParent() != null) {
                        ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                    }
                    adPlaceholder.addView(bannerAdView);
                }
            } else {
                layoutBanner.setVisibility(View.GONE);
            }
        } else {
            layoutBanner.setVisibility(View.GONE);
        }

    }

    public void requestPermissions() {

        // Example: API 33 and up asks for READ_MEDIA_AUDIO and RECORD_AUDIO. API 29 to 32 asks for
        // READ_EXTERNAL_STORAGE and RECORD_AUDIO. Older releases also ask for
        // WRITE_EXTERNAL_STORAGE. These sets match what hasPermission checks on each version.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO}
                : Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        String permission_text = getResources().getString(R.string.please_provide_storage_permission);

        Permissions.Options param = new Permissions.Options();
        param.setSettingsDialogTitle(getResources().getString(R.string.info));
        param.setSettingsDialogMessage(getResources().getString(R.string.warning));

        // The options set the title and message of the settings dialog the helper can show, and
        // permission_text is the rationale it shows.
        Permissions.check(this, permissions, permission_text, param, new PermissionHandler() {
            @Override
            public void onDenied(Context context, ArrayList<String> allowed) {
                // A denial keeps the gate visible and app-open ads off; the gate's button can
                // start the request again.
                AppOpenManager.getInstance().canShowAd = false;
                permissionLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onGranted() {
                permissionLayout.setVisibility(View.GONE);
                // Builds the same five pages in the same order as onCreate, so tab indexes stay
                // valid. A second grant replaces the adapter with a new one.
                pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
                pagerAdapter.fragments.add(new TrackFragment());
                pagerAdapter.titles.add("TRACKLIST");
                pagerAdapter.fragments.add(new AlbumFragment());
                pagerAdapter.titles.add("ALBUM");
                pagerAdapter.fragments.add(new ArtistFragment());
                pagerAdapter.titles.add("ARTIST");
                pagerAdapter.fragments.add(new PlaylistFragment());
                pagerAdapter.titles.add("Playlist");
                pagerAdapter.fragments.add(new SettingsFragment());
                pagerAdapter.titles.add("Settings");
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOffscreenPageLimit(5);
                AppOpenManager.getInstance().canShowAd = true;
            }

        });
    }

    /**
     * Shows the indefinite "Install" snackbar for a downloaded update.
     */
    public final void showUpdateSnackbar() {
        Snackbar s;
        // The search starts at the main coordinator view and walks up through its parents. The
        // first CoordinatorLayout or the content FrameLayout wins. Any other FrameLayout is
        // remembered as a fallback while the walk continues. If the view with that id is itself a
        // CoordinatorLayout, the loop ends at once.
        View view = this.findViewById(R.id.coordinatorLayout_main);
            ViewGroup view2 = null;
            do {
                if (view instanceof CoordinatorLayout) {
                    view2 = (ViewGroup) view;
                    break;
                }
                if (view instanceof FrameLayout) {
                    if (view.getId() == android.R.id.content) {
                        view2 = (ViewGroup) view;
                        break;
                    } else {
                        view2 = (ViewGroup) view;
                    }
                }
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof View) {
                        view = (View) parent;
                    } else {
                        view = null;
                    }
                }
            } while (view != null);
            // Finding no suitable parent, as with a missing start view, ends in an
            // IllegalArgumentException that nothing here catches.
            if (view2 == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("No suitable parent found from the given view. Please provide a valid view.");
                throw new IllegalArgumentException(sb.toString());
            } else {
                // Created with empty text and indefinite length; the message is set afterwards
                // through the content layout.
                Snackbar snackbar = Snackbar.make(view2, "", Snackbar.LENGTH_INDEFINITE);
                s=snackbar;
            }
        // The first child of the snackbar's view is taken as the content layout holding the
        // message and action views. Both lookups depend on that structure.
        SnackbarContentLayout snackbarContent = (SnackbarContentLayout) ((ViewGroup) s.getView()).getChildAt(0);
        TextView snackbarTextView = snackbarContent.getMessageView();
        snackbarTextView.setText("New app is ready!");
        s.setDuration(Snackbar.LENGTH_INDEFINITE);

        InstallClickListener mActionClickListener = new InstallClickListener(this);

        // Set the action button text and click listener
        CharSequence charSequence = "Install";
        s.setAction(charSequence, mActionClickListener);

        int actionTextColor = getResources().getColor(R.color.thumb); // Get color from resource
        SnackbarContentLayout layout = (SnackbarContentLayout) ((ViewGroup) s.getView()).getChildAt(0);
        TextView actionView = layout.getActionView();
        // The action text takes the thumb color after setAction has attached the Install action.
        actionView.setTextColor(actionTextColor);

        // Being indefinite, the snackbar stays until it is dismissed or its action is used.
        s.show();
    }

    /**
     * Exactly one icon gets its "_c" variant for the selected page, and the rest get their plain
     * ones. The app-open flag is set true on pages 0 to 3 and false on settings. Any other
     * position changes nothing.
     */
    public void updateTabIcons(int position) {
        switch (position) {
            case 0:
                AppOpenManager.getInstance().canShowAd = true;
                songsIcon.setImageResource(R.drawable.song_1_c);
                albumIcon.setImageResource(R.drawable.album_i);
                artistIcon.setImageResource(R.drawable.artist_i);
                playlistIcon.setImageResource(R.drawable.playlist_i);
                settingsIcon.setImageResource(R.drawable.setting_i);
                break;
            case 1:
                AppOpenManager.getInstance().canShowAd = true;
                songsIcon.setImageResource(R.drawable.song_1);
                albumIcon.setImageResource(R.drawable.album_i_c);
                artistIcon.setImageResource(R.drawable.artist_i);
                playlistIcon.setImageResource(R.drawable.playlist_i);
                settingsIcon.setImageResource(R.drawable.setting_i);
                break;
            case 2:
                AppOpenManager.getInstance().canShowAd = true;
                songsIcon.setImageResource(R.drawable.song_1);
                albumIcon.setImageResource(R.drawable.album_i);
                artistIcon.setImageResource(R.drawable.artist_i_c);
                playlistIcon.setImageResource(R.drawable.playlist_i);
                settingsIcon.setImageResource(R.drawable.setting_i);
                break;
            case 3:
                AppOpenManager.getInstance().canShowAd = true;
                songsIcon.setImageResource(R.drawable.song_1);
                albumIcon.setImageResource(R.drawable.album_i);
                artistIcon.setImageResource(R.drawable.artist_i);
                playlistIcon.setImageResource(R.drawable.playlist_i_c);
                settingsIcon.setImageResource(R.drawable.setting_i);
                break;
            case 4:
                AppOpenManager.getInstance().canShowAd = false;
                songsIcon.setImageResource(R.drawable.song_1);
                albumIcon.setImageResource(R.drawable.album_i);
                artistIcon.setImageResource(R.drawable.artist_i);
                playlistIcon.setImageResource(R.drawable.playlist_i);
                settingsIcon.setImageResource(R.drawable.setting_i_c);
                break;
        }
    }

    /**
     * Fetches remote config once connectivity appears after onCreate started offline. It is an
     * inner class, so it calls loadRemoteConfig on this activity.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        public boolean firstReceive = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (firstReceive) {
                    firstReceive = false;
                }
                final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // Either transport being available is enough to ask AdsHelper. Once a fetch
                // succeeds with ads on, configLoaded is true and later broadcasts fetch nothing.
                // Exceptions are swallowed, so a failed broadcast just waits for the next one.
                if (mWifi.isAvailable() || mobile.isAvailable()) {
                    if (AdsHelper.isNetworkAvailable(context)) {
                        if (!AdsHelper.configLoaded) {
                            loadRemoteConfig();
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
