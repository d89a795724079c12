package unnamed

import androidx.compose.foundation.checkScrollableContainerConstraints
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.Constraints as UnitConstraints

/** Checks that compiled Compose code calls as statics. */
object StatusChecks {
    /** Throws when a scrollable container is measured with infinite constraints along [orientation]. */
    @JvmStatic
    fun checkScrollableContainerConstraints(constraints: Long, orientation: Orientation) {
        checkScrollableContainerConstraints(UnitConstraints(constraints), orientation)
    }
}
