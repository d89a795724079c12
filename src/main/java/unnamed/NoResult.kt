package unnamed

/** The value a lambda without a result returns. */
object NoResult {
    @JvmField val value: Unit = Unit
}
