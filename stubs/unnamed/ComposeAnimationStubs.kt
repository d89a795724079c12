// Stand-ins for the Compose animation and scroll internals that the copied fling lambda
// DragSettleAnimation calls, mostly under Compose's own names: the animation state (AnimationState;
// Compose's own lets only its internal animate call set the value, velocity and frame times), the
// fling behavior (DefaultFlingBehavior), the fling's per-frame block (FlingFrameBlock), a decay
// animation (DecayAnimation) and the internal animate call that drives it frame by frame
// (SuspendAnimation.animate).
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
 * An animation's state: its converter, value, velocity vector, the time of the last frame, the time
 * it finished and whether it runs.
 */
class AnimationState(
    @JvmField val typeConverter: TwoWayConverter<Float, AnimationVector1D>,
    initialValue: Any?,
    @JvmField var velocityVector: AnimationVector1D,
    @JvmField var lastFrameTimeNanos: Long,
    @JvmField var finishedTimeNanos: Long,
    @JvmField var running: Boolean,
) {
    private val valueHolder = ObservableValue(initialValue)

    /** The current value, observed by composition. */
    var value: Any?
        get() = valueHolder.getValue()
        set(value) = valueHolder.setValue(value)
}

/**
 * A fling behavior: [flingDecay] is its decay; [lastAnimationCycleCount] counts the frames its flings
 * have run.
 */
class DefaultFlingBehavior(@JvmField val flingDecay: FloatDecayAnimationSpec) {
    @JvmField var lastAnimationCycleCount = 0
}

/**
 * The fling's per-frame block: scrolls [target] by the change since [lastValue], records the
 * velocity in [remaining], and stops the animation when the target did not consume the change.
 */
class FlingFrameBlock(
    private val lastValue: Ref.FloatRef,
    private val target: ScrollScope,
    private val remaining: Ref.FloatRef,
    private val behavior: DefaultFlingBehavior,
    kind: Byte,
) {
    fun invoke(state: AnimationState) {
        val value = (state.value as Number).toFloat()
        val delta = value - lastValue.element
        val consumed = target.scrollBy(delta)
        lastValue.element = value
        remaining.element = state.typeConverter.convertFromVector(state.velocityVector)
        behavior.lastAnimationCycleCount++
        if (abs(delta - consumed) > 0.5f) {
            state.running = false
        }
    }
}

/** A decay animation of a float from [initialValue] at [initialVelocity], as [spec] decays it. */
class DecayAnimation(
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

object SuspendAnimation {
    /**
     * Runs [animation] on [state], one step per frame from [startTimeNanos] (the first frame when it
     * is Long.MIN_VALUE), calling [onFrame] after each step until the animation ends or is stopped.
     * Called with an explicit continuation: returns [COROUTINE_SUSPENDED] when it suspended.
     */
    @JvmStatic
    fun animate(
        state: AnimationState,
        animation: DecayAnimation,
        startTimeNanos: Long,
        onFrame: FlingFrameBlock,
        continuation: Continuation<Any?>,
    ): Any? {
        val run: suspend () -> Any? = { runFrames(state, animation, startTimeNanos, onFrame) }
        return run.startCoroutineUninterceptedOrReturn(continuation)
    }

    private suspend fun runFrames(
        state: AnimationState,
        animation: DecayAnimation,
        startTimeNanos: Long,
        onFrame: FlingFrameBlock,
    ) {
        state.running = true
        try {
            val start = if (startTimeNanos == Long.MIN_VALUE) withFrameNanos { it } else startTimeNanos
            while (state.running) {
                val now = withFrameNanos { it }
                val playTime = now - start
                state.value = animation.valueAt(playTime)
                state.velocityVector = animation.velocityAt(playTime)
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
