// Stand-ins for the activity library's edge-to-edge internals that MainActivity calls: the system bar
// styles (SystemBarStyle, DarkModeDetector), the implementations per release (EdgeToEdgeImpl,
// EdgeToEdgeImplApi28 to 35), the setup and the overlay view that applies it again.
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** True when the resources are in night mode. */
class DarkModeDetector(kind: Byte) : (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

/** A system bar's style: its scrim in light and in dark mode, and how dark mode is detected. */
class SystemBarStyle(
    @JvmField val lightScrim: Int,
    @JvmField val darkScrim: Int,
    @JvmField val detectDarkMode: (Resources) -> Boolean,
) {
    fun scrim(isDark: Boolean) = if (isDark) darkScrim else lightScrim
}

/** Edge-to-edge for the oldest supported releases: content behind the bars, scrims as bar colors. */
open class EdgeToEdgeImpl {
    @Suppress("DEPRECATION")
    open fun setUp(statusBarStyle: SystemBarStyle, navigationBarStyle: SystemBarStyle, window: Window, view: View, statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.scrim(statusBarIsDark)
        window.navigationBarColor = navigationBarStyle.scrim(navigationBarIsDark)
        val controller = WindowInsetsControllerCompat(window, view)
        controller.isAppearanceLightStatusBars = !statusBarIsDark
        controller.isAppearanceLightNavigationBars = !navigationBarIsDark
    }

    /** Lets content reach into the display cutout where the release allows it. */
    open fun adjustLayoutInDisplayCutoutMode(window: Window) {}
}

open class EdgeToEdgeImplApi28 : EdgeToEdgeImpl() {
    override fun adjustLayoutInDisplayCutoutMode(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

open class EdgeToEdgeImplApi29 : EdgeToEdgeImplApi28() {
    override fun setUp(statusBarStyle: SystemBarStyle, navigationBarStyle: SystemBarStyle, window: Window, view: View, statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark)
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = navigationBarStyle.scrim(navigationBarIsDark) == Color.TRANSPARENT
    }
}

open class EdgeToEdgeImplApi30 : EdgeToEdgeImplApi29() {
    override fun adjustLayoutInDisplayCutoutMode(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}

/** From Android 15 the system draws the bars transparent over the content itself. */
open class EdgeToEdgeImplApi35 : EdgeToEdgeImplApi30()

/** Applies the bar styles to the activity's window, in the current night mode. */
class EdgeToEdgeSetup(
    private val impl: EdgeToEdgeImpl,
    private val statusBarStyle: SystemBarStyle,
    private val navigationBarStyle: SystemBarStyle,
    private val activity: ComponentActivity,
    private val view: View,
) : Runnable {
    override fun run() {
        val resources = view.resources
        impl.setUp(
            statusBarStyle, navigationBarStyle, activity.window, view,
            statusBarStyle.detectDarkMode(resources), navigationBarStyle.detectDarkMode(resources),
        )
    }
}

/** An invisible view that applies the bar styles again when the configuration (night mode) changes. */
class EdgeToEdgeOverlay(private val setup: EdgeToEdgeSetup, context: Context) : View(context) {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setup.run()
    }
}
