/*
 * Gives Java code a static entry point to the app's text composable.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextDecoration;

public final class Dialogs {
    /** The app's text: {@link Texts#text}. */
    public static void show(String text, Modifier modifier, long color, float fontSize, FontWeight fontWeight,
            float letterSpacing, TextDecoration textDecoration, float lineHeight, int overflow, boolean softWrap,
            int maxLines, int minLines, TextStyle style, Composer composer, int changed, int changed1, int defaults) {
        // Passes every argument through in the same order, including the Composer and the changed
        // and defaults flags from Compose's calling convention, so those bits mean what Texts.text
        // reads them as.
        Texts.text(text, modifier, color, fontSize, fontWeight, letterSpacing, textDecoration, lineHeight, overflow,
                softWrap, maxLines, minLines, style, composer, changed, changed1, defaults);
    }
}
