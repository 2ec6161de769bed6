package app.work.tasks;

import androidx.work.impl.WorkDatabase;
import workmanager.WorkManagerCore;
import workmodel.WorkSpecDao;
import workmodel.WorkSpecDaoImpl;

import java.util.ArrayList;

public class CancelWorkByTagRunnable extends CancelRunnable {

    public final WorkManagerCore workManagerImpl;
    public final String tag;

    public CancelWorkByTagRunnable(WorkManagerCore workManagerImpl, String tag) {
        this.workManagerImpl = workManagerImpl;
        this.tag = tag;
    }

    @Override
    public void doWork() {
        WorkDatabase workDatabase = workManagerImpl.workDatabase;
        workDatabase.c();
        try {
            WorkSpecDao workSpecDao = workDatabase.s();

            // Every id with this tag is cancelled along with its dependents. If no ids match,
            // nothing is cancelled, but pending work is still rescheduled.
            ArrayList<String> ids = (ArrayList<String>) ((WorkSpecDaoImpl) workSpecDao).getIdsForTag(tag);

            for(String id : ids) {
                cancelWorkChain(workManagerImpl, id);
            }

            workDatabase.m();
        } finally {
            workDatabase.g();
        }
        reschedulePendingWork(workManagerImpl);
    }
}
