// Stand-in for the Kotlin runtime's Unit as compiled lambdas return it.
package unnamed

/** The value a lambda without a result returns. */
object NoResult {
    @JvmField val value: Unit = Unit
}
