// Stand-ins for library internals that the copied library code calls through the app's static
// holders Helpers and ConcurrentMapper, which extend these classes: kotlinx.coroutines' guarded
// dispatch (dispatchSafely), material3's fully rounded shape (roundShape) and the text field's
// layout bookkeeping (update, isCurrent).
package unnamed

open class HelperStubs {
    companion object {
        /** Dispatches [block] on [dispatcher] in [context]; a failure comes back wrapped, with the dispatcher named. */
        @JvmStatic
        fun dispatchSafely(dispatcher: TaskDispatcher, context: TaskContext, block: Runnable) {
            try {
                dispatcher.dispatch(context, block)
            } catch (e: Throwable) {
                throw IllegalStateException("Coroutine dispatcher $dispatcher threw an exception, context = $context", e)
            }
        }
    }
}

open class ConcurrentMapperStubs {
    companion object {
        /** The fully rounded shape: corners larger than any side, which drawing limits to half the shorter side. */
        @JvmField
        val roundShape: OutlineShape = Insets.rounded(Float.MAX_VALUE)

        /** Records the text value and offset mapping that [state] was last laid out with. */
        @JvmStatic
        fun update(state: SelectionViewState, value: TextLayoutState, mapping: UpdateScope) {
            state.value = value
            state.mapping = mapping
        }

        /** True when [current] is [candidate] (equal by `equals`, null-safe). */
        @JvmStatic
        fun isCurrent(current: Any?, candidate: Any?): Boolean = current == candidate
    }
}
