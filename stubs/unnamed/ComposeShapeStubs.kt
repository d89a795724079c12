// Stand-ins for material3 shape internals under the invented names that the copied library code
// in ContentIconsKt calls: shapes (OutlineShape, Insets, Empty), corner sizes (FixedCorner) and the
// theme's set of shapes (IconSet).
package unnamed

/** A shape that outlines a component. */
interface OutlineShape

/** A corner of a fixed size. */
data class FixedCorner(@JvmField val size: Float)

/** A shape with four corners, in the order top start, top end, bottom end, bottom start. */
class Insets(
    @JvmField val topStart: FixedCorner,
    @JvmField val topEnd: FixedCorner,
    @JvmField val bottomEnd: FixedCorner,
    @JvmField val bottomStart: FixedCorner,
) : OutlineShape {
    companion object {
        /** A shape with all four corners of [size]. */
        @JvmStatic
        fun rounded(size: Float): Insets = FixedCorner(size).let { Insets(it, it, it, it) }

        /**
         * Copies [shape]: each corner whose bit in [keep] is set stays as it is; the others take the
         * given (non-null) corners in order.
         */
        @JvmStatic
        fun copy(shape: Insets, first: FixedCorner?, second: FixedCorner?, third: FixedCorner?, keep: Int): Insets {
            val given = listOfNotNull(first, second, third).iterator()
            val corners = arrayOf(shape.topStart, shape.topEnd, shape.bottomEnd, shape.bottomStart)
            for (i in corners.indices) {
                if (keep and (1 shl i) == 0 && given.hasNext()) {
                    corners[i] = given.next()
                }
            }
            return Insets(corners[0], corners[1], corners[2], corners[3])
        }
    }
}

/** The shape with no rounded corners. */
class Empty private constructor() : OutlineShape {
    companion object {
        @JvmField val instance = Empty()
    }
}

/** The theme's shapes, from the smallest to the largest. */
class IconSet(
    @JvmField val extraSmall: Insets,
    @JvmField val small: Insets,
    @JvmField val medium: Insets,
    @JvmField val large: Insets,
    @JvmField val extraLarge: Insets,
)
