/*
 * Trims an audio file into a ringtone. onCreate prepares one MediaPlayer on the file and sizes
 * both seek bars to its duration in milliseconds; the bars choose the span, playPreview and
 * pausePreview audition it while stopAtEnd polls for the end mark, and save hands the span to the
 * static cut, then registers the new file with MediaStore and closes the screen.
 */
package media.audio.musicplayer.activity;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import adcallback.AdEventListener;
import app.ads.AdsHelper;
import app.language.LocaleActivity;
import app.ringtone.RingtoneUtils2;
import app.util.ActionDispatcher;
import media.audio.musicplayer.NewAds.ads.bannerAds.BannerAdView;
import media.audio.musicplayer.R;
import media.audio.musicplayer.newservice.MyPlayerService;
import utils.DurationFormatter;

/**
 * Cuts the span chosen on two seek bars out of the song at the "FILE_PATH" extra and saves it as a
 * new file in RingtoneUtils2.ringtoneDir, registered in the media store.
 */
public class AudioTrimActivity extends LocaleActivity {
    public String filePath;
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public SeekBar startBar, endBar;
    public TextView startText, endText, playButton;
    public EditText nameInput;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Polls every 100 ms on the main looper, so playback can run up to about 100 ms past the end
     * mark before it pauses.
     */
    public final Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.getCurrentPosition() >= endBar.getProgress()) {
                pausePreview();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_trim);
        filePath = getIntent().getStringExtra("FILE_PATH");
        // The background music is paused through the service, as SavedRingtonesActivity does.
        if (MyPlayerService.player != null && MyPlayerService.player.isPlaying()) {
            ActionDispatcher.dispatch(this, "action play", "");
        }
        startBar = findViewById(R.id.sb_trim_start);
        endBar = findViewById(R.id.sb_trim_end);
        startText = findViewById(R.id.tv_trim_start);
        endText = findViewById(R.id.tv_trim_end);
        playButton = findViewById(R.id.btn_trim_play);
        nameInput = findViewById(R.id.et_trim_name);
        ((TextView) findViewById(R.id.tv_trim_title)).setText(new File(filePath).getName());
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare runs synchronously; on failure the screen closes before any bar or listener
            // is set up.
            mediaPlayer.prepare();
        } catch (IOException e) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Both bars count milliseconds from 0 to the duration; the end bar starts at the far end,
        // so the whole song is selected.
        startBar.setMax(mediaPlayer.getDuration());
        endBar.setMax(mediaPlayer.getDuration());
        endBar.setProgress(mediaPlayer.getDuration());
        // One listener serves both bars and redraws both labels on any change; the bars are not
        // tied to each other, and save rejects a start at or after the end.
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);
        showRange();
        mediaPlayer.setOnCompletionListener(mp -> pausePreview());
        playButton.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                pausePreview();
            } else {
                playPreview();
            }
        });
        findViewById(R.id.btn_trim_save).setOnClickListener(v -> save());

        FrameLayout bannerFrame = findViewById(R.id.relative_bottom1);
        // The banner loads only with a network and a non-empty trimmer unit id; otherwise its
        // frame is hidden, so it takes no space.
        if (AdsHelper.isNetworkAvailable(this) && !AdsHelper.bannerTrimmerId.equals("")) {
            ((BannerAdView) findViewById(R.id.bannerView)).loadBannerAd(this, AdsHelper.bannerTrimmerId, new AdEventListener(0));
        } else {
            bannerFrame.setVisibility(View.GONE);
        }
    }

    public void showRange() {
        startText.setText(getString(R.string.trim_start) + "  " + DurationFormatter.format((long) startBar.getProgress()));
        endText.setText(getString(R.string.trim_end) + "  " + DurationFormatter.format((long) endBar.getProgress()));
    }

    public void playPreview() {
        // Each play starts from the start mark, so pausing and playing again restarts the span
        // instead of resuming it.
        mediaPlayer.seekTo(startBar.getProgress());
        mediaPlayer.start();
        playButton.setText(R.string.trim_pause);
        handler.post(stopAtEnd);
    }

    public void pausePreview() {
        mediaPlayer.pause();
        handler.removeCallbacks(stopAtEnd);
        playButton.setText(R.string.trim_play);
    }

    public void save() {
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        if (end <= start) {
            Toast.makeText(this, R.string.trim_empty_range, Toast.LENGTH_SHORT).show();
            return;
        }
        File source = new File(filePath);
        int dot = source.getName().lastIndexOf('.');
        // dot > 0 gives "song.mp3" the extension ".mp3" but treats a name that starts with a dot
        // as having none.
        String extension = dot > 0 ? source.getName().substring(dot) : "";
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            // A blank name falls back to the source name plus "_cut": "song.mp3" is saved as
            // "song_cut.mp3".
            name = source.getName().substring(0, dot > 0 ? dot : source.getName().length()) + "_cut";
        }
        RingtoneUtils2.ringtoneDir.mkdirs();
        File out = new File(RingtoneUtils2.ringtoneDir, name + extension);
        try {
            cut(source, out, start, end, mediaPlayer.getDuration());
        } catch (IOException e) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, out.getAbsolutePath());
        values.put(MediaStore.Audio.Media.TITLE, name);
        values.put(MediaStore.Audio.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(out.getName()));
        // The new file is registered under its path, the chosen title and a MIME type guessed from
        // its extension.
        getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        Toast.makeText(this, R.string.ringtone_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Writes the span [startMs, endMs) of source to out. A RIFF/WAVE file gets its fmt chunk under
     * a header with the new sizes, then the whole frames of the span. Any other format gets the
     * byte range proportional to the span, not cut on frame boundaries.
     */
    public static void cut(File source, File out, long startMs, long endMs, long durationMs) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(source, "r");
             OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
            byte[] chunk = new byte[12];
            in.readFully(chunk);
            if (!new String(chunk, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                    || !new String(chunk, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                // Bytes scale linearly with time: a 4,000,000-byte file of 200,000 ms cut from
                // 50,000 to 80,000 ms copies 600,000 bytes from offset 1,000,000. A zero duration
                // throws ArithmeticException.
                copy(in, os, startMs * in.length() / durationMs, (endMs - startMs) * in.length() / durationMs);
                return;
            }
            byte[] fmt = null;
            long position = 12;
            long size;
            // Walks the chunks after the 12-byte RIFF header and stops only at the data chunk,
            // leaving position at its first payload byte and size at its declared length, read as
            // an unsigned 32-bit little-endian value.
            while (true) {
                in.seek(position);
                in.readFully(chunk, 0, 8);
                size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
                position += 8;
                String id = new String(chunk, 0, 4, StandardCharsets.US_ASCII);
                if (id.equals("data")) {
                    break;
                }
                if (id.equals("fmt ")) {
                    // Only the fmt payload is kept, and it must come before data, since the header
                    // below copies it.
                    fmt = new byte[(int) size];
                    in.readFully(fmt);
                }
                // Chunk bodies are padded to even length: a 25-byte LIST chunk whose header sits
                // at 36 puts the next header at 36 + 8 + 25 + 1 = 70.
                position += size + (size & 1);
            }
            ByteBuffer format = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
            // In the fmt payload the byte rate is at offset 8 and the block align, the bytes per
            // frame across all channels, is at offset 12.
            long byteRate = format.getInt(8);
            int blockAlign = format.getShort(12);
            // A declared size larger than the bytes left in the file is clamped to what is
            // actually there.
            long dataSize = Math.min(size, in.length() - position);
            // Milliseconds become bytes rounded down to whole frames: at 264,600 bytes per second
            // and 6-byte frames, 3 ms gives 793 bytes, rounded down to 792.
            long from = Math.min(dataSize, startMs * byteRate / 1000 / blockAlign * blockAlign);
            // length is measured from from, and both ends are capped at dataSize, so a span past
            // the end of the data yields fewer bytes.
            long length = Math.min(dataSize, endMs * byteRate / 1000 / blockAlign * blockAlign) - from;
            // The 28 bytes cover the fixed fields: "RIFF", its size, "WAVE", "fmt ", its size,
            // "data" and its size.
            ByteBuffer header = ByteBuffer.allocate(28 + fmt.length).order(ByteOrder.LITTLE_ENDIAN);
            // The RIFF size counts everything after its own 8 bytes: with a 16-byte fmt and 1,000
            // data bytes it is 20 + 16 + 1,000 = 1,036.
            header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (20 + fmt.length + length + (length & 1)));
            header.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(fmt.length).put(fmt);
            // Only fmt and data are written, so any other chunk of the source is dropped.
            header.put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) length);
            os.write(header.array());
            copy(in, os, position + from, length);
            // Writes one zero pad byte when length is odd, as with 1-byte frames; the RIFF size
            // above already counts it.
            os.write(new byte[(int) (length & 1)]);
        }
    }

    /**
     * Copies up to length bytes, starting at offset from, in reads of at most 8 KiB; end of file
     * stops it early, so the output can be shorter than asked.
     */
    public static void copy(RandomAccessFile in, OutputStream os, long from, long length) throws IOException {
        in.seek(from);
        byte[] buffer = new byte[8192];
        while (length > 0) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, length));
            if (read < 0) {
                break;
            }
            os.write(buffer, 0, read);
            length -= read;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            pausePreview();
        }
    }

    @Override
    public void onDestroy() {
        // The callbacks are removed before release, so a pending poll never queries a released
        // player.
        handler.removeCallbacks(stopAtEnd);
        mediaPlayer.release();
        super.onDestroy();
    }
}
