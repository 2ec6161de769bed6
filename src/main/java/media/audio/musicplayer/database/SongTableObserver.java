/*
 * Room table observer that tells a ComputableLiveData to recompute when any watched table is
 * written.
 */
package media.audio.musicplayer.database;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;

import java.util.Set;

public class SongTableObserver extends InvalidationTracker.Observer {
    /**
     * Holds the LiveData strongly, so the LiveData lives at least as long as this observer.
     */
    public final ComputableLiveData<?> owner;

    /**
     * The table names given here are the ones the invalidation tracker checks before calling
     * onInvalidated.
     */
    public SongTableObserver(ComputableLiveData<?> owner, String firstTable,
                             String ...rest) {
        super(firstTable, rest);

        this.owner = owner;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        // Run the owner's invalidation on the main thread
        ArchTaskExecutor taskExecutor = ArchTaskExecutor.getInstance();
        Runnable invalidation = owner::invalidate;
        // If the call already arrives on the main thread, it runs at once; otherwise it is posted
        // there and runs later.
        if (taskExecutor.isMainThread()) {
            invalidation.run();
        } else {
            taskExecutor.postToMainThread(invalidation);
        }
    }
}
