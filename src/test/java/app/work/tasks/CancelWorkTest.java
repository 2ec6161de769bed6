/*
 * Runs the cancel and stop runnables against a WorkManagerImpl whose executors run each task on
 * the calling thread, so work states can be read from its database right after each call. Each
 * request is held an hour in the queue, so it never runs on its own, and tests set or start states
 * by hand to build each case.
 */
package app.work.tasks;

import static androidx.work.WorkInfo.State.CANCELLED;
import static androidx.work.WorkInfo.State.ENQUEUED;
import static androidx.work.WorkInfo.State.SUCCEEDED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import androidx.work.impl.workers.CombineContinuationsWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** Cancelling unfinished work in a real (in-memory) WorkManager database. */
@RunWith(RobolectricTestRunner.class)
public class CancelWorkTest {
    private WorkManagerImpl wm;

    @Before
    public void init() {
        // Runnable::run for both executors makes enqueueing and cancelling finish before the call
        // returns, so no waiting is needed.
        Configuration c = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        wm = new WorkManagerImpl(RuntimeEnvironment.getApplication(), c, new WorkManagerTaskExecutor(c.getTaskExecutor()), true);
    }

    private OneTimeWorkRequest work(String tag) {
        // The one-hour delay keeps each request ENQUEUED for the whole test.
        return new OneTimeWorkRequest.Builder(CombineContinuationsWorker.class)
                .setInitialDelay(1, TimeUnit.HOURS).addTag(tag).build();
    }

    private WorkInfo.State state(OneTimeWorkRequest r) {
        return wm.getWorkDatabase().workSpecDao().getState(r.getStringId());
    }

    @Test
    public void byIdCancelsDependentsButKeepsFinishedWork() throws Exception {
        OneTimeWorkRequest parent = work("t"), child = work("t");
        wm.beginWith(parent).then(child).enqueue();
        // The parent is marked finished directly in the DAO, without running it.
        wm.getWorkDatabase().workSpecDao().setState(SUCCEEDED, parent.getStringId());
        CancelWorkByIdRunnable r = new CancelWorkByIdRunnable(wm, parent.getId());
        r.run();
        // Cancelling by the parent's id leaves its finished state alone but cancels the child that
        // depends on it, and the operation reports SUCCESS.
        assertEquals(SUCCEEDED, state(parent));
        assertEquals(CANCELLED, state(child));
        assertSame(Operation.SUCCESS, r.operation.getResult().get());
    }

    @Test
    public void stopRunnableStopsStartedWork() {
        OneTimeWorkRequest r = work("t");
        wm.enqueue(r);
        // The processor is made to hold the work first, so the stop runnable has something to
        // release.
        wm.getProcessor().startWork(r.getStringId());
        new StopWorkRunnable(wm, r.getStringId(), null).run();
        // Read before idling, so it shows the processor's state right after the stop.
        boolean stillHeld = wm.getProcessor().isEnqueued(r.getStringId());
        shadowOf(Looper.getMainLooper()).idle();
        // Both values go into one string so a failure shows them together; stopping releases the
        // work but leaves its stored state ENQUEUED rather than CANCELLED.
        assertEquals(ENQUEUED + " false", state(r) + " " + stillHeld);
    }

    @Test
    public void byNameAndByTagCancelOnlyTheirWork() {
        OneTimeWorkRequest named = work("a"), tagged = work("b"), other = work("c");
        wm.enqueueUniqueWork("sync", ExistingWorkPolicy.KEEP, named).getResult();
        wm.enqueue(tagged);
        wm.enqueue(other);
        // Cancelling by the unique name "sync" and by tag "b" must leave the request tagged "c"
        // untouched.
        new CancelWorkByNameRunnable(wm, "sync", true).run();
        new CancelWorkByTagRunnable(wm, "b").run();
        assertEquals(CANCELLED, state(named));
        assertEquals(CANCELLED, state(tagged));
        assertEquals(ENQUEUED, state(other));
    }
}
