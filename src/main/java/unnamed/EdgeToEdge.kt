package unnamed

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

/** The activity base of the app's windows. */
open class jo : ComponentActivity()

/** True when the resources are in night mode. */
class ScrimDetector(kind: Byte) : (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

/** A system bar's style: its scrim in light and in dark mode, and how dark mode is detected. */
class py1(
    @JvmField val lightScrim: Int,
    @JvmField val darkScrim: Int,
    @JvmField val detectDarkMode: (Resources) -> Boolean,
) {
    fun scrim(isDark: Boolean) = if (isDark) darkScrim else lightScrim
}

/** Edge-to-edge for the oldest supported releases: content behind the bars, scrims as bar colors. */
open class g30 {
    @Suppress("DEPRECATION")
    open fun setUp(statusBarStyle: py1, navigationBarStyle: py1, window: Window, view: View, statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.scrim(statusBarIsDark)
        window.navigationBarColor = navigationBarStyle.scrim(navigationBarIsDark)
        val controller = WindowInsetsControllerCompat(window, view)
        controller.isAppearanceLightStatusBars = !statusBarIsDark
        controller.isAppearanceLightNavigationBars = !navigationBarIsDark
    }

    /** Lets content reach into the display cutout where the release allows it. */
    open fun a(window: Window) {}
}

open class EdgeToEdgeImplApi28 : g30() {
    override fun a(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

open class EdgeToEdgeImplApi29 : EdgeToEdgeImplApi28() {
    override fun setUp(statusBarStyle: py1, navigationBarStyle: py1, window: Window, view: View, statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark)
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = navigationBarStyle.scrim(navigationBarIsDark) == Color.TRANSPARENT
    }
}

open class EdgeToEdgeImplApi30 : EdgeToEdgeImplApi29() {
    override fun a(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}

/** From Android 15 the system draws the bars transparent over the content itself. */
open class EdgeToEdgeImplApi35 : EdgeToEdgeImplApi30()

/** Applies the bar styles to the activity's window, in the current night mode. */
class EdgeToEdgeSetup(
    private val impl: g30,
    private val statusBarStyle: py1,
    private val navigationBarStyle: py1,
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

object ViewDefaults {
    @JvmField val defaultLayoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** The view that hosts the window's compose content. */
class cq(context: Context) : AbstractComposeView(context) {
    private val content = mutableStateOf<(@Composable () -> Unit)?>(null)

    fun setContent(content: @Composable () -> Unit) {
        this.content.value = content
        if (isAttachedToWindow) createComposition()
    }

    @Composable
    override fun Content() {
        content.value?.invoke()
    }

    override fun getAccessibilityClassName(): CharSequence = javaClass.name
}

object xw0 {
    @JvmStatic
    fun l(view: View): LifecycleOwner? = view.findViewTreeLifecycleOwner()
}

object qs0 {
    @JvmStatic
    fun q(view: View): ViewModelStoreOwner? = view.findViewTreeViewModelStoreOwner()
}
