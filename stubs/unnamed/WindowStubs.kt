// Stand-ins for the small interfaces and values of window, geometry and WorkManager internals that
// WindowInsetsProvider implements or names.
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import androidx.compose.ui.unit.LayoutDirection

/** Finds a value's index, -1 when absent. */
interface IndexLookup {
    fun indexOf(value: Any?): Int
}

/** Computes an activity's window bounds. */
interface WindowBoundsCalculator {
    fun computeWindowBounds(activity: Activity): Rect
}

/** A cancellable handle. */
interface CancellableHandle {
    fun cancel()
}

/** Gives a context's display density. */
interface DensitySource {
    fun density(context: Context): Float
}

/** A scale and a packed size. */
interface ScaleAndSize {
    fun scale(): Scale

    fun packedSize(): Long
}

/** Has a layout direction. */
interface LayoutDirectionHolder {
    fun getLayoutDirection(): LayoutDirection
}

/** A scale factor. */
interface Scale {
    val scaleX: Float
    val scaleY: Float
}

data class FixedScale(override val scaleX: Float, override val scaleY: Float) : Scale

/** Four values, left, top, right and bottom. */
data class EdgeValues(val left: Float, val top: Float, val right: Float, val bottom: Float)

/** A value picked by kind. */
data class nc(@JvmField val kind: Byte)

data class u5(@JvmField val kind: Int)

/** The window metrics log tag. */
object WindowMetricsLog {
    @JvmField val TAG = "WindowMetricsCalculator"
}

/** The worker factory's log tag. */
object WorkerFactoryLog {
    @JvmField val TAG = "WM-WorkerFactory"
}
