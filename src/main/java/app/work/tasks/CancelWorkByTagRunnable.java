/*
 * Cancels every unfinished work item carrying a tag, plus each item's dependents, in one database
 * transaction, then always reschedules the remaining work.
 */
package app.work.tasks;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

import java.util.ArrayList;
import java.util.List;

public class CancelWorkByTagRunnable extends CancelRunnable {

    public final WorkManagerImpl workManagerImpl;
    public final String tag;

    public CancelWorkByTagRunnable(WorkManagerImpl workManagerImpl, String tag) {
        this.workManagerImpl = workManagerImpl;
        this.tag = tag;
    }

    @Override
    public void doWork() {
        WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
            WorkSpecDao workSpecDao = workDatabase.workSpecDao();

            // A tag can match several items; if cancelling any chain throws,
            // setTransactionSuccessful is skipped and all of them roll back together.
            List<String> ids = workSpecDao.getUnfinishedWorkWithTag(tag);

            for(String id : ids) {
                cancelWorkChain(workManagerImpl, id);
            }

            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        reschedulePendingWork(workManagerImpl);
    }
}
