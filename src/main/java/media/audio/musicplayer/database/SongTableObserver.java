package media.audio.musicplayer.database;

import c1.f_2;

import java.util.Set;

/**
 * Bridges table-change notifications to a LiveData by running its invalidation runnable.
 */
public class SongTableObserver extends f_2.c_2 {
    public final androidx.lifecycle.c_2 owner;

    public SongTableObserver(androidx.lifecycle.c_2 owner, String firstTable,
                             String ...rest) {
        super(firstTable, rest);

        this.owner = owner;
    }

    @Override
    public void a(Set<String> tables) {
        // Run the owner's invalidation on the main thread
        l.a_2 taskExecutor = l.a_2.j();
        Runnable invalidation = owner.f;
        // Already on the main thread: invalidate right away; otherwise post it so it never runs on
        // the notifying thread.
        if (taskExecutor.f()) {
            invalidation.run();
        } else {
            taskExecutor.i(invalidation);
        }
    }
}
