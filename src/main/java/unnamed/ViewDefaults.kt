/*
 * Holds one shared layout-params object that wraps content in both directions.
 */
package unnamed

import android.view.ViewGroup

object ViewDefaults {
    @JvmField val defaultLayoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
