package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Statics that compiled code calls; those only the copied library code calls are in [HelperStubs]. */
object Helpers : HelperStubs() {
    @JvmStatic
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)

    /** The modifier with its composed parts resolved in this composition. */
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = ComposerCalls.materialize(composer, modifier)

    /**
     * `MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow)`; bits 0, 1 and 2 of [defaults]
     * take the default value (0, 0, suspend) for the parameter in that place.
     */
    @JvmStatic
    fun createBuffer(replay: Int, extraBufferCapacity: Int, onBufferOverflow: BufferOverflow, defaults: Int): BufferedFlow =
        BufferedFlow(
            MutableSharedFlow(
                if (defaults and 1 != 0) 0 else replay,
                if (defaults and 2 != 0) 0 else extraBufferCapacity,
                if (defaults and 4 != 0) BufferOverflow.SUSPEND else onBufferOverflow,
            ),
        )
}
