/*
 * Limits how many tasks submitted here run at once on an underlying TaskDispatcher. Each runnable
 * goes into a shared queue first. A caller that claims a worker slot through tryAllocateWorker
 * takes the next queued task, wraps it in a Task and hands that to the underlying dispatcher.
 * runningWorkers counts claimed slots: it is raised only under lock and only below parallelism,
 * and nextTask lowers it when the queue runs dry. Delay requests skip the queue and go straight to
 * delegate.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedDispatcher extends TaskDispatcher implements DelaySupport {
    public static final AtomicIntegerFieldUpdater runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers$volatile");
    /**
     * Raw offset for lock-free volatile reads of the worker count, while the updater does the
     * atomic increments and decrements.
     */
    public static final long runningWorkersOffset;
    private volatile int runningWorkers$volatile;
    public final DelaySupport delegate;
    public final TaskDispatcher dispatcher;
    public final int parallelism;
    public final TaskQueue queue;
    public final Object lock;

    static {
        try {
            runningWorkersOffset = UnsafeHolder.unsafe.objectFieldOffset(LimitedDispatcher.class.getDeclaredField("runningWorkers$volatile"));
        } catch (Throwable th) {
            // Rethrows the reflection failure unchanged, without wrapping it, so class
            // initialisation fails with the original error.
            throw rethrow$(th);
        }
    }

    public LimitedDispatcher(TaskDispatcher coroutineDispatcher, int i) {
        DelaySupport delay;
        if (coroutineDispatcher instanceof DelaySupport) {
            delay = (DelaySupport) coroutineDispatcher;
        } else {
            delay = null;
        }
        // Falls back to DefaultDelays when the wrapped dispatcher does not support delays itself.
        this.delegate = delay == null ? DefaultDelays.instance : delay;
        this.dispatcher = coroutineDispatcher;
        this.parallelism = i;
        this.queue = new TaskQueue();
        this.lock = new Object();
    }

    @Override
    public final void scheduleResume(long j, ResumeHandle handle) {
        this.delegate.scheduleResume(j, handle);
    }

    @Override
    public final void dispatch(TaskContext context, Runnable runnable) {
        this.queue.add(runnable);
        // The unlocked read is a cheap early exit, and tryAllocateWorker checks again under lock.
        // With parallelism 2 and one worker running, the first caller raises the count to 2, and a
        // second caller gets false and leaves its runnable in the queue for a running worker.
        if (UnsafeHolder.unsafe.getIntVolatile(this, runningWorkersOffset) < this.parallelism && tryAllocateWorker()) {
            Runnable task = nextTask();
            // Null means another worker drained the queue first, and nextTask has already given
            // this slot back.
            if (task == null) {
                return;
            }
            try {
                Helpers.dispatchSafely(this.dispatcher, this, new Task(this, task, (byte) 1));
            } catch (Throwable th) {
                // Gives the slot back if the underlying dispatcher throws, so the count does not
                // stay raised with no worker behind it.
                runningWorkersUpdater.decrementAndGet(this);
                throw th;
            }
        }
    }

    @Override
    public final void dispatchYield(TaskContext context, Runnable runnable) {
        this.queue.add(runnable);
        if (UnsafeHolder.unsafe.getIntVolatile(this, runningWorkersOffset) < this.parallelism && tryAllocateWorker()) {
            Runnable task = nextTask();
            if (task == null) {
                return;
            }
            try {
                // Same as dispatch, except the wrapped task is handed over through the underlying
                // dispatcher's dispatchYield.
                this.dispatcher.dispatchYield(this, new Task(this, task, (byte) 1));
            } catch (Throwable th) {
                runningWorkersUpdater.decrementAndGet(this);
                throw th;
            }
        }
    }

    @Override
    public final String toString() {
        return Internal.finishWith(new StringBuilder().append(this.dispatcher).append(".limitedParallelism("), this.parallelism, ')');
    }

    // Returns the next queued task, or releases this worker once the queue is empty.
    public final Runnable nextTask() {
        while (true) {
            Runnable runnable = (Runnable) this.queue.poll();
            if (runnable != null) {
                return runnable;
            }
            // Releasing the slot and checking the size under the same lock that tryAllocateWorker
            // takes covers a dispatch that queued a task while the slot still looked taken.
            // Without this, that task could sit in the queue with no worker to run it.
            synchronized (this.lock) {
                runningWorkersUpdater.decrementAndGet(this);
                if (this.queue.size() == 0) {
                    return null;
                }
                AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = runningWorkersUpdater;
                // A task arrived after the empty poll, so this worker claims the slot again and
                // loops to take it.
                atomicIntegerFieldUpdater.incrementAndGet(this);
            }
        }
    }

    public final boolean tryAllocateWorker() {
        synchronized (this.lock) {
            AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = runningWorkersUpdater;
            if (UnsafeHolder.unsafe.getIntVolatile(this, runningWorkersOffset) < this.parallelism) {
                atomicIntegerFieldUpdater.incrementAndGet(this);
                return true;
            }
            return false;
        }
    }

    /**
     * Uses an unchecked generic cast so any Throwable can be thrown from the static initialiser
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
