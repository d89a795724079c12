package unnamed

object ConcurrentMapper {
    @JvmStatic
    fun throwUninitialized(name: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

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
