// Stand-ins for Compose foundation pointer-input internals under the invented names that the copied
// library code in LaunchBlockLambda calls: an element's pointer events (SessionHolder) and the element
// the gestures act on (FlowSource), the scoped and per-gesture runners (runScoped, awaitEach), the
// gesture bodies (ScopedBlock, GestureBlock, GestureLoop) and the tap callbacks and their adapters.
package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** One pointer event: pressed ([down]) or released at ([x], [y]); a cancelled gesture ends with [cancelled]. */
data class TapEvent(val down: Boolean, val x: Float, val y: Float, val timeMillis: Long, val cancelled: Boolean = false)

/** The pointer events of one element, in the order they came, and the timeouts that tell gestures apart. */
class SessionHolder(private val events: ReceiveChannel<TapEvent>, val viewConfiguration: ViewConfiguration) {
    suspend fun next(): TapEvent = events.receive()

    /** The next event, or null when none comes within [timeoutMillis]. */
    suspend fun nextWithin(timeoutMillis: Long): TapEvent? = withTimeoutOrNull(timeoutMillis) { events.receive() }
}

/** The element gestures act on: its interaction source, told of presses, and what a click, double click and long click do. */
class FlowSource(
    private val interactions: MutableInteractionSource,
    val onClick: () -> Unit,
    val onDoubleClick: (() -> Unit)?,
    val onLongClick: (() -> Unit)?,
) {
    private var pressed: PressInteraction.Press? = null

    fun press(event: TapEvent) {
        pressed = PressInteraction.Press(Offset(event.x, event.y)).also { interactions.tryEmit(it) }
    }

    /** Ends the current press, as released or as cancelled. */
    fun release(cancelled: Boolean = false) {
        val press = pressed ?: return
        pressed = null
        interactions.tryEmit(if (cancelled) PressInteraction.Cancel(press) else PressInteraction.Release(press))
    }
}

/** Runs [block] in a scope that ends once everything it started has ended. */
suspend fun runScoped(block: ScopedBlock) = coroutineScope { block.run(this) }

/** Starts forwarding the presses and releases of [session] to [item], until the scope ends. */
class ScopedBlock(private val session: SessionHolder, private val item: FlowSource) {
    fun run(scope: CoroutineScope) {
        scope.launch {
            while (true) {
                val event = session.next()
                if (event.down) item.press(event) else item.release(event.cancelled)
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

/** A press and release: presses [item], then releases it, or cancels the press when the gesture was cancelled. */
class GestureBlock(private val item: FlowSource) : GestureBody {
    override suspend fun gesture(session: SessionHolder) {
        val down = session.next()
        if (!down.down) return
        item.press(down)
        item.release(session.next().cancelled)
    }
}

/** Double-clicks [item]. */
class ItemHandler(private val item: FlowSource, kind: Int) : () -> Unit {
    override fun invoke() {
        item.onDoubleClick?.invoke()
    }
}

/** Kind 0 clicks [item]; any other kind cancels its press. */
class ItemAction(private val item: FlowSource, private val kind: Int) : () -> Unit {
    override fun invoke() = if (kind == 0) item.onClick() else item.release(cancelled = true)
}

/** Long-clicks [item]. */
class ItemCallback(private val item: FlowSource, kind: Int) : (TapEvent) -> Unit {
    override fun invoke(event: TapEvent) {
        item.onLongClick?.invoke()
    }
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
 * Tap detection for one gesture: a press, then a cancel, a long press (held for the long-press
 * timeout), a double tap (a second press within the double-tap timeout) or a tap; the session's
 * view configuration gives both timeouts. A missing callback skips its case. The third argument is
 * a shrinker leftover (a continuation).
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
        val timeouts = session.viewConfiguration
        when {
            up.cancelled -> onCancel()
            onLongPress != null && up.timeMillis - down.timeMillis >= timeouts.longPressTimeoutMillis -> onLongPress.invoke(down)
            onDoubleTap != null -> {
                val second = session.nextWithin(timeouts.doubleTapTimeoutMillis)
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
}
