/*
 * Checks GetData's media-store readers against the four clips placed by Device.install. The
 * readers cover songs with title, artist, album and duration, albums with song counts, the songs
 * of one album looked up by its id, and artists with their songs. Each result is joined into a
 * string, so one assertion covers both the order and every field.
 */
package media.audio.musicplayer.models;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import testutil.Device;

/** Songs, albums and artists read from the device's media store. */
@RunWith(RobolectricTestRunner.class)
public class GetDataTest {
    @Test
    public void readsSongsAlbumsAndArtistsWithTheirTagsAndDurations() throws Exception {
        Device.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<String> songs = new ArrayList<>();
        for (Song s : GetData.getSongList(activity)) {
            // The duration is cast to int, so 1500 prints with no fraction.
            songs.add(s.getSongTitle() + "/" + s.getArtistName() + "/" + s.getAlbumName() + "/" + (int) s.getSongDuration());
        }
        assertEquals("[Evening Tide/Anna Berg/First Light/1500, Morning Light/Anna Berg/First Light/1000,"
                + " Night Drive/Carlos Reyes/City Roads/750, Rain Song/Carlos Reyes/City Roads/1250]", songs.toString());

        List<Object> albums = GetData.getAlbumlist(activity);
        // The assertion below fixes the album order as City Roads then First Light, so index 1 is
        // First Light.
        Album first = (Album) albums.get(1);
        assertEquals("City Roads 2, First Light 2", ((Album) albums.get(0)).getAlbum_name() + " "
                + ((Album) albums.get(0)).getNo_songs() + ", " + first.getAlbum_name() + " " + first.getNo_songs());
        List<String> albumSongs = new ArrayList<>();
        // Looking up by that album's id returns only its two songs, in the order asserted below.
        for (Song s : GetData.getSongsFromAlbumid(activity, first.getAlbum_id())) {
            albumSongs.add(s.getSongTitle() + "/" + (int) s.getSongDuration());
        }
        assertEquals("[Evening Tide/1500, Morning Light/1000]", albumSongs.toString());

        List<String> artists = new ArrayList<>();
        for (Object o : GetData.getArtistList(activity)) {
            Artist a = (Artist) o;
            artists.add(a.getArtistname() + ":" + a.getSongList().get(0).getSongTitle() + "+" + a.getSongList().get(1).getSongTitle());
        }
        assertEquals("[Anna Berg:Evening Tide+Morning Light, Carlos Reyes:Night Drive+Rain Song]", artists.toString());

        // Adding a second read's songs to a set built from the first still leaves four. So Song's
        // equals and hashCode treat the same track from two reads as equal.
        Set<Song> once = new HashSet<>(GetData.getSongList(activity));
        once.addAll(GetData.getSongList(activity));
        assertEquals(4, once.size());
    }
}
