/*
 * Adapts Material 3 Text, Icon and OutlinedTextField for callers that pass plain values: colors as
 * packed Longs, sizes as Float sp, overflow as an Int code, and content as ComposableBlock. A zero
 * or null input means "unspecified" or "use the default", resolved at composition from
 * LocalTextStyle, LocalContentColor or OutlinedTextFieldDefaults. ComposableBlock.show runs such
 * content with the current composer.
 */
package unnamed

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** A label or other composable content without arguments, as the Java screens hand it in. */
typealias ComposableBlock = Function2<Composer, Int, *>

@Composable
internal fun ComposableBlock.show() {
    // Passes 0 as the changed mask, so the block gets no information about which inputs changed.
    invoke(currentComposer, 0)
}

/**
 * A size of zero or below becomes Unspecified, which lets the style decide; 14f becomes 14.sp.
 */
private fun spOrUnspecified(value: Float): TextUnit = if (value > 0f) value.sp else TextUnit.Unspecified

object Texts {
    /**
     * Text for Java callers: colors are packed, sizes in sp (0 for unspecified), and a null style is
     * the local text style.
     */
    @JvmStatic
    @Composable
    fun text(
        text: String,
        modifier: Modifier = Modifier,
        color: Long = Color.Unspecified.value.toLong(),
        fontSize: Float = 0f,
        fontWeight: FontWeight? = null,
        letterSpacing: Float = 0f,
        textDecoration: TextDecoration? = null,
        lineHeight: Float = 0f,
        overflow: Int = 1,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        style: TextStyle?,
    ) = Text(
        text, modifier, Color(color.toULong()), spOrUnspecified(fontSize), null, fontWeight, null,
        spOrUnspecified(letterSpacing), textDecoration, null, spOrUnspecified(lineHeight),
        when (overflow) {
            // Overflow codes: 2 is ellipsis, 3 is visible, and any other value clips, including
            // the default 1.
            2 -> TextOverflow.Ellipsis
            3 -> TextOverflow.Visible
            else -> TextOverflow.Clip
        },
        softWrap, maxLines, minLines, {}, style ?: LocalTextStyle.current,
    )
}

/**
 * Because 0 stands for the content color, this call cannot request a fully transparent black tint.
 */
object IconsKt {
    /** An icon; a tint of 0 takes the content color. */
    @JvmStatic
    @Composable
    fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long) = Icon(
        imageVector, contentDescription, modifier ?: Modifier,
        if (tint == 0L) LocalContentColor.current else Color(tint.toULong()),
    )
}

/**
 * Null arguments fall back to LocalTextStyle or OutlinedTextFieldDefaults, and singleLine true
 * forces maxLines to 1 whatever is passed. The field always shows value as given: typing only
 * calls onValueChange, and the text changes once the caller passes the new value back.
 */
object Fields {
    /** An outlined text field whose edits go to [onValueChange]. */
    @JvmStatic
    @Composable
    fun outlinedTextField(
        value: String,
        onValueChange: ResultSink,
        modifier: Modifier,
        enabled: Boolean = true,
        textStyle: TextStyle? = null,
        label: ComposableBlock?,
        placeholder: ComposableBlock?,
        isError: Boolean = false,
        visualTransformation: VisualTransformation? = null,
        keyboardOptions: KeyboardOptions? = null,
        keyboardActions: KeyboardActions? = null,
        singleLine: Boolean,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        shape: Shape? = null,
        colors: TextFieldColors? = null,
    ) = OutlinedTextField(
        value = value,
        onValueChange = { onValueChange.apply(it) },
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle ?: LocalTextStyle.current,
        label = label?.let { { it.show() } },
        placeholder = placeholder?.let { { it.show() } },
        isError = isError,
        visualTransformation = visualTransformation ?: VisualTransformation.None,
        keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
        keyboardActions = keyboardActions ?: KeyboardActions.Default,
        singleLine = singleLine,
        maxLines = if (singleLine) 1 else maxLines,
        minLines = minLines,
        shape = shape ?: OutlinedTextFieldDefaults.shape,
        colors = colors ?: OutlinedTextFieldDefaults.colors(),
    )
}
