// Stand-ins for Compose UI and material3 internals under the shrunk names that the copied library
// code in WindowInsetsProvider calls: modifiers (tf, uq1, ol1), the theme's shapes (dt1),
// semantics blocks (sb0, u2), theme lookups (vm, et0, mt1), a surface (zx1) and its content (nf, of);
// ol1.X is the flow collection that the copied StateCollectJob hands off to.
package unnamed

import android.content.res.Resources
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Aligns a box child. */
class tf(@JvmField val alignment: BiasAlignment) : Modifier.Element

/** Padding on each axis. */
class PaddingModifier(@JvmField val horizontal: Float, @JvmField val vertical: Float) : Modifier.Element

/** Semantics set by [properties]; merged into one node when [mergeDescendants]. */
class SemanticsModifier(@JvmField val mergeDescendants: Boolean, @JvmField val properties: sb0) : Modifier.Element

/** A semantics block: writes its properties. */
fun interface sb0 {
    fun invoke(properties: MutableMap<String, Any?>)
}

/** `semantics { contentDescription = description }`. */
class u2(private val description: String, kind: Byte) : sb0 {
    override fun invoke(properties: MutableMap<String, Any?>) {
        properties["contentDescription"] = description
    }
}

object uq1 {
    @JvmStatic
    fun a(modifier: Modifier, mergeDescendants: Boolean, properties: sb0): Modifier =
        modifier.then(SemanticsModifier(mergeDescendants, properties))
}

object ol1 {
    /** `padding(horizontal, vertical)`; bit 0 of [defaults] takes 0 for the horizontal padding. */
    @JvmStatic
    fun Q(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.then(PaddingModifier(if (defaults and 1 != 0) 0f else horizontal, vertical))

    /** Remembers [block] under [key], reusing the remembered holder across recompositions. */
    @JvmStatic
    fun T(key: Int, block: Any, composer: oc): Any {
        val remembered = composer.N()
        if (remembered is KeyedLambda && remembered.key == key) {
            remembered.block = block
            return remembered
        }
        return KeyedLambda(key, block).also { composer.i0(it) }
    }

    /** `source.collect(collector)` called with an explicit continuation: its result or [hu.COROUTINE_SUSPENDED]. */
    @JvmStatic
    fun X(source: xt, collector: bv, continuation: zs): Any? {
        val collect: suspend () -> Any? = { source.collect(collector) }
        return collect.startCoroutineUninterceptedOrReturn(continuation)
    }
}

/** The composition local that holds the theme's shapes. */
object dt1 {
    @JvmField val a = Any()
}

/** Theme colors: the color for a color token. */
object vm {
    /** The composition local that holds the color table, indexed by token. */
    @JvmField val a = Any()

    @JvmStatic
    fun e(token: Int, composer: oc): Long = (composer.j(a) as LongArray)[token]
}

/** String resources through the composition's resources. */
object et0 {
    @JvmField val a = Any()

    @JvmStatic
    fun u(id: Int, composer: oc): String = (composer.j(a) as Resources).getString(id)
}

/** The drag handle's semantics keys, created with the class. */
object mt1 {
    @JvmField val a = listOf("contentDescription")
}

/** A surface: remembers its description (shape, colors, elevations) and runs its content. */
object zx1 {
    @JvmStatic
    fun a(
        modifier: Modifier, shape: Shape, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
        content: Any, composer: oc, changed: Int, defaults: Int,
    ) {
        composer.i0(SurfaceNode(modifier, shape, color, contentColor, tonalElevation, shadowElevation))
        @Suppress("UNCHECKED_CAST")
        (((content as? KeyedLambda)?.block ?: content) as (oc, Int) -> Unit)(composer, changed shr 21)
    }
}

class SurfaceNode(
    @JvmField val modifier: Modifier, @JvmField val shape: Shape, @JvmField val color: Long, @JvmField val contentColor: Long,
    @JvmField val tonalElevation: Float, @JvmField val shadowElevation: Float,
)

/** The drag handle's content: a box of the given size. */
class nf(@JvmField val width: Float, @JvmField val height: Float) : (oc, Int) -> Unit {
    override fun invoke(composer: oc, changed: Int) = composer.i0(this)
}

/** Recomposes a drag handle with the values it was composed with. */
class of(
    private val provider: WindowInsetsProvider, private val modifier: Modifier, private val width: Float,
    private val height: Float, private val shape: Shape, private val color: Long, private val changed: Int,
) : (oc, Int) -> Unit {
    override fun invoke(composer: oc, flags: Int) =
        provider.dragHandle(width, height, changed or 1, color, composer, modifier, shape)
}
