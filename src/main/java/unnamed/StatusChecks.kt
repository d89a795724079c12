package unnamed

import androidx.compose.foundation.checkScrollableContainerConstraints
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints as UnitConstraints

/** Checks that compiled Compose code calls as statics. */
object StatusChecks {
    /** Throws when a scrollable container is measured with infinite constraints along [orientation]. */
    @JvmStatic
    fun checkScrollableContainerConstraints(constraints: Long, orientation: Orientation) {
        checkScrollableContainerConstraints(UnitConstraints(constraints), orientation)
    }

    /** The edge-to-edge implementation picked for this device, once. */
    @JvmField var impl: EdgeToEdgeImpl? = null

    @JvmStatic
    fun getArrowBack(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** A box whose [content] gets its size constraints and density. */
    @JvmStatic
    @Composable
    fun constrainedBox(modifier: Modifier, contentAlignment: Alignment?, content: Function3<Any?, Composer, Int, Any?>) {
        val density = LocalDensity.current.density
        BoxWithConstraints(modifier, contentAlignment ?: Alignment.TopStart) {
            content.invoke(ConstraintsScope.of(DensityProvider(density), constraints), currentComposer, 0)
        }
    }
}
