// Stand-in for the Kotlin runtime's guard for a `when` that no branch matched.
package unnamed

/** Guards that compiled Kotlin code calls as statics. */
object CoroutineGuard {
    /** A `when` over all cases met a value none of its branches covers. */
    @JvmStatic
    fun noMatch(): Nothing = throw NoWhenBranchMatchedException()
}
