/*
 * Static Java entry point to the app's icon composable, passing the Composer and changed flags
 * straight through.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class IconComposables {
    /** The app's icon: {@link IconsKt#Icon}. */
    public static void icon(ImageVector imageVector, String contentDescription, Modifier modifier, long tint,
            Composer composer, int changed) {
        IconsKt.Icon(imageVector, contentDescription, modifier, tint, composer, changed);
    }
}
