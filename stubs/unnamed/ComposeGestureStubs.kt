// Stand-ins for Compose foundation pointer-input internals under the invented names that the copied
// library code in LaunchBlockLambda calls: an element's pointer events (SessionHolder) and the element
// the gestures act on (FlowSource), the scoped and per-gesture runners (runScoped, awaitEach), the
// gesture bodies (ScopedBlock, GestureBlock, GestureLoop) and the tap callbacks and their adapters.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** One pointer event: pressed ([down]) or released at ([x], [y]); a cancelled gesture ends with [cancelled]. */
data class TapEvent(val down: Boolean, val x: Float, val y: Float, val timeMillis: Long, val cancelled: Boolean = false)

/** The pointer events of one element, in the order they came. */
class SessionHolder {
    private val events = Channel<TapEvent>(Channel.UNLIMITED)

    fun send(event: TapEvent): Boolean = events.trySend(event).isSuccess

    suspend fun next(): TapEvent = events.receive()

    /** The next event, or null when none comes within [timeoutMillis]. */
    suspend fun nextWithin(timeoutMillis: Long): TapEvent? = withTimeoutOrNull(timeoutMillis) { events.receive() }
}

/** The element gestures act on: what they did, published in order on [events]. */
class FlowSource {
    private val recorded = MutableSharedFlow<String>(extraBufferCapacity = 64)

    val events: SharedFlow<String> = recorded

    fun record(what: String) {
        recorded.tryEmit(what)
    }
}

/** Runs [block] in a scope that ends once everything it started has ended. */
suspend fun runScoped(block: ScopedBlock) = coroutineScope { block.run(this) }

/** Starts forwarding the presses and releases of [session] to [item], until the scope ends. */
class ScopedBlock(private val session: SessionHolder, private val item: FlowSource) {
    fun run(scope: CoroutineScope) {
        scope.launch {
            while (true) {
                item.record(if (session.next().down) "press" else "release")
            }
        }
    }
}

/** Handles one gesture of a session. */
interface GestureBody {
    suspend fun gesture(session: SessionHolder)
}

/** Runs [body] for each gesture of [session], one after another, while the coroutine is active. */
suspend fun awaitEach(session: SessionHolder, body: GestureBody) {
    while (currentCoroutineContext().isActive) {
        body.gesture(session)
    }
}

/** A press and release: records a tap on [item], or a cancel when the gesture was cancelled. */
class GestureBlock(private val item: FlowSource) : GestureBody {
    override suspend fun gesture(session: SessionHolder) {
        if (!session.next().down) return
        item.record(if (session.next().cancelled) "cancel" else "tap")
    }
}

/** Records a double tap on [item]. */
class ItemHandler(private val item: FlowSource, kind: Int) : () -> Unit {
    override fun invoke() = item.record("double-tap")
}

/** Kind 0 records a click on [item]; any other kind records a cancelled press. */
class ItemAction(private val item: FlowSource, private val kind: Int) : () -> Unit {
    override fun invoke() = item.record(if (kind == 0) "click" else "cancel")
}

/** Records a long press on [item], with where it was. */
class ItemCallback(private val item: FlowSource, kind: Int) : (TapEvent) -> Unit {
    override fun invoke(event: TapEvent) = item.record("long-press at ${event.x},${event.y}")
}

/** Runs a double-tap handler for a tap event. */
class HandlerAdapter(private val handler: ItemHandler, kind: Int) : (TapEvent) -> Unit {
    override fun invoke(event: TapEvent) = handler()
}

/** Runs an action for a tap event. */
class ActionAdapter(private val action: ItemAction, kind: Int) : (TapEvent) -> Unit {
    override fun invoke(event: TapEvent) = action()
}

/** Holds the press a gesture is at. */
class ValueHolder {
    @Volatile var value: TapEvent? = null
}

/** What a gesture does when pressed. */
fun interface PressHandler {
    suspend fun onPress(holder: ValueHolder, event: TapEvent)
}

object SharedHandlers {
    /** Keeps the press in the holder. */
    @JvmField val defaultHandler = PressHandler { holder, event -> holder.value = event }
}

/**
 * Tap detection for one gesture: a press, then a cancel, a long press (held for [LONG_PRESS_MILLIS]),
 * a double tap (a second press within [DOUBLE_TAP_MILLIS]) or a tap. A missing callback skips its
 * case. The third argument is a shrinker leftover (a continuation).
 */
class GestureLoop(
    private val onPress: PressHandler,
    private val holder: ValueHolder,
    completion: Any?,
    private val onDoubleTap: HandlerAdapter?,
    private val onLongPress: ItemCallback?,
    private val onCancel: ItemAction,
    private val onTap: ActionAdapter?,
) : GestureBody {
    override suspend fun gesture(session: SessionHolder) {
        val down = session.next()
        if (!down.down) return
        onPress.onPress(holder, down)
        val up = session.next()
        when {
            up.cancelled -> onCancel()
            onLongPress != null && up.timeMillis - down.timeMillis >= LONG_PRESS_MILLIS -> onLongPress.invoke(down)
            onDoubleTap != null -> {
                val second = session.nextWithin(DOUBLE_TAP_MILLIS)
                if (second != null && second.down) {
                    session.next()
                    onDoubleTap.invoke(second)
                } else {
                    onTap?.invoke(up)
                }
            }
            else -> onTap?.invoke(up)
        }
    }

    private companion object {
        const val LONG_PRESS_MILLIS = 400L
        const val DOUBLE_TAP_MILLIS = 300L
    }
}
