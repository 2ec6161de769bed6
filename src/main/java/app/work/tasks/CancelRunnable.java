/*
 * Shared base for WorkManager cancel tasks: run() calls the subclass's doWork() and records
 * SUCCESS on operation if it returns, or FAILURE holding the throwable if anything is thrown.
 * cancelWorkChain marks a work item and all its dependents cancelled in the database, and
 * reschedulePendingWork hands the remaining work to the schedulers again.
 */
package app.work.tasks;

import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.LinkedList;

public abstract class CancelRunnable implements Runnable {

    public final OperationImpl operation = new OperationImpl();
    public void cancelWorkChain(WorkManagerImpl workManagerImpl, String rootWorkSpecId) {
        WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        // Breadth-first queue: each processed id enqueues its direct dependents, so the whole
        // downstream chain is visited; an id reachable through two parents is visited twice, which
        // only repeats the state write.
        LinkedList<String> idsToProcess = new LinkedList<>();
        idsToProcess.add(rootWorkSpecId);
        while (!idsToProcess.isEmpty()) {
            String id = idsToProcess.remove();
            WorkInfo.State state = workSpecDao.getState(id);
            // Work already SUCCEEDED or FAILED keeps its state; any other state, including
            // CANCELLED, is written as CANCELLED.
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                workSpecDao.setState(WorkInfo.State.CANCELLED, id);
            }
            idsToProcess.addAll(dependencyDao.getDependentWorkIds(id));
        }
        // Only the root id is stopped in the processor and cancelled in the schedulers; dependents
        // are changed in the database alone.
        Processor processor = workManagerImpl.getProcessor();
        processor.stopAndCancelWork(rootWorkSpecId);
        for (Scheduler scheduler : workManagerImpl.getSchedulers()) {
            scheduler.cancel(rootWorkSpecId);
        }
    }

    public void reschedulePendingWork(WorkManagerImpl workManagerImpl) {
        Schedulers.schedule(workManagerImpl.getConfiguration(), workManagerImpl.getWorkDatabase(), workManagerImpl.getSchedulers());
    }

    @Override
    public void run() {
        try {
            doWork();
            operation.setState(Operation.SUCCESS);
        } catch (Throwable throwable) {
            operation.setState(new Operation.State.FAILURE(throwable));
        }
    }

    public abstract void doWork();
}
