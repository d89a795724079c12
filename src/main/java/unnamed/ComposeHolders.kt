/*
 * Gathers static, Java-callable entry points for Compose: modifiers, shapes, colors, arrangements,
 * string lookups and layout policies, most of which forward to Compose or to ComposerCalls
 * unchanged. NodeUpdater and ComposeHelpers write a value into the composition slot and then apply
 * it to the current node, the first only on insert or change. ConstraintsScope packs a maximum
 * size into one Long that ConstraintsUtil unpacks. Defaults masks on the padding, width and click
 * helpers replace chosen arguments with fixed values.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sets a node property through the composer when its value changed since the last composition. */
object NodeUpdater {
    @JvmStatic
    fun set(setter: Function2<*, *, Unit>, composer: Composer, value: Any?) {
        // On first insertion the setter always runs. On recomposition it runs only when the value
        // differs by equals from the remembered one, so an unchanged value leaves the node alone.
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            @Suppress("UNCHECKED_CAST")
            composer.apply(value, setter as Function2<Any?, Any?, Unit>)
        }
    }
}

object Updaters {
    @JvmStatic
    fun set(setter: Function2<*, *, Unit>, composer: Composer, value: Any?) = NodeUpdater.set(setter, composer, value)
}

/** Stores a node's composite key hash in the composition and applies it to the node. */
object ComposeHelpers {
    @JvmStatic
    fun applyKeyHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, Unit>) {
        // Unlike NodeUpdater.set this does no comparison, so the caller decides whether to call
        // it. The slot stores hash while the setter receives value.
        composer.updateRememberedValue(hash)
        @Suppress("UNCHECKED_CAST")
        composer.apply(value, setter as Function2<Any?, Int, Unit>)
    }
}

object ComposerConstants {
    /**
     * Both hold Composer.Empty, the value rememberedValue returns for a slot never written.
     */
    @JvmField val EMPTY: Any = Composer.Empty
    @JvmField val empty: Any = Composer.Empty
}

object ModifierSupport {
    @JvmStatic
    fun withElement(modifier: Modifier, element: Modifier): Modifier = modifier.then(element)

    @JvmStatic
    fun materialize(composer: Composer, modifier: Modifier): Modifier = ComposerCalls.materialize(composer, modifier)
}

object SizeModifiers {
    @JvmField val fillMaxSize: Modifier = Modifier.fillMaxSize()
    @JvmField val fillMaxWidth: Modifier = Modifier.fillMaxWidth()

    /** At most [max] dp wide (and at least [min], unless bit 1 of [defaults] leaves it open). */
    @JvmStatic
    fun widthIn(modifier: Modifier, max: Float, min: Float, defaults: Int): Modifier =
        modifier.widthIn(min = if (defaults and 2 != 0) Dp.Unspecified else min.dp, max = max.dp)

    @JvmStatic
    fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
}

/** Padding on each side; bit n of a defaults mask leaves side n (start, top, end, bottom) at 0. */
private fun Modifier.paddingSides(start: Float, top: Float, end: Float, bottom: Float, defaults: Int) = padding(
    start = if (defaults and 1 != 0) 0.dp else start.dp,
    top = if (defaults and 2 != 0) 0.dp else top.dp,
    end = if (defaults and 4 != 0) 0.dp else end.dp,
    bottom = if (defaults and 8 != 0) 0.dp else bottom.dp,
)

/**
 * paddingEdges ORs 2 into the caller's mask, so the top is 0 whatever the caller passes. For
 * example, defaults 8 keeps start and end as given and sets bottom to 0 as well.
 */
object Modifiers {
    @JvmStatic
    fun scoped(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

    /** Horizontal and vertical padding; bit 1 of [defaults] leaves the vertical one at 0. */
    @JvmStatic
    fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(horizontal = horizontal.dp, vertical = if (defaults and 2 != 0) 0.dp else vertical.dp)

    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

    /** Start, end and bottom padding; the top one is 0. */
    @JvmStatic
    fun paddingEdges(modifier: Modifier, start: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        modifier.paddingSides(start, 0f, end, bottom, defaults or 2)

    // The composer comes first in the library call, and the lambda is always tracked.
    @JvmStatic
    fun composableLambda(key: Int, block: Any, composer: Composer): ComposableLambda =
        composableLambda(composer, key, true, block)
}

/**
 * clickable starts from a bare Modifier rather than chaining onto one, so callers combine it
 * themselves, for example through ModifierSupport.withElement.
 */
object ClickModifiers {
    /** Clickable while [enabled]; bit 0 of [defaults] makes it always enabled. */
    @JvmStatic
    fun clickable(enabled: Boolean, onClickLabel: String?, onClick: Callback, defaults: Int): Modifier =
        Modifier.clickable(enabled = defaults and 1 != 0 || enabled, onClickLabel = onClickLabel) { onClick.invoke() }

    @JvmStatic
    fun alpha(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)
}

/** Arrangement with a fixed space of [space] dp between children. */
class SpacedArrangement(space: Float) : Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp)

object Alignments {
    @JvmField val start: Alignment.Horizontal = Alignment.Start
}

object Arrangements {
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
}

object BaseModifier {
    @JvmField val INSTANCE: Modifier = Modifier
}

object EmptyModifier {
    @JvmField val instance: Modifier = Modifier
}

object CornerShapes {
    @JvmField val CIRCLE: Shape = CircleShape

