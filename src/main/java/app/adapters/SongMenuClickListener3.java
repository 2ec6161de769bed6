/*
 * Shows a popup menu of per-song actions for a playlist song list and carries out the chosen
 * action for the song at a fixed position. onClick builds the menu, relabels the add-to-playlist
 * entry, and shows either the add-favourite or the remove-favourite entry depending on the state
 * stored in TrackFragment's shared playlist database. The item listener reads
 * adapter.songs.get(position) each time it runs, so the captured position must still index the
 * same song when the user picks an item. Delete opens a confirmation dialog wired to
 * DialogDismissListener2 and DeleteSongListener, and cut song is handed to AdsHelper as a
 * CutSongAction.
 */
package app.adapters;

import android.app.Dialog;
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

import java.io.File;

import app.ads.AdsHelper;
import playlist.FavoriteDao;
import dialogs.DialogFactory;
import app.ringtone.RingtoneUtils2;
import app.ui.TrackFragment;
import utils.DurationFormatter;
import media.audio.musicplayer.NewAds.admob.AppOpenManager;
import media.audio.musicplayer.R;
import media.audio.musicplayer.models.Song;

public class SongMenuClickListener3 implements View.OnClickListener {
    /**
     * Index into adapter.songs fixed when the listener is created; it is not recomputed if the
     * list changes before the menu is used.
     */
    public final int position;
    public final PlaylistSongAdapter adapter;
    public SongMenuClickListener3(PlaylistSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the tapped view, so it opens next to that row.
        PopupMenu popupMenu = new PopupMenu(adapter.activity, view);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.item_setasringtone:
                        // Setting the ringtone is attempted only on API 23 and above; older
                        // devices get an upgrade message instead.
                        if (Build.VERSION.SDK_INT >= 23) {
                            final Song song = adapter.songs.get(position);
                            // Continues only when requestWriteSettings returns true; when it
                            // returns false this branch does nothing more and shows no toast.
                            if (RingtoneUtils2.requestWriteSettings(adapter.activity)) {
                                AppOpenManager.getInstance().canShowAd = true;
                                Uri mp3Uri = Uri.parse("content://media/external/audio/media/" + song.getMid());
                                try {
                                    // Any Throwable from setting the default ringtone is caught
                                    // and reported with a generic error toast instead of
                                    // propagating out of the menu handler.
                                    RingtoneManager.setActualDefaultRingtoneUri(adapter.activity, RingtoneManager.TYPE_RINGTONE, mp3Uri);
                                    Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.ringtone_set_success), Toast.LENGTH_SHORT).show();
                                } catch (Throwable t) {
                                    t.getMessage();
                                    Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.please_upgrade_smartphone), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.item_share:
                        // Shares the file at the song's stored path through the adapter's
                        // shareSong.
                        adapter.shareSong(new File(adapter.songs.get(position).getSongPath()));
                        break;

                    case R.id.item_delete:
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(adapter.activity, R.style.full_dialog);
                        LayoutInflater inflater4 = LayoutInflater.from(adapter.activity);
                        View dialogView2 = inflater4.inflate(R.layout.delete_dialog, null);

                        TextView tv_title = dialogView2.findViewById(R.id.tv_title);
                        TextView tv_message = dialogView2.findViewById(R.id.tv_message);
                        TextView btn_delete = dialogView2.findViewById(R.id.btn_delete);
                        TextView btn_cancel = dialogView2.findViewById(R.id.btn_cancel);

                        // The delete dialog is built with false and the details dialog below with
                        // true; that flag is the only difference in how DialogFactory is called
                        // for the two.
                        AlertDialog dialog2 = DialogFactory.createDialog(builder2, dialogView2, false);
                        tv_message.setText(adapter.activity.getResources().getString(R.string.are_you_sure_to_delete_this_song_from_list));
                        btn_cancel.setOnClickListener(new DialogDismissListener2(adapter, dialog2));
                        // Removal happens only through DeleteSongListener, which receives the same
                        // position and the dialog to close.
                        btn_delete.setOnClickListener(new DeleteSongListener(adapter, position, dialog2));

                        dialog2.show();
                        break;

                    case R.id.item_details:
                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity, R.style.full_dialog);
                        LayoutInflater inflater = LayoutInflater.from(adapter.activity);
                        View dialogView = inflater.inflate(R.layout.details_dialog, null);

