package playlist;

import androidx.lifecycle.LiveData;

import java.util.List;

import media.audio.musicplayer.models.Song;

/**
 * Favourites and playlists in the "playlist" Room database; implemented by PlayListDao_Impl.
 */
public interface FavoriteDao {
    void insertPlayList(PlayListEntity playListEntity);

    LiveData<List<PlayListEntity>> getPlayLists();

    List<PlayListEntity> getAll();

    void updatePlayList(PlayListEntity playList);

    void insertFavorite(Song song);

    /**
     * Takes the song's id from getMid(), as the tests pass it to isFavorite.
     */
    void deleteFavorite(long song);

    List<Song> getFavorites();

    boolean isFavorite(long song);
}
