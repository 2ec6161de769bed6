package app.work.tasks;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import workcore.Logger;
import workcore.OperationStatus;
import workmanager.Operation;
import workmanager.Processor;
import workmanager.Scheduler;
import workmanager.Schedulers;
import workmanager.WorkManagerCore;
import workmanager.WorkerWrapper;
import workmodel.DependencyDao;
import workmodel.DependencyDaoImpl;
import workmodel.WorkSpecDao;
import workmodel.WorkSpecDaoImpl;

import java.util.LinkedList;

/**
 * Subclasses put their work in doWork(). run() records SUCCESS or a Failure carrying the throwable
 * in operation, so exceptions never leave run().
 */
public abstract class CancelRunnable implements Runnable {

    public final Operation operation = new Operation();
    /**
     * Walks dependents breadth-first from the root. Work that has already SUCCEEDED or FAILED
     * keeps its state, and everything else becomes CANCELLED.
     */
    public void cancelWorkChain(WorkManagerCore workManagerImpl, String rootWorkSpecId) {
        WorkDatabase workDatabase = workManagerImpl.workDatabase;
        WorkSpecDao workSpecDao = workDatabase.s();
        DependencyDao dependencyDao = workDatabase.n();
        LinkedList<String> idsToProcess = new LinkedList<>();
        idsToProcess.add(rootWorkSpecId);
        while (!idsToProcess.isEmpty()) {
            String id = idsToProcess.remove();
            WorkInfo.State state = ((WorkSpecDaoImpl) workSpecDao).getState(id);
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                ((WorkSpecDaoImpl) workSpecDao).setState(WorkInfo.State.CANCELLED, id);
            }
            // Dependents are followed even from finished work, so a finished parent doesn't shield
            // its children.
            idsToProcess.addAll(((DependencyDaoImpl) dependencyDao).getDependentIds(id));
        }
        Processor processor = workManagerImpl.processor;
        synchronized (processor.lock) {
            Logger.get().debug(Processor.TAG, String.format("Processor cancelling %s", rootWorkSpecId));
            // Only the root id is marked, interrupted and cancelled with the schedulers.
            // Dependents change only their stored state.
            processor.cancelledIds.add(rootWorkSpecId);
            WorkerWrapper job = processor.foregroundWorkers.remove(rootWorkSpecId);
            // Recorded before the fallback lookup, so the foreground service is stopped only when
            // a foreground worker was removed.
            boolean isFGRunning = job != null;
            if (job == null) job = processor.enqueuedWorkers.remove(rootWorkSpecId);
            Processor.interrupt(rootWorkSpecId, job);
            if (isFGRunning) processor.stopForegroundService();
        }
        for (Scheduler scheduler : workManagerImpl.schedulers) {
            scheduler.cancel(rootWorkSpecId);
        }
    }

    public void reschedulePendingWork(WorkManagerCore workManagerImpl) {
        Schedulers.schedule(workManagerImpl.configuration, workManagerImpl.workDatabase, workManagerImpl.schedulers);
    }

    @Override
    public void run() {
        try {
            doWork();
            operation.setState(OperationStatus.SUCCESS);
        } catch (Throwable throwable) {
            operation.setState(new OperationStatus.State.Failure(throwable));
        }
    }

    public abstract void doWork();
}
