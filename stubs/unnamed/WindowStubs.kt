// Stand-ins for the small interfaces and values of window, geometry and WorkManager internals that
// WindowInsetsProvider implements or names under shrunk names.
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import androidx.compose.ui.unit.LayoutDirection

/** A no-op callback. */
interface rf {
    fun a()
}

/** Finds a value's index, -1 when absent. */
interface wt {
    fun b(value: Any?): Int
}

/** Computes an activity's window bounds. */
interface ny {
    fun c(activity: Activity): Rect
}

/** A cancellable handle. */
interface so0 {
    fun cancel()
}

/** Gives a context's display density. */
interface ih {
    fun d(context: Context): Float
}

/** A scale and a packed size. */
interface ek1 {
    fun e(): my

    fun h(): Long
}

/** Has a layout direction. */
interface ko0 {
    fun getLayoutDirection(): LayoutDirection
}

/** A scale factor. */
interface my {
    val scaleX: Float
    val scaleY: Float
}

data class py(override val scaleX: Float, override val scaleY: Float) : my

/** Four values, left, top, right and bottom. */
data class ui1(val left: Float, val top: Float, val right: Float, val bottom: Float)

/** A value picked by kind. */
data class nc(@JvmField val kind: Byte)

data class u5(@JvmField val kind: Int)

/** The window metrics log tag. */
object qf {
    @JvmField val b = "WindowMetricsCalculator"
}

/** The worker factory's log tag. */
object WorkerFactoryLog {
    @JvmField val TAG = "WM-WorkerFactory"
}
