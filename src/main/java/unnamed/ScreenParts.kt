/*
 * Wraps Material 3 and foundation composables in static helpers that Java can call: buttons, text
 * buttons, list rows, images, backgrounds, vertical scrolling, and the settings screen's header,
 * switch and permission rows. A nullable style parameter means "use the library default" and is
 * resolved at composition through ButtonDefaults and similar objects, so callers can pass null
 * instead of building defaults. Callbacks arrive as the app's Callback and ResultSink interfaces
 * and are wrapped in Kotlin lambdas at the call. ComposableBlock content runs through show().
 * Buttons.textButton forwards to Widgets.textButton, so a change there reaches both.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lormerel.leadledger.R

object IconCache {
    /**
     * The edit and delete slots start null, so any reader must handle an unset icon.
     */
    @JvmField var editIcon: ImageVector? = null
    @JvmField var deleteIcon: ImageVector? = null

    /**
     * Reads Icons.Filled.Add on each call; nothing is stored in this object.
     */
    @JvmStatic
    fun getAdd(): ImageVector = Icons.Filled.Add
}

object UiHelpers {
    /** An image; an alpha of 0 draws it opaque. */
    @JvmStatic
    @Composable
    fun image(painter: Painter, modifier: Modifier, contentDescription: String?, colorFilter: ColorFilter?, alpha: Float) =
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier,
            alpha = if (alpha > 0f) alpha else DefaultAlpha,
            colorFilter = colorFilter,
        )

    /**
     * Views the array as a fixed-size list backed by it, so writes to the array show through, and
     * add or remove throws.
     */
    @JvmStatic
    fun listOf(elements: Array<out Any?>): List<*> = elements.asList()
}

object Widgets {
    /**
     * The packed color is a Compose Color's raw ULong value carried in a Long; toULong
     * reinterprets the same bits. Opaque colors have the alpha byte 0xFF at the top, so they
     * arrive as negative Longs, and that is expected.
     */
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier =
        modifier.background(Color(color.toULong()), shape)

    /**
     * Each null style argument falls back to the matching ButtonDefaults value, read during this
     * composition; border has no default, and null draws no border.
     */
    @JvmStatic
    @Composable
    fun button(
        onClick: Callback,
        modifier: Modifier,
        enabled: Boolean = true,
        shape: Shape? = null,
        colors: ButtonColors? = null,
        elevation: ButtonElevation? = null,
        border: BorderStroke? = null,
        contentPadding: PaddingValues? = null,
        content: ComposableBlock,
    ) = Button(
        onClick = { onClick.invoke() },
        modifier = modifier,
        enabled = enabled,
        shape = shape ?: ButtonDefaults.shape,
        colors = colors ?: ButtonDefaults.buttonColors(),
        elevation = elevation ?: ButtonDefaults.buttonElevation(),
        border = border,
        contentPadding = contentPadding ?: ButtonDefaults.ContentPadding,
    ) { content.show() }

    /**
     * Works like button, but with the text-button shape and colors; it takes no elevation or
     * padding, so TextButton's own defaults apply.
     */
    @JvmStatic
    @Composable
    fun textButton(
        onClick: Callback,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        shape: Shape? = null,
        colors: ButtonColors? = null,
        border: BorderStroke? = null,
        content: ComposableBlock,
    ) = TextButton(
        onClick = { onClick.invoke() },
        modifier = modifier,
        enabled = enabled,
        shape = shape ?: ButtonDefaults.textShape,
        colors = colors ?: ButtonDefaults.textButtonColors(),
        border = border,
    ) { content.show() }
}

object Buttons {
    /**
     * Passes every argument unchanged to Widgets.textButton.
     */
    @JvmStatic
    @Composable
    fun textButton(
        onClick: Callback,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        shape: Shape? = null,
        colors: ButtonColors? = null,
        border: BorderStroke? = null,
        content: ComposableBlock,
    ) = Widgets.textButton(onClick, modifier, enabled, shape, colors, border, content)
}

object LayoutHelpers {
    /**
     * The scroll position lives in state, so state should come from rememberScrollState to keep
     * the position across recompositions.
     */
    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    @JvmStatic
    fun rememberScrollState(composer: Composer): ScrollState = ComposerCalls.rememberScrollState(composer)

    /** A list row: [headline] with optional overline, trailing and leading content. */
    @JvmStatic
    @Composable
    fun listItem(
        headline: ComposableBlock,
        modifier: Modifier = Modifier,
        overline: ComposableBlock?,
        trailing: ComposableBlock?,
        leading: ComposableBlock?,
    ) = ListItem(
        headlineContent = { headline.show() },
        modifier = modifier,
        overlineContent = overline?.let { { it.show() } },
        leadingContent = leading?.let { { it.show() } },
        trailingContent = trailing?.let { { it.show() } },
    )
}

/** The settings screen's rows. */
object Timeout {
    /**
     * Primary-colored titleSmall text with 24dp above and 8dp below, so a header sits closer to
     * the rows it introduces than to the section before it.
     */
    @JvmStatic
    @Composable
    fun sectionHeader(title: String) = Text(
        title,
        Modifier.padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall,
    )

    /**
     * The switch does not flip by itself: a tap only reports the new value to onChange, and the
     * row changes only once the caller composes it again with the new checked.
     */
    @JvmStatic
    @Composable
    fun switchRow(label: String, checked: Boolean, onChange: ResultSink) = ListItem(
        headlineContent = { Text(label) },
        trailingContent = { Switch(checked = checked, onCheckedChange = { onChange.apply(it) }) },
    )

    /** A permission or access row: "Allowed" once [allowed], else a button that asks for it. */
    @JvmStatic
    @Composable
    fun actionRow(label: String, allowed: Boolean, actionLabel: String, onClick: Callback) = ListItem(
        headlineContent = { Text(label) },
        trailingContent = {
            if (allowed) {
                // Granted: a check icon whose content description is the "allowed" string, so
                // screen readers announce the state.
                Icon(Icons.Filled.Check, contentDescription = stringResource(R.string.status_allowed))
            } else {
                // Not granted: a text button labeled actionLabel runs onClick, and the row shows
                // the icon only after the caller recomposes it with allowed true.
                TextButton(onClick = { onClick.invoke() }) { Text(actionLabel) }
            }
        },
    )
}

/** Text lambda [id] of SwitchLambda (cases 0 to 15 are the app's labels and icons). */
@Suppress("UNCHECKED_CAST")
internal fun switchLabel(id: Int) = SwitchLambda(id.toByte()) as ComposableBlock

/** The labels and constants that the Java screens read. */
object StaticContent {
    /**
     * Built once, when the class loads, from switchLabel(5), so every reader shares the same
     * lambda object.
     */
    @JvmField val FIELD_LABEL: ComposableBlock = switchLabel(5)
    /**
     * Looks up the "not now" string each time it is composed, so it follows the current
     * configuration's language.
     */
    @JvmField val TEXT_BUTTON_LABEL: @Composable () -> Unit = { Text(stringResource(R.string.action_not_now)) }
}
