package unnamed

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class DragSettleAnimation(
    @JvmField val initialVelocity: Float,
    @JvmField val behavior: dx,
    @JvmField val scrollTarget: fp1,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var remainingVelocity: xi1? = null
    @JvmField var animationState: ia? = null
    @JvmField var resumed: Boolean = false

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val coroutineScope = scope as CoroutineScope
        return (create(continuation as Continuation<Any?>, coroutineScope) as DragSettleAnimation).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return DragSettleAnimation(initialVelocity, behavior, scrollTarget, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Resumption after the decay animation suspended; the velocity held in the saved holder is
        // returned.
        if (resumed) {
            val remaining = remainingVelocity!!
            val state = animationState
            try {
                cs0.P(result)
            } catch (e: CancellationException) {
                // Keep the velocity the animation had when it was cancelled.
                remaining.e = (state!!.e.b.i(state.g) as Number).toFloat()
            }
            return remaining.e
        }
        cs0.P(result)
        val velocity = initialVelocity
        // A speed of 1 or less, or NaN, is returned unchanged without starting an animation.
        if (!(Math.abs(velocity) > 1.0f)) {
            return velocity
        }
        val remaining = xi1()
        remaining.e = velocity
        val lastValue = xi1()
        val converter: n62 = p82.a
        val state = ia(converter, 0.0f, ja(velocity), Long.MIN_VALUE, Long.MIN_VALUE, false)
        try {
            val settleBehavior = behavior
            val decaySpec = settleBehavior.a
            val onFrame = et(lastValue, scrollTarget, remaining, settleBehavior, 1.toByte())
            // Stored before the call that may suspend, so the resumed branch can read them and
            // recover the velocity on cancellation.
            remainingVelocity = remaining
            animationState = state
            resumed = true
            val currentValue = state.f.getValue()
            val velocityVector = state.g
            val animation = xp0.f(state, uw(decaySpec, converter, currentValue, velocityVector), Long.MIN_VALUE, onFrame, this)
            if (animation === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        } catch (e: CancellationException) {
            // Keep the velocity the animation had when it was cancelled.
            remaining.e = (state.e.b.i(state.g) as Number).toFloat()
        }
        return remaining.e
    }
}
