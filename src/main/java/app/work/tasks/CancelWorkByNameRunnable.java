package app.work.tasks;

import androidx.work.impl.WorkDatabase;
import workmanager.WorkManagerCore;
import workmodel.WorkSpecDao;
import workmodel.WorkSpecDaoImpl;

import java.util.ArrayList;

public class CancelWorkByNameRunnable extends CancelRunnable {

    public final WorkManagerCore workManagerImpl;
    public final String name;
    /**
     * Lets the caller skip rescheduling, for example when it will schedule again itself.
     */
    public final boolean shouldReschedule;

    public CancelWorkByNameRunnable(WorkManagerCore workManagerImpl,
                                    String name,
                                    boolean shouldReschedule) {
        this.workManagerImpl = workManagerImpl;
        this.name = name;
        this.shouldReschedule = shouldReschedule;
    }

    @Override
    public void doWork() {
        WorkDatabase workDatabase = workManagerImpl.workDatabase;
        workDatabase.c();
        try {
            WorkSpecDao workSpecDao = workDatabase.s();

            // Every id enqueued under this name is cancelled along with its dependents. An empty
            // result cancels nothing.
            ArrayList<String> ids = (ArrayList<String>) ((WorkSpecDaoImpl) workSpecDao).getIdsForName(name);

            for(String id : ids) {
                cancelWorkChain(workManagerImpl, id);
            }

            workDatabase.m();
        } finally {
            workDatabase.g();
        }
        // Unlike the id and tag variants, rescheduling here runs only on request.
        if (shouldReschedule) {
            reschedulePendingWork(workManagerImpl);
        }
    }
}
