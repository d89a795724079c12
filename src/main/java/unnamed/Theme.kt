/*
 * Sets up Material 3 with a teal primary color, light or dark as the system theme says, and
 * provides the app's composition locals inside it. These are text styles taken from the Material
 * typography, the accent color packed as a Long, and the context's resources. A screen that reads
 * the styles, colors or resources local without a provider fails with the error in that local's
 * default factory. The resource and vector caches have default factories of their own and are not
 * provided here.
 */
package unnamed

import android.content.res.Resources
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle

/** The app's text styles, as the screens read them. */
class TextStyles(
    @JvmField val title: TextStyle,
    @JvmField val body: TextStyle,
    @JvmField val label: TextStyle,
    @JvmField val hintStyle: TextStyle,
) {
    /**
     * Refers to the same style object as body, under a second name.
     */
    @JvmField val bodyStyle = body
}

/** The app's accent color (packed). */
class ColorPalette(@JvmField val accent: Long)

object TypographyLocals {
    /**
     * A static local: providing a new value recomposes all of the provided content, not only the
     * code that reads it.
     */
    @JvmField val LOCAL_TEXT_STYLES = staticCompositionLocalOf<TextStyles> { error("No text styles") }
}

object TypeStyles {
    @JvmField val local = TypographyLocals.LOCAL_TEXT_STYLES
}

object ColorLocals {
    @JvmField val LOCAL_COLORS = staticCompositionLocalOf<ColorPalette> { error("No colors") }
}

/** What image loading reads from the composition. */
object AndroidLocals {
    @JvmField val LOCAL_CONTEXT = LocalContext
    @JvmField val LOCAL_RESOURCES = staticCompositionLocalOf<Resources> { error("No resources") }
    /**
     * The default factory runs lazily, once for the local, so every reader without a provider
     * shares one cache.
     */
    @JvmField val LOCAL_RESOURCE_CACHE = staticCompositionLocalOf { ResourceIdCache() }
    @JvmField val LOCAL_VECTOR_CACHE = staticCompositionLocalOf { VectorCache() }
}

private val Teal = Color(0xFF00695C)

/** Material 3 with the app's colors, and the locals its screens read. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Chooses the scheme on each composition, so a change in the system theme recomposes with the
    // other primary color.
    val colors = if (isSystemInDarkTheme()) darkColorScheme(primary = Color(0xFF4DB6AC)) else lightColorScheme(primary = Teal)
    MaterialTheme(colorScheme = colors) {
        val typography = MaterialTheme.typography
        // Rebuilt only when the typography object changes: headlineSmall for titles, bodyLarge for
        // body text, labelLarge for labels and bodySmall for hints.
        val styles = remember(typography) {
            TextStyles(typography.headlineSmall, typography.bodyLarge, typography.labelLarge, typography.bodySmall)
        }
        CompositionLocalProvider(
            TypographyLocals.LOCAL_TEXT_STYLES provides styles,
            ColorLocals.LOCAL_COLORS provides ColorPalette(colors.primary.value.toLong()),
            AndroidLocals.LOCAL_RESOURCES provides LocalContext.current.resources,
            content = content,
        )
    }
}
