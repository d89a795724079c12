// Stand-ins for Compose animation and scroll internals under the shrunk names that the copied fling
// lambda DragSettleAnimation calls: an animation state (ia), the fling behavior (dx), the per-frame
// block (et), a decay animation (uw) and the animate call that drives it frame by frame (xp0.f).
package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.runtime.withFrameNanos
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * An animation's state: converter [e], value [f], velocity vector [g], the time of the last frame,
 * the time it finished and whether it runs.
 */
class ia(
    @JvmField val e: TwoWayConverter<Float, AnimationVector1D>,
    initialValue: Any?,
    @JvmField var g: AnimationVector1D,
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

/**
 * The fling's per-frame block: scrolls [target] by the change since [lastValue], records the
 * velocity in [remaining], and stops the animation when the target did not consume the change.
 */
class et(
    private val lastValue: Ref.FloatRef,
    private val target: ScrollScope,
    private val remaining: Ref.FloatRef,
    private val behavior: dx,
    kind: Byte,
) {
    fun invoke(state: ia) {
        val value = (state.f.getValue() as Number).toFloat()
        val delta = value - lastValue.element
        val consumed = target.scrollBy(delta)
        lastValue.element = value
        remaining.element = state.e.convertFromVector(state.g)
        behavior.b++
        if (abs(delta - consumed) > 0.5f) {
            state.running = false
        }
    }
}

/** A decay animation of a float from [initialValue] at [initialVelocity], as [spec] decays it. */
class uw(
    private val spec: FloatDecayAnimationSpec,
    private val converter: TwoWayConverter<Float, AnimationVector1D>,
    initialValue: Any?,
    initialVelocity: AnimationVector1D,
) {
    private val start = converter.convertToVector(initialValue as Float).value
    private val velocity = initialVelocity.value

    /** How long the animation runs. */
    val durationNanos: Long = spec.getDurationNanos(start, velocity)

    fun valueAt(playTimeNanos: Long): Any? =
        converter.convertFromVector(AnimationVector1D(spec.getValueFromNanos(playTimeNanos, start, velocity)))

    fun velocityAt(playTimeNanos: Long): AnimationVector1D =
        AnimationVector1D(spec.getVelocityFromNanos(playTimeNanos, start, velocity))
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
