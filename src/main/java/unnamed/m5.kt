package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

object m5 {
    @JvmStatic
    fun f(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun p(scope: CoroutineScope, cause: CancellationException?) = scope.cancel(cause)
}
