// Stand-ins for Compose animation and scroll internals under the shrunk names that the copied fling
// lambda DragSettleAnimation calls: a float box (xi1), an animation state (ia) with its vector (ja)
// and converter (n62, p82.a), the fling behavior (dx) and scroll target (fp1), the per-frame block
// (et), a decay animation (uw) and the animate call that drives it frame by frame (xp0.f).
package unnamed

import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.runtime.withFrameNanos
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.abs

/** A float that a lambda writes to: [e] is its value. */
class xi1 {
    @JvmField var e: Float = 0f
}

/** A one-dimensional animation vector. */
class ja(@JvmField var a: Float)

/** Converts a value one way; [i] converts. */
fun interface VectorConversion {
    fun i(value: Any?): Any?
}

/** Converts values to animation vectors ([a]) and back ([b]). */
class n62(@JvmField val a: VectorConversion, @JvmField val b: VectorConversion)

object p82 {
    /** The float converter. */
    @JvmField
    val a = n62(VectorConversion { ja((it as Number).toFloat()) }, VectorConversion { (it as ja).a })
}

/**
 * An animation's state: converter [e], value [f], velocity vector [g], the time of the last frame,
 * the time it finished and whether it runs.
 */
class ia(
    @JvmField val e: n62,
    initialValue: Any?,
    @JvmField var g: ja,
    @JvmField var lastFrameTimeNanos: Long,
    @JvmField var finishedTimeNanos: Long,
    @JvmField var running: Boolean,
) {
    @JvmField val f = ObservableValue(initialValue)
}

/** A fling behavior: [a] is its decay; [b] counts the frames its flings have run. */
class dx(@JvmField val a: FloatDecayAnimationSpec) {
    @JvmField var b = 0
}

/** What a fling scrolls. */
interface fp1 {
    /** Scrolls by [delta] and returns the part of it that was consumed. */
    fun scrollBy(delta: Float): Float
}

/**
 * The fling's per-frame block: scrolls [target] by the change since [lastValue], records the
 * velocity in [remaining], and stops the animation when the target did not consume the change.
 */
class et(
    private val lastValue: xi1,
    private val target: fp1,
    private val remaining: xi1,
    private val behavior: dx,
    kind: Byte,
) {
    fun invoke(state: ia) {
        val value = (state.f.getValue() as Number).toFloat()
        val delta = value - lastValue.e
        val consumed = target.scrollBy(delta)
        lastValue.e = value
        remaining.e = (state.e.b.i(state.g) as Number).toFloat()
        behavior.b++
        if (abs(delta - consumed) > 0.5f) {
            state.running = false
        }
    }
}

/** A decay animation of a float from [initialValue] at [initialVelocity], as [spec] decays it. */
class uw(
    private val spec: FloatDecayAnimationSpec,
    private val converter: n62,
    initialValue: Any?,
    initialVelocity: ja,
) {
    private val start = (converter.a.i(initialValue) as ja).a
    private val velocity = initialVelocity.a

    /** How long the animation runs. */
    val durationNanos: Long = spec.getDurationNanos(start, velocity)

    fun valueAt(playTimeNanos: Long): Any? = converter.b.i(ja(spec.getValueFromNanos(playTimeNanos, start, velocity)))

    fun velocityAt(playTimeNanos: Long): ja = ja(spec.getVelocityFromNanos(playTimeNanos, start, velocity))
}

object xp0 {
    /**
     * Runs [animation] on [state], one step per frame from [startTimeNanos] (the first frame when it
     * is Long.MIN_VALUE), calling [onFrame] after each step until the animation ends or is stopped.
     * Called with an explicit continuation: returns [COROUTINE_SUSPENDED] when it suspended.
     */
    @JvmStatic
    fun f(state: ia, animation: uw, startTimeNanos: Long, onFrame: et, continuation: Continuation<Any?>): Any? {
        val run: suspend () -> Any? = { animate(state, animation, startTimeNanos, onFrame) }
        return run.startCoroutineUninterceptedOrReturn(continuation)
    }

    private suspend fun animate(state: ia, animation: uw, startTimeNanos: Long, onFrame: et) {
        state.running = true
        try {
            val start = if (startTimeNanos == Long.MIN_VALUE) withFrameNanos { it } else startTimeNanos
            while (state.running) {
                val now = withFrameNanos { it }
                val playTime = now - start
                state.f.setValue(animation.valueAt(playTime))
                state.g = animation.velocityAt(playTime)
                state.lastFrameTimeNanos = now
                if (playTime >= animation.durationNanos) {
                    state.finishedTimeNanos = now
                    state.running = false
                }
                onFrame.invoke(state)
            }
        } finally {
            state.running = false
        }
    }
}
