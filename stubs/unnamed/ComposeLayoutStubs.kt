// Stand-ins for Compose UI layout internals under the invented names that the copied library code
// in OrientedLayoutModifier and LinearFontScaleConverter calls: the modifier node and layout-node
// interfaces, measurables and placeables, the measure scope and its result, the scroll placement and
// scroll state, the reading of packed constraints (PackedConstraints, for Constraints.java) and the
// font-scale converter interface.
package unnamed

import androidx.compose.ui.unit.Constraints as UnitConstraints

/** A modifier's node. */
abstract class ModifierBase

/** Answers intrinsic-size queries. */
interface IntrinsicMeasureScope

/** Something that can be measured, with constraints packed into a long as Compose packs them. */
interface Measurable {
    fun measure(constraints: Long): Placeable

    fun minIntrinsicWidth(height: Int): Int

    fun maxIntrinsicWidth(height: Int): Int

    fun minIntrinsicHeight(width: Int): Int

    fun maxIntrinsicHeight(width: Int): Int
}

/** A measured child: its size, and where it was placed. */
class Placeable(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var x = 0
    @JvmField var y = 0

    fun placeAt(x: Int, y: Int) {
        this.x = x
        this.y = y
    }
}

/** A measured layout: its size, alignment lines, and the block that places its children. */
class MeasureResult(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val alignmentLines: Map<Any, Int>,
    @JvmField val placement: () -> Unit,
)

/** The scope a layout is measured in. */
interface MeasureScope : IntrinsicMeasureScope {
    /** The layout's result: its size, and [placement] to place its children. */
    fun layout(width: Int, height: Int, alignmentLines: Map<Any, Int>, placement: () -> Unit): MeasureResult =
        MeasureResult(width, height, alignmentLines, placement)
}

/** A node that measures and places one child. */
interface LayoutModifierNode {
    fun measure(scope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult

    fun minIntrinsicWidth(scope: IntrinsicMeasureScope, measurable: Measurable, height: Int): Int

    fun maxIntrinsicWidth(scope: IntrinsicMeasureScope, measurable: Measurable, height: Int): Int

    fun minIntrinsicHeight(scope: IntrinsicMeasureScope, measurable: Measurable, width: Int): Int

    fun maxIntrinsicHeight(scope: IntrinsicMeasureScope, measurable: Measurable, width: Int): Int
}

/** No alignment lines. */
object EmptyMapping : Map<Any, Int> by emptyMap()

/** A scroll position: [value], its range [maxValue], and the visible size [placement]. */
class ScrollState(initial: Int) {
    @JvmField val value = IntStateHolder(initial)
    @JvmField val maxValue = IntStateHolder(Int.MAX_VALUE)
    @JvmField val placement = IntStateHolder(0)
}

/** Places a scrolled child: shifted back along the scroll axis by the current scroll, within [range]. */
class ScrollPlacement(
    private val node: OrientedLayoutModifier,
    private val range: Int,
    private val placeable: Placeable,
) : () -> Unit {
    override fun invoke() {
        val offset = -node.scrollState.value.get().coerceIn(0, range)
        placeable.placeAt(if (node.vertical) 0 else offset, if (node.vertical) offset else 0)
    }
}

/** Reads the bounds of constraints packed into a long as Compose packs them (for [Constraints]). */
object PackedConstraints {
    @JvmStatic
    fun minWidth(constraints: Long): Int = UnitConstraints(constraints).minWidth

    @JvmStatic
    fun maxWidth(constraints: Long): Int = UnitConstraints(constraints).maxWidth

    @JvmStatic
    fun minHeight(constraints: Long): Int = UnitConstraints(constraints).minHeight

    @JvmStatic
    fun maxHeight(constraints: Long): Int = UnitConstraints(constraints).maxHeight
}

/** Converts font sizes by the font scale. */
interface FontScaling {
    fun scale(pixels: Float): Float

    fun unscale(sp: Float): Float
}
