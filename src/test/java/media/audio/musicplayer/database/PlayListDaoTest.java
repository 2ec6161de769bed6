/*
 * Tests FavoriteDao through a Room database named "playlist". The database is built before each
 * test with main-thread queries allowed, so DAO calls run directly in the test, and it is closed
 * after. Favourites are checked by mid. Playlists keep a title and an ordered song list, read back
 * both by a direct query and through LiveData, whose value needs Room's query thread and then the
 * main looper.
 */
package media.audio.musicplayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.audio.musicplayer.models.Song;
import playlist.FavoriteDao;
import playlist.PlayListEntity;

/** Favourites and playlists in the Room database "playlist". */
@RunWith(RobolectricTestRunner.class)
public class PlayListDaoTest {
    private PlayListDatabase database;
    private FavoriteDao dao;
    /**
     * The fourth argument is the title returned by getSongTitle, and the sixth is the mid that
     * isFavorite and deleteFavorite take (11 and 12 here).
     */
    private final Song a = new Song("First Light", "Anna Berg", "/m/a.wav", "Morning Light", "1", 11, 1000);
    private final Song b = new Song("City Roads", "Carlos Reyes", "/m/b.wav", "Night Drive", "2", 12, 750);

    @Before
    public void open() {
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PlayListDatabase.class, "playlist")
                .allowMainThreadQueries().build();
        dao = database.playListDao();
    }

    @After
    public void close() {
        database.close();
    }

    @Test
    public void favouriteIsFoundUntilRemoved() {
        dao.insertFavorite(a);
        assertTrue(dao.isFavorite(11));
        assertFalse(dao.isFavorite(12));
        assertEquals("Morning Light", dao.getFavorites().get(0).getSongTitle());
        dao.deleteFavorite(11);
        assertFalse(dao.isFavorite(11));
    }

    @Test
    public void playlistKeepsTitleAndSongOrderAndLiveDataDeliversIt() throws Exception {
        LiveData<List<PlayListEntity>> live = dao.getPlayLists();
        // LiveData runs its query and keeps a value only while an observer is attached.
        live.observeForever(list -> { });
        // Waits for the first, empty result so the later update arrives as a change.
        await(live, 0);
        PlayListEntity p = new PlayListEntity();
        p.title = "Road trip";
        p.songs = new ArrayList<>();
        dao.insertPlayList(p);
        // Songs are added as b before a; reading back b then a shows the list keeps its order.
        p.songs.addAll(Arrays.asList(b, a));
        dao.updatePlayList(p);

        PlayListEntity read = dao.getAll().get(0);
        assertEquals("Road trip", read.title);
        assertEquals(Arrays.asList("Night Drive", "Morning Light"),
                Arrays.asList(read.songs.get(0).getSongTitle(), read.songs.get(1).getSongTitle()));
        await(live, 2);
        assertEquals("Road trip", live.getValue().get(0).title);
        // mid 12 is b, the first song in the stored order.
        assertEquals(12, live.getValue().get(0).songs.get(0).getMid());
    }

    /** Waits (query thread, then main looper) until the LiveData holds playlists with {@code songs} songs in all. */
    private static void await(LiveData<List<PlayListEntity>> live, int songs) throws InterruptedException {
        // Up to 100 rounds of 20 ms, about two seconds. Sleeping lets Room's background query
        // finish, and idling delivers the posted value. The loop stops early once the song total
        // matches, and the assert below reports a timeout.
        for (int i = 0; i < 100 && (live.getValue() == null || count(live) != songs); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(songs, count(live));
    }

    private static int count(LiveData<List<PlayListEntity>> live) {
        // Sums the songs across all playlists; an empty list gives 0.
        return live.getValue().stream().mapToInt(p -> p.songs.size()).sum();
    }
}
