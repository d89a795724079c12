// Stand-ins for the small interfaces and values of window, geometry and WorkManager internals that
// WindowInsetsProvider implements or names under shrunk names.
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.Log
import androidx.compose.ui.unit.LayoutDirection
import androidx.work.WorkerParameters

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

/** A worker; [d] is set once it has been started. */
abstract class qu0(@JvmField val context: Context, @JvmField val parameters: WorkerParameters) {
    @JvmField var d = false
}

/** WorkManager's logger. */
class iv0 {
    /** Logs an error. */
    fun c(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    companion object {
        private val instance = iv0()

        @JvmStatic
        fun d(): iv0 = instance
    }
}

/** The worker factory's log tag. */
object ie2 {
    @JvmField val a = "WM-WorkerFactory"
}
