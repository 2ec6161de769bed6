package testutil;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import device.MediaStoreProvider;

/** The test device: copies stubs/music into its Music folder, registers the media store on it. */
public final class Device {
    private Device() {
    }

    /** Returns the folder holding the copies; ShadowMediaPlayer knows each file's duration. */
    public static File install() throws IOException {
        return install(new File("stubs/music"));
    }

    /** The same with the audio files of another folder. */
    public static File install(File from) throws IOException {
        // Resolves to Robolectric's emulated external storage.
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // The relative path is resolved against the working directory. If the folder is missing,
        // listFiles gives null and the loop throws.
        for (File f : from.listFiles()) {
            // REPLACE_EXISTING lets install run more than once in a JVM without
            // FileAlreadyExistsException.
            Files.copy(f.toPath(), new File(music, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // "media" is the authority of MediaStore URIs, so media store queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null)) {
            while (c.moveToNext()) {
                // Registers each file's duration, with no preparation delay, so ShadowMediaPlayer
                // can play the copies.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)), new ShadowMediaPlayer.MediaInfo(c.getInt(1), 0));
            }
        }
        return music;
    }
}
