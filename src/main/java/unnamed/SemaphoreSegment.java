/*
 * One segment of a semaphore's linked waiter queue. It holds a fixed number of slots in an atomic
 * array. Cancelling a slot overwrites it with the CANCELLED marker and then notifies the base
 * node.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends SemaphoreNode {
    /**
     * Sized by the same constant that slotCount reports, so valid slot indexes run from 0 to
     * SEGMENT_SIZE − 1.
     */
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);

    @Override
    public final int slotCount() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public final void markCancelled(int slot, ExecutionContext context) {
        // The marker is written before onSlotCancelled is called, so the slot already reads as
        // cancelled when the base node is notified. The context argument is not used.
        this.slots.set(slot, SemaphoreConstants.CANCELLED);
        onSlotCancelled();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
