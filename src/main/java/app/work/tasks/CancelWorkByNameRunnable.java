/*
 * Cancels every unfinished work item registered under a name, with each item's dependents, in one
 * database transaction, and optionally reschedules the remaining work afterwards.
 */
package app.work.tasks;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

import java.util.ArrayList;
import java.util.List;

public class CancelWorkByNameRunnable extends CancelRunnable {

    public final WorkManagerImpl workManagerImpl;
    public final String name;
    public final boolean shouldReschedule;

    public CancelWorkByNameRunnable(WorkManagerImpl workManagerImpl,
                                    String name,
                                    boolean shouldReschedule) {
        this.workManagerImpl = workManagerImpl;
        this.name = name;
        this.shouldReschedule = shouldReschedule;
    }

    @Override
    public void doWork() {
        WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
            WorkSpecDao workSpecDao = workDatabase.workSpecDao();

            // Only unfinished ids are returned; with none, the loop is skipped and an empty
            // transaction is committed.
            List<String> ids = workSpecDao.getUnfinishedWorkWithName(name);

            for(String id : ids) {
                cancelWorkChain(workManagerImpl, id);
            }

            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // When false, no rescheduling happens here, and schedulers are left as they were apart
        // from the per-root cancels.
        if (shouldReschedule) {
            reschedulePendingWork(workManagerImpl);
        }
    }
}
