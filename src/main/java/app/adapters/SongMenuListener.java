/*
 * Shows the per-song popup menu for a SongListAdapter row and runs the chosen action on the entry
 * at the stored position. Because adapter.items mixes songs with ads and placeholders, each action
 * casts the entry to Song when picked, and the favorite check first tests the type. The build
 * order is fixed: anchor the PopupMenu, install the item handler, inflate menu_song, adjust the
 * favorite entries, then show. Delete opens a confirmation dialog wired to CancelDialogListener
 * and DeleteDialogListener, and the ringtone and share actions change the shared
 * AppOpenManager.canShowAd flag.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;

import media.audio.musicplayer.NewAds.admob.AppOpenManager;
import media.audio.musicplayer.R;
import media.audio.musicplayer.models.Song;

import app.ads.AdsHelper;
import app.ringtone.RingtoneUtils2;
import dialogs.DialogFactory;
import utils.DurationFormatter;
import app.ui.TrackFragment;

public class SongMenuListener implements View.OnClickListener {
    public final SongListAdapter adapter;
    /**
     * Row index captured at bind time; each action reads adapter.items at this index when the
     * entry is picked.
     */
    public final int position;

    public SongMenuListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        Menu menu = popupMenu.getMenu();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_addtofavorite:
                        // Assumes the entry is a Song; any other entry type throws
                        // ClassCastException at this cast.
                        Song favSong = (Song) adapter.items.get(position);
                        TrackFragment.playlistDatabase.playListDao().insertFavorite(favSong);
                        // The literal 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.added_to_favorites), 0).show();
                        return false;
                    case R.id.item_addtoplaylist:
                        Song song = (Song) adapter.items.get(position);
                        adapter.menuCallback.onAddToPlaylist(adapter.activity, song);
                        return false;
                    case R.id.item_cut_song:
                        // AdsHelper.showInterstitial receives a TrimSongAction holding this
                        // adapter and position, and it decides when that action runs.
                        AdsHelper.showInterstitial(adapter.activity, new TrimSongAction(adapter, position));
                        return false;
                    case R.id.item_delete:
                        AlertDialog.Builder delBuilder = new AlertDialog.Builder(adapter.activity, R.style.full_dialog);
                        View delDialogView = LayoutInflater.from(adapter.activity).inflate(R.layout.delete_dialog, null);
                        TextView btnDelete = (TextView) delDialogView.findViewById(R.id.btn_delete);
                        TextView btnCancel = (TextView) delDialogView.findViewById(R.id.btn_cancel);
                        AlertDialog dialog = DialogFactory.createDialog(delBuilder, delDialogView, false);
                        // Cancel just dismisses; Delete calls
                        // adapter.deleteCallback.onDelete(position) and then dismisses, and both
                        // are attached before show.
                        btnCancel.setOnClickListener(new CancelDialogListener(adapter, dialog));
                        btnDelete.setOnClickListener(new DeleteDialogListener(adapter, position, dialog));
                        dialog.show();
                        return false;
                    case R.id.item_details:
                        Song details = (Song) adapter.items.get(position);
                        AlertDialog.Builder detBuilder = new AlertDialog.Builder(adapter.activity, R.style.full_dialog);
                        View detDialogView = LayoutInflater.from(adapter.activity).inflate(R.layout.details_dialog, null);
                        TextView tvdName = (TextView) detDialogView.findViewById(R.id.tvd_song_name);
                        TextView tvdArtist = (TextView) detDialogView.findViewById(R.id.tvd_artist_name);
                        TextView tvdAlbum = (TextView) detDialogView.findViewById(R.id.tvd_album_name);
                        TextView tvdDuration = (TextView) detDialogView.findViewById(R.id.tvd_duration);
                        TextView tvdSize = (TextView) detDialogView.findViewById(R.id.tvd_size);
                        TextView tvdPath = (TextView) detDialogView.findViewById(R.id.tvd_path);
                        Dialog detDialog = DialogFactory.createDialog(detBuilder, detDialogView, true);
                        tvdName.setText(details.getSongTitle());
                        tvdArtist.setText(details.getArtistName());
                        tvdAlbum.setText(details.getAlbumName());
                        tvdDuration.setText(DurationFormatter.format(details.getSongDuration()));
                        // File.length returns 0 for a path that does not exist, so a missing file
                        // shows a zero size.
                        File file = new File(details.getSongPath());
                        tvdSize.setText(Formatter.formatShortFileSize(adapter.context, file.length()));
                        tvdPath.setText(file.getAbsolutePath());
                        detDialog.show();
                        return false;
                    case R.id.item_removefromfavorite:
                        Song remFav = (Song) adapter.items.get(position);
                        // Favorites are removed by the song's getMid id.
                        TrackFragment.playlistDatabase.playListDao().deleteFavorite(remFav.getMid());
                        Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.remove_from_favourite), 0).show();
                        return false;
                    case R.id.item_setasringtone:
                        // Only API 23 and above try to set the ringtone; older releases just get
                        // an upgrade message.
                        if (Build.VERSION.SDK_INT >= 23) {
                            Song ringSong = (Song) adapter.items.get(position);
                            // When requestWriteSettings returns false, nothing more happens here
                            // and canShowAd is left unchanged.
                            if (RingtoneUtils2.requestWriteSettings(adapter.context)) {
                                Uri uri = Uri.parse("content://media/external/audio/media/" + ringSong.getMid());
                                try {
                                    AppOpenManager.getInstance().canShowAd = true;
                                    // Type 1 is RingtoneManager.TYPE_RINGTONE, the phone ringtone.
                                    // A failure shows an error message.
                                    RingtoneManager.setActualDefaultRingtoneUri(adapter.context, 1, uri);
                                    Toast.makeText(adapter.context, adapter.activity.getResources().getString(R.string.set_as_ringtone), 0).show();
                                } catch (Throwable t) {
                                    t.getMessage();
                                    Toast.makeText(adapter.context, adapter.activity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.please_upgrade_smartphone), 0).show();
                        }
                        return false;
                    case R.id.item_share:
                        Song shareSong = (Song) adapter.items.get(position);
                        File shareFile = new File(shareSong.getSongPath());
                        try {
                            // canShowAd is cleared before the chooser opens and set back to true
                            // only if building the intent throws.
                            AppOpenManager.getInstance().canShowAd = false;
                            Intent intent = new Intent("android.intent.action.SEND");
                            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the chosen app can read
                            // the content URI.
                            intent.setFlags(1);
                            // The authority is the package name plus .provider; getUriForFile
                            // throws IllegalArgumentException for files outside the provider's
                            // configured paths, which the catch below handles.
                            Uri shareUri = FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".provider", shareFile);
                            String appName = adapter.context.getResources().getString(R.string.app_name);
                            String packageName = adapter.context.getPackageName();
                            intent.putExtra("android.intent.extra.STREAM", shareUri);
                            intent.setType("*/*");
                            intent.setType("audio/*");
                            // The text extra is the app name, then " Created By : ", then the
                            // package name.
                            intent.putExtra("android.intent.extra.TEXT", appName + " Created By : " + packageName);
                            adapter.context.startActivity(Intent.createChooser(intent, "Share Music via"));
                        } catch (Exception e) {
                            AppOpenManager.getInstance().canShowAd = true;
                            e.printStackTrace();
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
        // Inflating fills the menu fetched above, so findItem below finds the menu_song entries.
        popupMenu.inflate(R.menu.menu_song);
        // Any exception from the type check, the favorite query or findItem is swallowed, and the
        // menu is still shown.
        try {
            // An ad or placeholder row gets the check_song_try_again toast instead of the favorite
            // toggle, and the menu still opens.
            if (adapter.items.get(position) instanceof Song) {
                Song menuSong = (Song) adapter.items.get(position);
                // Only one of the add and remove favorite entries stays visible, chosen by the
                // database lookup for this song id.
                if (TrackFragment.playlistDatabase.playListDao().isFavorite(menuSong.getMid())) {
                    menu.findItem(R.id.item_removefromfavorite).setVisible(true);
                    menu.findItem(R.id.item_addtofavorite).setVisible(false);
                } else {
                    menu.findItem(R.id.item_removefromfavorite).setVisible(false);
                    menu.findItem(R.id.item_addtofavorite).setVisible(true);
                }
            } else {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.check_song_try_again), 0).show();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        popupMenu.show();
    }
}
