// Stand-in for the statics over Compose's packed Constraints (a long) that the copied library code in
// OrientedLayoutModifier calls: the max width and height, and a copy with new bounds.
package unnamed;

import androidx.compose.ui.unit.ConstraintsKt;

public final class Constraints {
    private Constraints() {
    }

    public static int maxWidth(long constraints) {
        return PackedConstraints.maxWidth(constraints);
    }

    public static int maxHeight(long constraints) {
        return PackedConstraints.maxHeight(constraints);
    }

    /** A copy with the given bounds; bits 0 to 3 of {@code defaults} keep the bound in that place as it was. */
    public static long copy(long constraints, int minWidth, int maxWidth, int minHeight, int maxHeight, int defaults) {
        return ConstraintsKt.Constraints(
                (defaults & 1) != 0 ? PackedConstraints.minWidth(constraints) : minWidth,
                (defaults & 2) != 0 ? PackedConstraints.maxWidth(constraints) : maxWidth,
                (defaults & 4) != 0 ? PackedConstraints.minHeight(constraints) : minHeight,
                (defaults & 8) != 0 ? PackedConstraints.maxHeight(constraints) : maxHeight);
    }
}
