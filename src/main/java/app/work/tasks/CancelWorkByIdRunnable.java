/*
 * Cancels one work item by its UUID together with everything depending on it, inside a single
 * database transaction, then reschedules the remaining work.
 */
package app.work.tasks;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

import java.util.UUID;

public class CancelWorkByIdRunnable extends CancelRunnable {

    public final WorkManagerImpl workManagerImpl;
    public final UUID workId;

    public CancelWorkByIdRunnable(WorkManagerImpl workManagerImpl, UUID workId) {
        this.workManagerImpl = workManagerImpl;
        this.workId = workId;
    }

    @Override
    public void doWork() {
        WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        workDatabase.beginTransaction();
        // The finally makes sure endTransaction() runs even if cancelling throws. setTransactionSuccessful() is reached only on
        // success.
        try {
            cancelWorkChain(workManagerImpl, workId.toString());
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Rescheduling runs after endTransaction, so schedulers see the committed states; if
        // cancelling threw, this line is never reached.
        reschedulePendingWork(workManagerImpl);
    }
}
