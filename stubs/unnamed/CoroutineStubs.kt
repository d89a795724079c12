// Stand-ins for kotlinx.coroutines internals under invented names that the copied
// library code calls: LimitedDispatcher's dispatcher, delay and queue types (TaskDispatcher,
// TaskContext, DelaySupport, ResumeHandle, DefaultDelays, TaskQueue, Task, UnsafeHolder),
// SemaphoreSegment's segment base and constants, ThrottleDefaults' shared flow, and the suspend-lambda
// pieces of DragSettleAnimation and StateCollectJob (SuspendLambdaBase, CollectedState,
// StateCollector).
package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import sun.misc.Unsafe
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The suspend-lambda base class (kotlin's internal SuspendLambda): [create] makes a copy that resumes
 * a completion, [invokeSuspend] runs the body from its current state with the raw result of the last
 * suspension. Once [invokeSuspend] finishes without suspending, [completion] is resumed with its
 * value or failure.
 */
abstract class SuspendLambdaBase(
    @JvmField val arity: Int,
    @JvmField val completion: Continuation<Any?>?,
) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion!!.context

    abstract fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val raw = result.exceptionOrNull()?.let { RawResults.failure(it) } ?: result.getOrNull()
        val outcome = try {
            val value = invokeSuspend(raw)
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}

/** The context a task runs in. */
interface TaskContext

/** Runs tasks, on threads of its own choosing. */
abstract class TaskDispatcher : TaskContext {
    /** Runs [block] soon. */
    abstract fun dispatch(context: TaskContext, block: Runnable)

    /** Runs [block] soon, after the tasks already waiting. */
    open fun dispatchYield(context: TaskContext, block: Runnable) {
        dispatch(context, block)
    }
}

/** Resumes a waiting coroutine. */
interface ResumeHandle {
    fun resume()
}

/** Resumes waiting coroutines after a delay. */
interface DelaySupport {
    fun scheduleResume(delayMillis: Long, handle: ResumeHandle)
}

/** The delay support of dispatchers that have none of their own: one shared timer thread. */
class DefaultDelays private constructor() : DelaySupport {
    private val timer: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task, "DefaultDelays").apply { isDaemon = true }
    }

    override fun scheduleResume(delayMillis: Long, handle: ResumeHandle) {
        timer.schedule({ handle.resume() }, delayMillis.coerceAtLeast(0), TimeUnit.MILLISECONDS)
    }

    companion object {
        @JvmField val instance = DefaultDelays()
    }
}

/** The tasks waiting for a worker, first in first out. */
class TaskQueue : ConcurrentLinkedQueue<Runnable>()

/**
 * A worker of [owner]: runs [current], then the queued tasks one after another (a failing task goes to
 * the thread's uncaught-exception handler), and after 16 of them dispatches itself again so that
 * other work on the wrapped dispatcher gets its turn.
 */
class Task(private val owner: LimitedDispatcher, private var current: Runnable, kind: Byte) : Runnable {
    override fun run() {
        var fairness = 0
        while (true) {
            try {
                current.run()
            } catch (e: Throwable) {
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler?.uncaughtException(thread, e)
            }
            current = owner.nextTask() ?: return
            if (++fairness >= 16) {
                HelperStubs.dispatchSafely(owner.dispatcher, owner, this)
                return
            }
        }
    }
}

/** The JVM's Unsafe, for volatile field reads at an offset. */
object UnsafeHolder {
    @JvmField
    val unsafe: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        it.isAccessible = true
        it.get(null) as Unsafe
    }
}

/** The context of a coroutine whose slot is cancelled. */
interface ExecutionContext : CoroutineContext

/**
 * A segment of a semaphore's waiting list, linked to its neighbours. It leaves the list once all of
 * its slots are cancelled and nothing points at it.
 */
abstract class SemaphoreNode(@JvmField val id: Long, prev: SemaphoreNode?, pointers: Int) {
    @JvmField var prev: SemaphoreNode? = prev
    @JvmField var next: SemaphoreNode? = null

    /** Cancelled slots in the low 16 bits, pointers to this segment above them. */
    private val cancelledAndPointers = AtomicInteger(pointers shl POINTERS_SHIFT)

    /** The number of slots in this segment. */
    abstract fun slotCount(): Int

    /** Marks [slot] as cancelled by the coroutine in [context]. */
    abstract fun markCancelled(slot: Int, context: ExecutionContext)

    /** Counts one more cancelled slot; once all are cancelled and nothing points here, leaves the list. */
    fun onSlotCancelled() {
        if (cancelledAndPointers.incrementAndGet() == slotCount()) {
            remove()
        }
    }

    /** Links the neighbours to each other, leaving this segment out. */
    fun remove() {
        val before = prev
        val after = next
        before?.next = after
        after?.prev = before
    }

    private companion object {
        const val POINTERS_SHIFT = 16
    }
}

object SemaphoreConstants {
    /** Slots per semaphore segment. */
    @JvmField val SEGMENT_SIZE: Int = System.getProperty("kotlinx.coroutines.semaphore.segmentSize")?.toIntOrNull() ?: 16

    /** What a cancelled slot holds. */
    @JvmField val CANCELLED: Any = object : Any() {
        override fun toString() = "CANCELLED"
    }
}

/** The overflow policy a shared flow uses unless told otherwise. */
object OverflowStrategy {
    @JvmField val DEFAULT_POLICY: BufferOverflow = BufferOverflow.SUSPEND
}

/** A shared flow that emitters write to and collectors read from. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class BufferedFlow(private val flow: MutableSharedFlow<Any?>) : MutableSharedFlow<Any?> by flow

/** The latest value a state collection saw, and the properties it published with it. */
class CollectedState {
    @JvmField var value: Any? = null
    @JvmField val properties: MutableMap<String, Any?> = LinkedHashMap()
}

/**
 * Collects values into [state] while [enabled]: each value is stored with its orientation, and
 * [callback] then writes its own properties. The trailing continuation is unused.
 */
class StateCollector(
    private val state: CollectedState,
    private val enabled: Boolean,
    private val vertical: Boolean,
    private val callback: SemanticsBlock,
    completion: Continuation<Any?>?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!enabled) return
        state.value = value
        state.properties["value"] = value
        state.properties["vertical"] = vertical
        callback.invoke(state.properties)
    }
}