                        TextView songTitle = dialogView.findViewById(R.id.tvd_song_name);
                        TextView artistName = dialogView.findViewById(R.id.tvd_artist_name);
                        TextView albumName = dialogView.findViewById(R.id.tvd_album_name);
                        TextView duration = dialogView.findViewById(R.id.tvd_duration);
                        TextView size = dialogView.findViewById(R.id.tvd_size);
                        TextView path = dialogView.findViewById(R.id.tvd_path);

                        Dialog dialog = DialogFactory.createDialog(builder, dialogView, true);
                        songTitle.setText(adapter.songs.get(position).getSongTitle());
                        artistName.setText(adapter.songs.get(position).getArtistName());
                        albumName.setText(adapter.songs.get(position).getAlbumName());
                        duration.setText(DurationFormatter.format(adapter.songs.get(position).getSongDuration()));

                        // File.length returns 0 when the file does not exist, so a missing file
                        // shows a zero size instead of failing, while the path line still shows
                        // the stored path.
                        File f = new File(adapter.songs.get(position).getSongPath());
                        size.setText(Formatter.formatShortFileSize(adapter.activity, f.length()));
                        path.setText(f.getAbsolutePath());

                        dialog.show();
                        break;

                    case R.id.item_addtofavorite:
                        // Favourite changes go straight to the DAO on the calling thread; the menu
                        // reads the new state from the DAO again on the next click.
                        TrackFragment.playlistDatabase.playListDao().insertFavorite(adapter.songs.get(position));
                        Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.add_to_favourite), Toast.LENGTH_SHORT).show();
                        break;

                    case R.id.item_removefromfavorite:
                        TrackFragment.playlistDatabase.playListDao().deleteFavorite(adapter.songs.get(position).getMid());
                        Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.removed_to_favorites), Toast.LENGTH_SHORT).show();
                        break;

                    case R.id.item_addtoplaylist:
                        // Despite the item id, this entry calls onRemoveSong with the position,
                        // matching the relabelled title set in onClick.
                        adapter.removeFromPlaylistListener.onRemoveSong(position);
                        break;

                    case R.id.item_cut_song:
                        // CutSongAction is passed to showInterstitial as the action to run in
                        // connection with the interstitial ad.
                        AdsHelper.showInterstitial(adapter.activity, new CutSongAction(adapter, position));
                        break;
                }
                // Returning false reports that this listener did not consume the click, for every
                // item including unmatched ids.
                return false;
            }
        });
        // Same static database as the favourite actions use, so visibility below reflects their
        // latest writes.
        FavoriteDao favoriteDao = TrackFragment.playlistDatabase.playListDao();
        popupMenu.inflate(R.menu.menu_song);
        Menu menu1 = popupMenu.getMenu();
        // In this list the add-to-playlist entry is relabelled as remove-from-playlist.
        menu1.findItem(R.id.item_addtoplaylist).setTitle(adapter.activity.getResources().getString(R.string.removed_from_playlist));

        // Exactly one of the two favourite entries is visible, chosen by whether the song's mid is
        // currently stored as a favourite.
        if (favoriteDao.isFavorite(adapter.songs.get(position).getMid())) {
            menu1.findItem(R.id.item_removefromfavorite).setVisible(true);
            menu1.findItem(R.id.item_addtofavorite).setVisible(false);
        } else {
            menu1.findItem(R.id.item_removefromfavorite).setVisible(false);
            menu1.findItem(R.id.item_addtofavorite).setVisible(true);
        }

        // The menu is shown only after inflation and all title and visibility changes, so the user
        // never sees the unadjusted menu.
        popupMenu.show();
    }

}
