/*
 * Static Java entry points to the app's outlined text field. Both methods end in
 * Fields.outlinedTextField, with every argument passed through unchanged, including the composer
 * and its changed and defaults masks. Callers must keep the masks consistent with that parameter
 * order, since they tell Compose which arguments changed and which take defaults.
 */
package unnamed;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFields {
    /** The app's outlined text field: {@link Fields#outlinedTextField}. */
    public static void outlinedTextField(String value, ResultSink onValueChange, Modifier modifier, boolean enabled,
            TextStyle textStyle, Function2<? super Composer, ? super Integer, ?> label, Function2<? super Composer, ? super Integer, ?> placeholder,
            boolean isError, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
            KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines, Shape shape,
            TextFieldColors colors, Composer composer, int changed, int changed1, int defaults) {
        // Fields.outlinedTextField resolves null style, transformation, keyboard, shape and color
        // arguments to defaults, and singleLine true overrides maxLines to 1.
        Fields.outlinedTextField(value, onValueChange, modifier, enabled, textStyle, label, placeholder, isError,
                visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines, shape, colors,
                composer, changed, changed1, defaults);
    }

    /**
     * An alias with identical parameters; it calls outlinedTextField, so both names always behave
     * the same and any change to that path reaches both.
     */
    public static void outlined(String value, ResultSink onValueChange, Modifier modifier, boolean enabled,
            TextStyle textStyle, Function2<? super Composer, ? super Integer, ?> label, Function2<? super Composer, ? super Integer, ?> placeholder,
            boolean isError, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
            KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines, Shape shape,
            TextFieldColors colors, Composer composer, int changed, int changed1, int defaults) {
        outlinedTextField(value, onValueChange, modifier, enabled, textStyle, label, placeholder, isError,
                visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines, shape, colors,
                composer, changed, changed1, defaults);
    }
}
