package app.work.tasks;

import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

/**
 * The fields are set in the constructor; run() asks the processor to stop the work with workSpecId.
 */
public class StopWorkRunnable implements Runnable {
    public WorkManagerImpl workManagerImpl;
    public String workSpecId;
    public WorkerParameters.RuntimeExtras runtimeExtras;

    public StopWorkRunnable(
            WorkManagerImpl workManagerImpl,
            String workSpecId,
            WorkerParameters.RuntimeExtras runtimeExtras) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
        this.runtimeExtras = runtimeExtras;
    }

    @Override
    public void run() {
        workManagerImpl.getProcessor()
                .stopWork(workSpecId);
    }

}
