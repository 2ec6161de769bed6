package app.work.tasks;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

public class SchedulerIdGenerator {

    public final WorkDatabase database;
    public SchedulerIdGenerator(WorkDatabase database) {
        this.database = database;
    }

    /**
     * Returns the stored job scheduler id, or {@code minimumId} when the stored id
     * lies outside the given range.
     */
    public int nextJobSchedulerId(int minimumId, int maximumId) {
        // The class-level lock keeps calls through this method from interleaving their read and
        // write, even across instances.
        synchronized (SchedulerIdGenerator.class) {
            int nextId = nextIdFor("next_job_scheduler_id");
            // With range 5..10 and a stored 11, this returns 5 and stores 6.
            if (nextId < minimumId || nextId > maximumId) {
                nextId = minimumId;
                database.preferenceDao().insertPreference(
                        new Preference("next_job_scheduler_id", nextId + 1));
            }
            return nextId;
        }
    }

    /**
     * Returns the stored value, or 0 when none is stored, and saves the next one. A stored 7
     * returns 7 and saves 8. Integer.MAX_VALUE wraps to 0 instead of overflowing.
     */
    public final int nextIdFor(String key) {
        int nextId;
        database.beginTransaction();
        try {
            Long value = database.preferenceDao().getLongValue(key);
            nextId = value != null ? value.intValue() : 0;
            int nextIdToStore =
                    (nextId == Integer.MAX_VALUE) ? 0 : nextId + 1;
            database.preferenceDao().insertPreference(new Preference(key, nextIdToStore));
            database.setTransactionSuccessful();
        } finally {
            // endTransaction() runs even if the read or write throws. In that case nothing is returned.
            database.endTransaction();
        }
        return nextId;
    }
}
