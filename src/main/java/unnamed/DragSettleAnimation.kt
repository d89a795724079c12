/*
 * Runs a fling as a decay animation inside a coroutine and returns the velocity that is left when
 * it ends. The first entry checks the speed, builds the animation state, stores it with the shared
 * remaining-velocity ref and starts the animation. If the animation suspends, the next entry only
 * settles the result. A cancellation in either entry is absorbed, and the result becomes the
 * state's velocity at that moment.
 */
package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.gestures.ScrollScope
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref

/**
 * Each invocation copies the velocity, behavior and scroll target into a fresh instance, so stored
 * progress is never carried from one run into another.
 */
class DragSettleAnimation(
    @JvmField val initialVelocity: Float,
    @JvmField val behavior: DefaultFlingBehavior,
    @JvmField val scrollTarget: ScrollScope,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var remainingVelocity: Ref.FloatRef? = null
    @JvmField var animationState: AnimationState? = null
    /**
     * Set just before the animation starts; once true, the next entry goes straight to reading the
     * result.
     */
    @JvmField var resumed: Boolean = false

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val coroutineScope = scope as CoroutineScope
        return (create(continuation as Continuation<Any?>, coroutineScope) as DragSettleAnimation).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return DragSettleAnimation(initialVelocity, behavior, scrollTarget, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (resumed) {
            val remaining = remainingVelocity!!
            val state = animationState
            try {
                Results.throwOnFailure(result)
            } catch (e: CancellationException) {
                // Keep the velocity the animation had when it was cancelled.
                remaining.element = state!!.typeConverter.convertFromVector(state.velocityVector)
            }
            return remaining.element
        }
        Results.throwOnFailure(result)
        val velocity = initialVelocity
        // Speeds of magnitude 1 or less, and NaN, skip the animation and are returned unchanged:
        // 0.8 comes back as 0.8.
        if (!(Math.abs(velocity) > 1.0f)) {
            return velocity
        }
        val remaining = Ref.FloatRef()
        remaining.element = velocity
        val lastValue = Ref.FloatRef()
        val converter = Float.VectorConverter
        val state = AnimationState(converter, 0.0f, AnimationVector1D(velocity), Long.MIN_VALUE, Long.MIN_VALUE, false)
        try {
            val decaySpec = behavior.flingDecay
            // The frame block holds the same remaining ref that is returned, so whatever it stores
            // there becomes the result.
            val onFrame = FlingFrameBlock(lastValue, scrollTarget, remaining, behavior, 1.toByte())
            // These must be set before animate runs, because after a suspension the resumed entry
            // reads them with !!.
            remainingVelocity = remaining
            animationState = state
            resumed = true
            val currentValue = state.value
            val velocityVector = state.velocityVector
            val outcome = SuspendAnimation.animate(state, DecayAnimation(decaySpec, converter, currentValue, velocityVector), Long.MIN_VALUE, onFrame, this)
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        } catch (e: CancellationException) {
            // Keep the velocity the animation had when it was cancelled.
            remaining.element = state.typeConverter.convertFromVector(state.velocityVector)
        }
        return remaining.element
    }
}
