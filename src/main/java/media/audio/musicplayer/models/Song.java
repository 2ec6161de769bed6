/*
 * Song holds one track's metadata in public fields and passes it between Android components as a
 * Parcelable. writeToParcel writes eleven values in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Identity rests on mid alone, since
 * equals compares only mid. Static helpers turn raw track numbers and millisecond durations into
 * display values.
 */
package media.audio.musicplayer.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Song implements Parcelable {
    /**
     * Placeholder song with -1 numbers, a null path and empty strings; the last two empty strings
     * fill mart and then malbumid, following the constructor's parameter order.
     */
    public static final Song EMPTY_SONG = new Song(-1, "", -1, -1, -1, null, "", -1, "", "", "");

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in Song(Parcel) exactly, because a Parcel holds no field
        // names and any reordering would shift values into the wrong fields.
        dest.writeString(mAlbumName);
        dest.writeInt(mArtistId);
        dest.writeString(mArtistName);
        dest.writeFloat(mDuration);
        dest.writeString(mPath);
        dest.writeString(mTitle);
        dest.writeInt(mTrackNumber);
        dest.writeInt(mYear);
        dest.writeString(malbumid);
        dest.writeString(mart);
        dest.writeLong(mid);
    }

    public String mTitle;
    public int id;
    public int mTrackNumber;
    public int mYear;
    public float mDuration;
    public String mPath;
    public String mAlbumName;
    public int mArtistId;
    public String mArtistName;
    public long mid;
    public String malbumid;
    public String mart;


    /**
     * The long id is stored in mid, which is the value equals and writeToParcel use; mart comes
     * before malbumid here, unlike the field declarations.
     */
    public Song(final long id, final String title, final int trackNumber, final int year,
                final float duration, final String path, final String albumName,
                final int artistId, final String artistName,final String mart,final String malbumid) {
        mTitle = title;
        mTrackNumber = trackNumber;
        mYear = year;
        mDuration = duration;
        mPath = path;
        mAlbumName = albumName;
        mArtistId = artistId;
        mArtistName = artistName;
        mid = id;
        this.malbumid =malbumid;
        this.mart = mart;
    }

    /**
     * The int duration is widened to float; artist id, track number and year keep their default of
     * 0, and mart stays null.
     */
    public Song(String mAlbumName, String mArtistName, String mPath, String mTitle, String malbumid,long mid,int mDuration) {
        this.mAlbumName = mAlbumName;
        this.mArtistName = mArtistName;
        this.mPath = mPath;
        this.mTitle = mTitle;
        this.malbumid = malbumid;
        this.mid = mid;
        this.mDuration =(float) mDuration;
    }

    public Song(String mAlbumName, String mArtistName, String mPath, String mTitle, String malbumid,long mid) {
        this.mAlbumName = mAlbumName;
        this.mArtistName = mArtistName;
        this.mPath = mPath;
        this.mTitle = mTitle;
        this.malbumid = malbumid;
        this.mid = mid;
    }

    /**
     * Reads run in the same sequence writeToParcel writes them.
     */
    public Song(Parcel in) {
        mAlbumName = in.readString();
        mArtistId = in.readInt();
        mArtistName = in.readString();
        mDuration = in.readFloat();
        mPath = in.readString();
        mTitle = in.readString();
        mTrackNumber = in.readInt();
        mYear = in.readInt();
        malbumid = in.readString();
        mart = in.readString();
        mid = in.readLong();
    }



    /**
     * Android uses this to rebuild a Song, or an array of them, from a Parcel.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };


    public Song() {

    }

    public final String getSongTitle() {
        return mTitle;
    }

    public final int getTrackNumber() {
        return mTrackNumber;
    }

    /**
     * Track numbers of 1000 or more keep only their last three digits: 2005 becomes 5. Smaller
     * values, including negatives, are returned unchanged.
     */
    public static int formatTrack(int track) {
        if (track >= 1000) {
            track %= 1000;
        }
        return track;
    }

    public final int getYear() {
        return mYear;
    }

    public final float getSongDuration() {
        return this.mDuration;
    }

    public final String getSongPath() {
        return mPath;
    }

    public final String getAlbumName() {
        return mAlbumName;
    }

    public final int getArtistId() {
        return mArtistId;
    }

    public final String getArtistName() {
        return mArtistName;
    }
    /**
     * Whole minutes come first, then the seconds left over. For 125000 ms that gives 2 minutes and
     * 125 - 120 = 5 seconds, so "02:05". Minutes are not capped at 59, so 3900000 ms gives
     * "65:00".
     */
    public static String formatDuration(int duration) {
        return String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmArtistName(String mArtistName) {
        this.mArtistName = mArtistName;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }
    public void setmDuration(float mDuration) {
        this.mDuration = mDuration;
    }

    public void setmAlbumName(String mAlbumName) {
        this.mAlbumName = mAlbumName;
    }

        @Override
    public boolean equals(Object obj) {
        // Only mid is compared, so two songs with different titles but the same mid count as
        // equal.
        if (this.mid == ((Song) obj).getMid()){
            return true;
        }else
            return  false;
    }

    /** Equal songs share their mid, so the hash is taken from it alone. */
    @Override
    public int hashCode() {
        return Long.hashCode(mid);
    }
    public void setMart(String mart) {
        this.mart = mart;
    }

    public void setMalbumid(String malbumid) {
        this.malbumid = malbumid;
    }

    public String getMalbumid() {
        return malbumid;
    }
    public String getMart() {
        return mart;
    }
}
