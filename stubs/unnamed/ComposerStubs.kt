// Stand-ins for Compose runtime internals that the copied library code in WindowInsetsProvider
// calls: the composer (DragHandleComposer), a restart scope and a remembered lambda.
package unnamed

import androidx.compose.runtime.Composer

/** The composer as the copied code calls it. */
interface DragHandleComposer {
    /** Starts a replace group. */
    fun startReplaceGroup(key: Int)

    /** True while the composer may skip unchanged groups. */
    val skipping: Boolean

    /** Skips to the end of the current group. */
    fun skipToGroupEnd()

    /** Starts the defaults group. */
    fun startDefaults()

    /** True when default values must be computed again. */
    val defaultsInvalid: Boolean

    /** Ends the defaults group. */
    fun endDefaults()

    /** The current value of a composition local. */
    fun current(key: Any): Any?

    /** True when [value] differs from the value remembered in this slot, which it then stores. */
    fun changed(value: Any?): Boolean

    /** The remembered value of the next slot, or [Composer.Empty]. */
    fun rememberedValue(): Any?

    /** Remembers [value] in the current slot. */
    fun updateRememberedValue(value: Any?)

    /** Ends the restart group; its scope, or null when nothing read state. */
    fun endRestartGroup(): RecomposeSlot?
}

/** A restart group's scope: [block] recomposes it. */
class RecomposeSlot {
    @JvmField var block: ((DragHandleComposer, Int) -> Unit)? = null
}

/** A remembered composable lambda keyed by the group key it was made for. */
class KeyedLambda(@JvmField val key: Int, @JvmField var block: Any)
