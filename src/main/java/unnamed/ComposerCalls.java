/*
 * Lets code that holds a Composer, but is not itself a composable, call Compose library
 * composables by passing that composer and the changed flags explicitly. Each method forwards one
 * call. The string lookups, scroll and vector painter state, and the spacer pass 0 as the changed
 * flags, while the row and column policies pass on the caller's flags.
 */
package unnamed;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.VectorPainter;
import androidx.compose.ui.graphics.vector.VectorPainterKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.res.StringResources_androidKt;

/**
 * Composable library calls for callers that hold the composer but are not composables themselves:
 * each runs the compiled composable with the given composer.
 */
public final class ComposerCalls {
    public static String string(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String formatted(int id, Object[] args, Composer composer) {
        return StringResources_androidKt.stringResource(id, args, composer, 0);
    }

    public static ScrollState rememberScrollState(Composer composer) {
        // The state starts at scroll offset 0 and is remembered across recompositions of the
        // calling group.
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    public static VectorPainter rememberVectorPainter(ImageVector vector, Composer composer) {
        return VectorPainterKt.rememberVectorPainter(vector, composer, 0);
    }

    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment,
            Composer composer, int changed) {
        // The caller's changed flags go through unchanged, so they must describe arrangement and
        // alignment as this call receives them.
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment,
            Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static Modifier materialize(Composer composer, Modifier modifier) {
        // Turns any composed elements in modifier into plain ones within the current composition,
        // so the result is ready to attach to a node.
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    public static void spacer(Modifier modifier, Composer composer) {
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