    @JvmStatic
    fun rounded(radius: Float): Shape = RoundedCornerShape(radius.dp)
}

/**
 * fromLong keeps only the low 32 bits of argb as an sRGB colour. Both return the packed colour
 * bits as a Long, with the ARGB word in the high 32 bits, so 0xFF000000 becomes a negative Long.
 */
object ColorUtil {
    @JvmStatic
    fun fromLong(argb: Long): Long = Color(argb).value.toLong()

    @JvmStatic
    fun fromArgb(argb: Int): Long = Color(argb).value.toLong()
}

/**
 * Uses the same packed form, so callers can compare these with ColorUtil results directly.
 */
object ColorValues {
    @JvmField val UNSPECIFIED = Color.Unspecified.value.toLong()
    @JvmField val BLACK = Color.Black.value.toLong()
    @JvmField val black = BLACK
}

/** The scroll state a screen remembers, and the scrolling it applies. */
object ScrollModifiers {
    /**
     * Applies vertical scrolling only; with rememberScroll the position starts at 0 and survives
     * recomposition.
     */
    @JvmStatic
    fun scrollable(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    @JvmStatic
    fun rememberScroll(composer: Composer): ScrollState = ComposerCalls.rememberScrollState(composer)
}

object ColumnLayout {
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        ComposerCalls.columnMeasurePolicy(arrangement, alignment, composer, changed)
}

/**
 * Forwards through ColumnLayout, so both give the same policy for the same arguments.
 */
object ColumnLayouts {
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        ColumnLayout.measurePolicy(arrangement, alignment, composer, changed)
}

object RowLayout {
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        ComposerCalls.rowMeasurePolicy(arrangement, alignment, composer, changed)
}

object Spacers {
    @JvmStatic
    fun spacer(composer: Composer, modifier: Modifier) = ComposerCalls.spacer(modifier, composer)
}

/**
 * StringResources, ResultKt and StringResources_androidKt all resolve through ComposerCalls, so
 * the three give identical strings.
 */
object StringResources {
    @JvmStatic
    fun string(id: Int, composer: Composer): String = ComposerCalls.string(id, composer)

    @JvmStatic
    fun formatted(id: Int, args: Array<Any?>, composer: Composer): String = ComposerCalls.formatted(id, args, composer)
}

object ResultKt {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = ComposerCalls.string(id, composer)

    @JvmStatic
    fun formatResource(id: Int, args: Array<Any?>, composer: Composer): String = ComposerCalls.formatted(id, args, composer)
}

object StringResources_androidKt {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = ComposerCalls.string(id, composer)
}

object ArrayHelpers {
    /**
     * asList wraps the array without copying, so later writes to the array show in the list.
     */
    @JvmStatic
    fun listOf(elements: Array<out Any?>): List<*> = elements.asList()
}

object EmptyLists {
    @JvmField val EMPTY: List<Nothing> = emptyList()
}

/**
 * illegalState and fail differ only in the exception type, IllegalStateException versus
 * IllegalArgumentException; neither returns.
 */
object StateChecks {
    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)
}

object Failures {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}

/**
 * Compares length characters of text from offset with other from otherOffset. It returns false
 * rather than throwing when either range runs past its string.
 */
object TextMatching {
    @JvmStatic
    fun regionMatches(text: CharSequence, offset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean) =
        text.regionMatches(offset, other, otherOffset, length, ignoreCase)
}

/** A box content's density and its maximum size: width in the high and height in the low 32 bits. */
data class ConstraintsScope(@JvmField val density: DensityProvider, @JvmField val constraints: Long) {
    /**
     * Width is shifted into the high word and height ORed into the low one. maxHeight is never
     * negative, so its Long has no sign bits to spill over the width. For 1080 by 2340, the Long
     * is (1080 shl 32) or 2340.
     */
    companion object {
        fun of(density: DensityProvider, constraints: androidx.compose.ui.unit.Constraints) =
            ConstraintsScope(density, (constraints.maxWidth.toLong() shl 32) or constraints.maxHeight.toLong())
    }
}

/** Converts pixels to dp at [density] pixels per dp. */
data class DensityProvider(private val density: Float) {
    /**
     * For density 2.75, 1080 px gives about 392.7 dp. A positive pixel count over density 0 gives
     * infinity rather than throwing, since this is float division.
     */
    fun toDp(px: Int): Float = px / density
}

/** Reads a [ConstraintsScope]'s packed maximum size. */
object ConstraintsUtil {
    /**
     * Constraints.Infinity marks a width with no upper limit, so only that value counts as
     * unbounded.
     */
    @JvmStatic
    fun hasBoundedWidth(constraints: Long): Boolean = maxWidth(constraints) != androidx.compose.ui.unit.Constraints.Infinity

    /**
     * The arithmetic shift keeps the high word, and toInt then drops the height bits, giving 1080
     * for the example above.
     */
    @JvmStatic
    fun maxWidth(constraints: Long): Int = (constraints shr 32).toInt()
}
