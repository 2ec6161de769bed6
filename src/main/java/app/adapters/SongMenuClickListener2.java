/*
 * Opens the per-song popup menu for a row of SongListAdapter3 and carries out the chosen action
 * for the song at the captured position. Before showing the menu it asks the DAO whether the song
 * is a favorite. If it is, only remove-from-favorites of that pair is shown. Otherwise the song is
 * removed from the adapter's list and no menu appears. The actions cover favorites, adding to a
 * playlist, trimming after an interstitial ad, delete confirmation, a details dialog, setting the
 * ringtone and sharing through a FileProvider URI.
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
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;

import app.ads.AdsHelper;
import dialogs.DialogFactory;
import app.ui.FavoriteFragment;
import app.ui.TrackFragment;
import app.ringtone.RingtoneUtils2;
import utils.DurationFormatter;

public class SongMenuClickListener2 implements View.OnClickListener {
    public final SongListAdapter3 adapter;
    public final int position;

    public SongMenuClickListener2(SongListAdapter3 songListAdapter3, int position) {
        this.adapter = songListAdapter3;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(this.adapter.context, view);
        // The Menu is taken before inflation, but it is the popup's own menu, so items inflated
        // later are found through it.
        Menu menu = popup.getMenu();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.item_addtofavorite:
                        // The whole Song object is stored as a favorite; toast duration 0 is
                        // Toast.LENGTH_SHORT.
                        TrackFragment.playlistDatabase.playListDao().insertFavorite(SongMenuClickListener2.this.adapter.songs.get(SongMenuClickListener2.this.position));
                        Toast.makeText(SongMenuClickListener2.this.adapter.activity, SongMenuClickListener2.this.adapter.activity.getResources().getString(R.string.added_to_favorites), 0).show();
                        // Every branch returns false, reporting the item click as not consumed.
                        return false;
                    case R.id.item_addtoplaylist:
                        SongListAdapter3 songListAdapter3 = SongMenuClickListener2.this.adapter;
                        // Adding to a playlist is left to the menuListener the adapter was built
                        // with.
                        songListAdapter3.menuListener.onAddToPlaylist(songListAdapter3.activity, songListAdapter3.songs.get(SongMenuClickListener2.this.position));
                        return false;
                    case R.id.item_cut_song:
                        SongListAdapter3 trimAdapter = SongMenuClickListener2.this.adapter;
                        // The trim screen opens only when AdsHelper calls
                        // TrimActionListener.onFinished.
                        AdsHelper.showInterstitial(trimAdapter.activity, new TrimActionListener(trimAdapter, SongMenuClickListener2.this.position));
                        return false;
                    case R.id.item_delete:
                        SongListAdapter3 deleteAdapter = SongMenuClickListener2.this.adapter;
                        int pos = SongMenuClickListener2.this.position;
                        AlertDialog.Builder adb = new AlertDialog.Builder(deleteAdapter.activity, R.style.full_dialog);
                        View dialogView = LayoutInflater.from(deleteAdapter.activity).inflate(R.layout.delete_dialog, null);
                        TextView btn_delete = (TextView) dialogView.findViewById(R.id.btn_delete);
                        TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
                        AlertDialog dialog = DialogFactory.createDialog(adb, dialogView, false);
                        btn_cancel.setOnClickListener(new DialogCancelListener(deleteAdapter, dialog));
                        // Confirming calls the adapter's deleteListener with this position and
                        // closes the dialog; this branch does not change the list itself.
                        btn_delete.setOnClickListener(new ConfirmRemoveClickListener(deleteAdapter, pos, dialog));
                        dialog.show();
                        return false;
                    case R.id.item_details:
                        SongListAdapter3 detailsAdapter = SongMenuClickListener2.this.adapter;
                        int pos2 = SongMenuClickListener2.this.position;
                        AlertDialog.Builder adb2 = new AlertDialog.Builder(detailsAdapter.activity, R.style.full_dialog);
                        View dialogView2 = LayoutInflater.from(detailsAdapter.activity).inflate(R.layout.details_dialog, null);
                        TextView tvd_song_name = (TextView) dialogView2.findViewById(R.id.tvd_song_name);
                        TextView tvd_artist_name = (TextView) dialogView2.findViewById(R.id.tvd_artist_name);
                        TextView tvd_album_name = (TextView) dialogView2.findViewById(R.id.tvd_album_name);
                        TextView tvd_duration = (TextView) dialogView2.findViewById(R.id.tvd_duration);
                        TextView tvd_size = (TextView) dialogView2.findViewById(R.id.tvd_size);
                        TextView tvd_path = (TextView) dialogView2.findViewById(R.id.tvd_path);
                        Dialog dialog2 = DialogFactory.createDialog(adb2, dialogView2, true);
                        tvd_song_name.setText(detailsAdapter.songs.get(pos2).getSongTitle());
                        tvd_artist_name.setText(detailsAdapter.songs.get(pos2).getArtistName());
                        tvd_album_name.setText(detailsAdapter.songs.get(pos2).getAlbumName());
                        tvd_duration.setText(DurationFormatter.format(detailsAdapter.songs.get(pos2).getSongDuration()));
                        File track = new File(detailsAdapter.songs.get(pos2).getSongPath());
                        // Size and path come from the file on disk; a missing file has length 0,
                        // so the size shows as zero bytes.
                        tvd_size.setText(Formatter.formatShortFileSize(detailsAdapter.context, track.length()));
                        tvd_path.setText(track.getAbsolutePath());
                        dialog2.show();
                        return false;
                    case R.id.item_removefromfavorite:
                        // The favorite is removed by song id, then the row leaves the list.
                        // notifyDataSetChanged rebinds every row, so positions captured by row
                        // listeners match the shortened list.
                        TrackFragment.playlistDatabase.playListDao().deleteFavorite(SongMenuClickListener2.this.adapter.songs.get(SongMenuClickListener2.this.position).getMid());
                        SongListAdapter3 favoriteAdapter = SongMenuClickListener2.this.adapter;
                        favoriteAdapter.songs.remove(SongMenuClickListener2.this.position);
                        SongMenuClickListener2.this.adapter.notifyDataSetChanged();
                        // The static FavoriteFragment views swap when the list empties: 8 is
                        // View.GONE and 0 is View.VISIBLE.
                        if (SongMenuClickListener2.this.adapter.songs.size() == 0) {
                            FavoriteFragment.favoriteRecycler.setVisibility(8);
                            FavoriteFragment.emptyLayout.setVisibility(0);
                        } else {
                            FavoriteFragment.emptyLayout.setVisibility(8);
                            FavoriteFragment.favoriteRecycler.setVisibility(0);
                        }
                        Toast.makeText(SongMenuClickListener2.this.adapter.activity, "Removed from favourites", 0).show();
                        return false;
                    case R.id.item_setasringtone:
                        // API 23 is Android 6.0; below it only a toast is shown and the ringtone
                        // is not touched.
                        if (Build.VERSION.SDK_INT >= 23) {
                            SongListAdapter3 ringtoneAdapter = SongMenuClickListener2.this.adapter;
                            Song song = ringtoneAdapter.songs.get(SongMenuClickListener2.this.position);
                            // When requestWriteSettings returns false nothing more happens in this
                            // branch.
                            if (RingtoneUtils2.requestWriteSettings(ringtoneAdapter.context)) {
                                AppOpenManager.getInstance().canShowAd = true;
                                Uri pickedUri = Uri.parse("content://media/external/audio/media/" + song.getMid());
                                try {
                                    RingtoneManager.setActualDefaultRingtoneUri(ringtoneAdapter.context, 1, pickedUri);
                                    MainActivity activity = ringtoneAdapter.activity;
                                    Toast.makeText(activity, activity.getResources().getString(R.string.ringtone_set_success), 0).show();
                                } catch (Throwable e) {
                                    e.getMessage();
                                    Toast.makeText(ringtoneAdapter.activity, ringtoneAdapter.activity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(SongMenuClickListener2.this.adapter.activity, "Please upgrade to SmartPhone", 0).show();
                        }
                        return false;
                    case R.id.item_share:
                        File file = new File(SongMenuClickListener2.this.adapter.songs.get(SongMenuClickListener2.this.position).getSongPath());
                        SongListAdapter3 shareAdapter = SongMenuClickListener2.this.adapter;
                        try {
                            // canShowAd is cleared before the chooser opens and set back to true
                            // only if building or starting the share throws.
                            AppOpenManager.getInstance().canShowAd = false;
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the chosen
                            // app read the content URI.
                            shareIntent.setFlags(1);
                            // The authority is the package name plus ".provider" and must match a
                            // declared FileProvider. A file outside its configured paths makes
                            // getUriForFile throw IllegalArgumentException, caught below.
                            Uri shareUri = FileProvider.getUriForFile(shareAdapter.activity, shareAdapter.activity.getPackageName() + ".provider", file);
                            String message = shareAdapter.context.getResources().getString(R.string.app_name);
                            String Dmessage = shareAdapter.context.getPackageName();
                            shareIntent.putExtra("android.intent.extra.STREAM", shareUri);
                            shareIntent.setType("*/*");
                            shareIntent.setType("audio/*");
                            // For an app named "App" in package a.b, the text reads "App Created
                            // By : a.b".
                            shareIntent.putExtra("android.intent.extra.TEXT", message + " Created By : " + Dmessage);
                            shareAdapter.context.startActivity(Intent.createChooser(shareIntent, "Share music via"));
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
        // Inflation must come before the findItem calls below; a missing item would throw
        // NullPointerException, caught so the popup still shows.
        popup.inflate(R.menu.menu_song);
        SongListAdapter3 adapter = SongMenuClickListener2.this.adapter;
        int pos = SongMenuClickListener2.this.position;
        try {
            // The favorite check runs on every menu open. An exception from it is swallowed, and
            // the popup shows with item visibility as set up to that point.
            if (TrackFragment.playlistDatabase.playListDao().isFavorite(adapter.songs.get(pos).getMid())) {
                menu.findItem(R.id.item_removefromfavorite).setVisible(true);
                menu.findItem(R.id.item_addtofavorite).setVisible(false);
            } else {
                // A song that is no longer a favourite is dropped from this list
                menu.findItem(R.id.item_removefromfavorite).setVisible(false);
                menu.findItem(R.id.item_addtofavorite).setVisible(false);
                adapter.songs.remove(pos);
                adapter.notifyDataSetChanged();
                // Its row is gone, so no menu is shown for it.
                return;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        popup.show();
    }
}
