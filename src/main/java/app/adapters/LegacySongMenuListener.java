/*
 * Shows the per-song popup menu for a SongListAdapter2 row and performs the chosen action on
 * adapter.songs at the stored position. A click builds a PopupMenu anchored to the tapped view,
 * installs the item handler, and inflates menu_song. It then hides one of the two favorite entries
 * after asking the shared playlist database on TrackFragment whether the song is a favorite. The
 * handler uses adapter.activity for dialogs and toasts and adapter.context for the ringtone and
 * file size, and it toggles the shared AppOpenManager.canShowAd flag around the ringtone and share
 * actions. Every branch returns false.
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

public class LegacySongMenuListener implements View.OnClickListener {
    public final SongListAdapter2 adapter;
    /**
     * Index into adapter.songs fixed when the listener was made; every action reads the song at
     * this index when the item is picked, so the list must still hold a song there.
     */
    public final int position;

    public LegacySongMenuListener(SongListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        Menu menu = popupMenu.getMenu();

        // The handler only runs after show, once the user picks an entry, so it reads
        // adapter.songs as it is at that moment.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_addtofavorite:
                        TrackFragment.playlistDatabase.playListDao().insertFavorite(adapter.songs.get(position));
                        // The literal 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.added_to_favorites), 0).show();
                        return false;

                    case R.id.item_addtoplaylist:
                        adapter.menuCallback.onAddToPlaylist(adapter.activity, adapter.songs.get(position));
                        return false;

                    case R.id.item_cut_song:
                        // AdsHelper.showInterstitial receives the trim step as an OpenTrimAction
                        // holding this adapter and position, so AdsHelper decides when that action
                        // runs.
                        AdsHelper.showInterstitial(adapter.activity, new OpenTrimAction(adapter, position));
                        return false;

                    case R.id.item_delete:
                        AlertDialog.Builder delBuilder = new AlertDialog.Builder(adapter.activity, R.style.full_dialog);
                        View delView = LayoutInflater.from(adapter.activity).inflate(R.layout.delete_dialog, null);
                        TextView btnDelete = (TextView) delView.findViewById(R.id.btn_delete);
                        TextView btnCancel = (TextView) delView.findViewById(R.id.btn_cancel);
                        // Cancel only dismisses the dialog; the delete button goes to
                        // DialogConfirmListener with the same position, and both listeners are
                        // attached before show.
                        AlertDialog delDialog = DialogFactory.createDialog(delBuilder, delView, false);
                        btnCancel.setOnClickListener(new LegacyCancelDialogListener(adapter, delDialog));
                        btnDelete.setOnClickListener(new DialogConfirmListener(adapter, position, delDialog));
                        delDialog.show();
                        return false;

                    case R.id.item_details:
                        AlertDialog.Builder detBuilder = new AlertDialog.Builder(adapter.activity, R.style.full_dialog);
                        View detView = LayoutInflater.from(adapter.activity).inflate(R.layout.details_dialog, null);
                        TextView tvdName = (TextView) detView.findViewById(R.id.tvd_song_name);
                        TextView tvdArtist = (TextView) detView.findViewById(R.id.tvd_artist_name);
                        TextView tvdAlbum = (TextView) detView.findViewById(R.id.tvd_album_name);
                        TextView tvdDuration = (TextView) detView.findViewById(R.id.tvd_duration);
                        TextView tvdSize = (TextView) detView.findViewById(R.id.tvd_size);
                        TextView tvdPath = (TextView) detView.findViewById(R.id.tvd_path);
                        Dialog detDialog = DialogFactory.createDialog(detBuilder, detView, true);
                        tvdName.setText(adapter.songs.get(position).getSongTitle());
                        tvdArtist.setText(adapter.songs.get(position).getArtistName());
                        tvdAlbum.setText(adapter.songs.get(position).getAlbumName());
                        tvdDuration.setText(DurationFormatter.format(adapter.songs.get(position).getSongDuration()));
                        // File.length returns 0 when the path does not exist, so a missing file
                        // shows a zero size instead of failing.
                        File file = new File(adapter.songs.get(position).getSongPath());
                        tvdSize.setText("" + Formatter.formatShortFileSize(adapter.context, file.length()));
                        tvdPath.setText(file.getAbsolutePath());
                        detDialog.show();
                        return false;

                    case R.id.item_removefromfavorite:
                        long songId = adapter.songs.get(position).getMid();
                        TrackFragment.playlistDatabase.playListDao().deleteFavorite(songId);
                        Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.remove_from_favourite), 0).show();
                        return false;

                    case R.id.item_setasringtone:
                        // Ringtone changes are only attempted on API 23 and above; older devices
                        // just get the upgrade message.
                        if (Build.VERSION.SDK_INT >= 23) {
                            Song song = adapter.songs.get(position);
                            // requestWriteSettings decides the path: true sets canShowAd and
                            // writes the ringtone, false clears canShowAd and stops.
                            if (RingtoneUtils2.requestWriteSettings(adapter.context)) {
                                AppOpenManager.getInstance().canShowAd = true;
                                Uri uri = Uri.parse("content://media/external/audio/media/" + song.getMid());
                                try {
                                    // Type 1 is RingtoneManager.TYPE_RINGTONE; any Throwable from
                                    // the write is caught and reported with a generic error toast.
                                    RingtoneManager.setActualDefaultRingtoneUri(adapter.context, 1, uri);
                                    Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.ringtone_set_success), 0).show();
                                } catch (Throwable t) {
                                    t.getMessage();
                                    Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppOpenManager.getInstance().canShowAd = false;
                            }
                        } else {
                            Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.please_upgrade_smartphone), 0).show();
                        }
                        return false;

                    case R.id.item_share:
                        File shareFile = new File(adapter.songs.get(position).getSongPath());
                        try {
                            // canShowAd is cleared before the chooser opens and set back to true
                            // only if building the share intent throws.
                            AppOpenManager.getInstance().canShowAd = false;
                            Intent intent = new Intent("android.intent.action.SEND");
                            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the receiving app
                            // read the content URI.
                            intent.setFlags(1);
                            // The FileProvider authority is the package name plus .provider;
                            // getUriForFile throws IllegalArgumentException for a file outside the
                            // provider's configured paths, which the catch below absorbs.
                            Uri shareUri = FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".provider", shareFile);
                            String appName = adapter.context.getResources().getString(R.string.app_name);
                            String packageName = adapter.context.getPackageName();
                            intent.putExtra("android.intent.extra.STREAM", shareUri);
                            intent.setType("*/*");
                            intent.setType("audio/*");
                            intent.putExtra("android.intent.extra.TEXT", appName + " Created By : " + packageName);
                            adapter.context.startActivity(Intent.createChooser(intent, "Share music via"));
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

        // Inflating fills the menu object fetched above, so the findItem calls below see the
        // menu_song entries.
        popupMenu.inflate(R.menu.menu_song);

        // Show either the add or the remove favorite action for this song
        long songId = adapter.songs.get(position).getMid();
        // The favorite lookup runs inside this click, before show, so the popup opens with only
        // the matching entry visible.
        if (TrackFragment.playlistDatabase.playListDao().isFavorite(songId)) {
            menu.findItem(R.id.item_removefromfavorite).setVisible(true);
            menu.findItem(R.id.item_addtofavorite).setVisible(false);
        } else {
            menu.findItem(R.id.item_removefromfavorite).setVisible(false);
            menu.findItem(R.id.item_addtofavorite).setVisible(true);
        }

        popupMenu.show();
    }




}
