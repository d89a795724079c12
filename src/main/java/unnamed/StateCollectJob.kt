/*
 * Collects the given flow inside a coroutine, using a collector built from the state, both flags
 * and the callback. The first entry builds the collector, marks the body started and returns
 * whatever collect returns, which may be the suspension marker. A resumed entry only rethrows a
 * failure or passes the result through.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation

class StateCollectJob(
    @JvmField val source: Flow<Any?>,
    @JvmField val state: CollectedState,
    @JvmField val enabled: Boolean,
    @JvmField val vertical: Boolean,
    @JvmField val callback: SemanticsBlock,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var started: Boolean = false

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val coroutineScope = scope as CoroutineScope
        return (create(continuation as Continuation<Any?>, coroutineScope) as StateCollectJob).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return StateCollectJob(source, state, enabled, vertical, callback, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (started) {
            Results.throwOnFailure(result)
            return result
        }
        Results.throwOnFailure(result)
        val body = StateCollector(state, enabled, vertical, callback, null)
        started = true
        return LibraryCalls.collect(source, body, this)
    }
}
