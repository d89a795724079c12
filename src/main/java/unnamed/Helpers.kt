package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object Helpers {
    @JvmStatic
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)

    /** The modifier with its composed parts resolved in this composition. */
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = ComposerCalls.materialize(composer, modifier)
}
