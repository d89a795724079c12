/*
 * Continuation frame for FollowUpScheduler.cancelFollowUp. On resumption it stores the result,
 * sets the top bit of stateBits, and calls cancelFollowUp again with itself and 0L.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationFrame {
    public long savedLong;
    public Object result;
    public int stateBits;
    public final FollowUpScheduler owner;

    public SuspendContinuation(FollowUpScheduler scheduler, ContinuationFrame outer) {
        super(outer);
        this.owner = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the others. Example: 1
        // becomes 0x80000001.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.cancelFollowUp(0L, this);
    }
}
