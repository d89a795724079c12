// Stand-ins for Compose UI and material3 internals that the copied library code in
// WindowInsetsProvider calls: modifiers (BoxChildAlignment, PaddingModifier, SemanticsModifier and
// their makers in SemanticsModifiers and LibraryCalls), semantics blocks (SemanticsBlock,
// ContentDescriptionBlock), theme lookups (ThemeShapes, ThemeColors, ResourceStrings, SemanticsKeys),
// a surface (Surfaces) and its content (SizedBox, DragHandleRecompose); LibraryCalls.collect is the
// flow collection that the copied StateCollectJob hands off to.
package unnamed

import android.content.res.Resources
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Aligns a box child. */
class BoxChildAlignment(@JvmField val alignment: BiasAlignment) : Modifier.Element

/** Padding on each axis. */
class PaddingModifier(@JvmField val horizontal: Float, @JvmField val vertical: Float) : Modifier.Element

/** Semantics set by [properties]; merged into one node when [mergeDescendants]. */
class SemanticsModifier(@JvmField val mergeDescendants: Boolean, @JvmField val properties: SemanticsBlock) :
    Modifier.Element

/** A semantics block: writes its properties. */
fun interface SemanticsBlock {
    fun invoke(properties: MutableMap<String, Any?>)
}

/** `semantics { contentDescription = description }`. */
class ContentDescriptionBlock(private val description: String, kind: Byte) : SemanticsBlock {
    override fun invoke(properties: MutableMap<String, Any?>) {
        properties["contentDescription"] = description
    }
}

object SemanticsModifiers {
    @JvmStatic
    fun semantics(modifier: Modifier, mergeDescendants: Boolean, properties: SemanticsBlock): Modifier =
        modifier.then(SemanticsModifier(mergeDescendants, properties))
}

object LibraryCalls {
    /** `padding(horizontal, vertical)`; bit 0 of [defaults] takes 0 for the horizontal padding. */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.then(PaddingModifier(if (defaults and 1 != 0) 0f else horizontal, vertical))

    /** Remembers [block] under [key], reusing the remembered holder across recompositions. */
    @JvmStatic
    fun rememberLambda(key: Int, block: Any, composer: DragHandleComposer): Any {
        val remembered = composer.rememberedValue()
        if (remembered is KeyedLambda && remembered.key == key) {
            remembered.block = block
            return remembered
        }
        return KeyedLambda(key, block).also { composer.updateRememberedValue(it) }
    }

    /** `source.collect(collector)` called with an explicit continuation: its result or [COROUTINE_SUSPENDED]. */
    @JvmStatic
    fun collect(source: Flow<Any?>, collector: StateCollector, continuation: Continuation<Any?>): Any? {
        val collect: suspend () -> Any? = { source.collect(collector) }
        return collect.startCoroutineUninterceptedOrReturn(continuation)
    }
}

/** The composition local that holds the theme's shapes. */
object ThemeShapes {
    @JvmField val local = Any()
}

/** Theme colors: the color for a color token. */
object ThemeColors {
    /** The composition local that holds the color table, indexed by token. */
    @JvmField val local = Any()

    @JvmStatic
    fun color(token: Int, composer: DragHandleComposer): Long = (composer.current(local) as LongArray)[token]
}

/** String resources through the composition's resources. */
object ResourceStrings {
    @JvmField val local = Any()

    @JvmStatic
    fun string(id: Int, composer: DragHandleComposer): String = (composer.current(local) as Resources).getString(id)
}

/** The drag handle's semantics keys, created with the class. */
object SemanticsKeys {
    @JvmField val keys = listOf("contentDescription")
}

/** A surface: remembers its description (shape, colors, elevations) and runs its content. */
object Surfaces {
    @JvmStatic
    fun surface(
        modifier: Modifier, shape: Shape, color: Long, contentColor: Long, tonalElevation: Float,
        shadowElevation: Float, content: Any, composer: DragHandleComposer, changed: Int, defaults: Int,
    ) {
        composer.updateRememberedValue(
            SurfaceNode(modifier, shape, color, contentColor, tonalElevation, shadowElevation)
        )
        @Suppress("UNCHECKED_CAST")
        (((content as? KeyedLambda)?.block ?: content) as (DragHandleComposer, Int) -> Unit)(composer, changed shr 21)
    }
}

class SurfaceNode(
    @JvmField val modifier: Modifier, @JvmField val shape: Shape, @JvmField val color: Long,
    @JvmField val contentColor: Long, @JvmField val tonalElevation: Float, @JvmField val shadowElevation: Float,
)

/** The drag handle's content: a box of the given size. */
class SizedBox(@JvmField val width: Float, @JvmField val height: Float) : (DragHandleComposer, Int) -> Unit {
    override fun invoke(composer: DragHandleComposer, changed: Int) = composer.updateRememberedValue(this)
}

/** Recomposes a drag handle with the values it was composed with. */
class DragHandleRecompose(
    private val provider: WindowInsetsProvider, private val modifier: Modifier, private val width: Float,
    private val height: Float, private val shape: Shape, private val color: Long, private val changed: Int,
) : (DragHandleComposer, Int) -> Unit {
    override fun invoke(composer: DragHandleComposer, flags: Int) =
        provider.dragHandle(width, height, changed or 1, color, composer, modifier, shape)
}
