package app.work.tasks;

import androidx.work.impl.WorkDatabase;
import workmanager.WorkManagerCore;

import java.util.UUID;

public class CancelWorkByIdRunnable extends CancelRunnable {

    public final WorkManagerCore workManagerImpl;
    public final UUID workId;

    public CancelWorkByIdRunnable(WorkManagerCore workManagerImpl, UUID workId) {
        this.workManagerImpl = workManagerImpl;
        this.workId = workId;
    }

    @Override
    public void doWork() {
        WorkDatabase workDatabase = workManagerImpl.workDatabase;
        workDatabase.c();
        // The finally makes sure g() runs even if cancelling throws. m() is reached only on
        // success.
        try {
            cancelWorkChain(workManagerImpl, workId.toString());
            workDatabase.m();
        } finally {
            workDatabase.g();
        }
        // This lies outside the finally, so it is skipped when cancelling throws.
        reschedulePendingWork(workManagerImpl);
    }
}
