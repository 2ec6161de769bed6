/*
 * Shows a popup menu for one saved ringtone, built from R.menu.menu_song with the playlist, cut
 * and favorite items hidden. Each menu action works on the song at position in owner.songs.
 * Details fills a dialog with the metadata, duration, size and path. Set-as-ringtone asks
 * RingtoneUtils2 for settings access and then calls owner.setAsRingtone. Share sends the file
 * through a FileProvider URI, and delete opens a confirm dialog wired to DialogDismissListener and
 * DialogDeleteListener.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.ringtone.RingtoneUtils2;
import dialogs.DialogFactory;
import media.audio.musicplayer.NewAds.admob.AppOpenManager;
import media.audio.musicplayer.R;
import media.audio.musicplayer.models.Song;

public class SongMenuClickListener implements View.OnClickListener {
    public final SavedRingtonesAdapter owner;
    public final int position;

    public SongMenuClickListener(SavedRingtonesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The popup uses owner.savedRingtonesActivity as its context and is anchored to the tapped
        // view.
        PopupMenu popup = new PopupMenu(owner.savedRingtonesActivity, view);
        Menu menuOpts = popup.getMenu();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_details: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.savedRingtonesActivity, R.style.full_dialog);
                        View dialogView = LayoutInflater.from(owner.savedRingtonesActivity).inflate(R.layout.details_dialog, null);
                        TextView songNameView = (TextView) dialogView.findViewById(R.id.tvd_song_name);
                        TextView artistNameView = (TextView) dialogView.findViewById(R.id.tvd_artist_name);
                        TextView albumNameView = (TextView) dialogView.findViewById(R.id.tvd_album_name);
                        TextView durationView = (TextView) dialogView.findViewById(R.id.tvd_duration);
                        TextView sizeView = (TextView) dialogView.findViewById(R.id.tvd_size);
                        TextView pathView = (TextView) dialogView.findViewById(R.id.tvd_path);
                        // The dialog is built first but only shown after every field is filled, so
                        // no text changes once it is visible.
                        Dialog dialog = DialogFactory.createDialog(builder, dialogView, true);
                        songNameView.setText(owner.songs.get(position).getSongTitle());
                        artistNameView.setText(owner.songs.get(position).getArtistName());
                        albumNameView.setText(owner.songs.get(position).getAlbumName());
                        Song song = owner.songs.get(position);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // The stored song path is parsed as a URI and read through the activity as
                        // the data source.
                        retriever.setDataSource(owner.savedRingtonesActivity, Uri.parse(song.getSongPath()));
                        // extractMetadata can return null when there is no duration, and then
                        // the song's media-store duration is shown instead.
                        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        long duration = durationText == null ? (long) song.getSongDuration() : Long.parseLong(durationText);
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        // The millisecond duration becomes a Date formatted in UTC, so no local
                        // time-zone offset is added; 185000 ms shows as 00:03:05.
                        Date date = new Date(duration);
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        durationView.setText(format.format(date));
                        File file = new File(owner.songs.get(position).getSongPath());
                        // File.length() returns 0 for a missing file, which then shows as a zero
                        // size.
                        sizeView.setText(Formatter.formatShortFileSize(owner.savedRingtonesActivity, file.length()));
                        pathView.setText(file.getAbsolutePath());
                        dialog.show();
                        break;
                    }
                    case R.id.item_setasringtone:
                        // Below API 23 this action only shows the upgrade toast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                // setAsRingtone runs only when requestWriteSettings returns true;
                                // an exception from either call ends in the error toast.
                                if (RingtoneUtils2.requestWriteSettings(owner.savedRingtonesActivity)) {
                                    AppOpenManager.getInstance().canShowAd = true;
                                    owner.setAsRingtone(position);
                                }
                            } catch (Exception e) {
                                Toast.makeText(owner.savedRingtonesActivity, owner.savedRingtonesActivity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                e.getMessage();
                            }
                        } else {
                            Toast.makeText(owner.savedRingtonesActivity, owner.savedRingtonesActivity.getResources().getString(R.string.please_upgrade_smartphone), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.item_share: {
                        File file = new File(owner.songs.get(position).getSongPath());
                        try {
                            // canShowAd is cleared before the chooser launches and set back to
                            // true only if building or starting the intent throws.
                            AppOpenManager.getInstance().canShowAd = false;
                            Intent intent = new Intent("android.intent.action.SEND");
                            // This flag lets the app that receives the share read the content URI.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The authority is the package name plus ".provider"; if no
                            // FileProvider matches it, getUriForFile throws and the catch handles
                            // it.
                            Uri uri = FileProvider.getUriForFile(owner.savedRingtonesActivity, owner.savedRingtonesActivity.getPackageName() + ".provider", file);
                            String appName = owner.savedRingtonesActivity.getResources().getString(R.string.app_name);
                            String packageName = owner.savedRingtonesActivity.getPackageName();
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.setType("image/*");
                            intent.setType("audio/*");
                            intent.putExtra("android.intent.extra.TEXT", appName + " Created By : " + packageName);
                            owner.savedRingtonesActivity.startActivity(Intent.createChooser(intent, "Share via"));
                        } catch (Exception e) {
                            AppOpenManager.getInstance().canShowAd = true;
                            e.printStackTrace();
                        }
                        break;
                    }
                    case R.id.item_delete: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.savedRingtonesActivity, R.style.full_dialog);
                        View dialogView = LayoutInflater.from(owner.savedRingtonesActivity).inflate(R.layout.delete_dialog, null);
                        TextView deleteButton = (TextView) dialogView.findViewById(R.id.btn_delete);
                        TextView cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);
                        AlertDialog dialog = DialogFactory.createDialog(builder, dialogView, false);
                        // Cancel only dismisses the dialog; delete passes position to
                        // owner.artistClickHandler.onDelete and then dismisses it.
                        cancelButton.setOnClickListener(new DialogDismissListener(owner, dialog));
                        deleteButton.setOnClickListener(new DialogDeleteListener(owner, position, dialog));
                        dialog.show();
                        break;
                    }
                }
                // Every action returns false after its work has run, so the click is reported as
                // not consumed.
                return false;
            }
        });
        // The menu is inflated into the same Menu object fetched earlier, so the findItem calls
        // below must come after this line or they return null.
        popup.inflate(R.menu.menu_song);
        // Hide the options that don't apply here
        menuOpts.findItem(R.id.item_addtoplaylist).setVisible(false);
        menuOpts.findItem(R.id.item_cut_song).setVisible(false);
        menuOpts.findItem(R.id.item_addtofavorite).setVisible(false);
        menuOpts.findItem(R.id.item_removefromfavorite).setVisible(false);
        popup.show();
    }
}
