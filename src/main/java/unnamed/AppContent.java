/*
 * Supplies MainActivity's window content by composing AppRoot for that activity.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.lormerel.leadledger.MainActivity;
import com.lormerel.leadledger.ui.AppUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The main window's content: the app for this activity. */
public final class AppContent implements Function2<Composer, Integer, Unit> {
    public final MainActivity activity;

    public AppContent(MainActivity activity, byte kind) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Skips only when the changed bits equal 2 and the composer allows skipping; for example,
        // changed 0 always composes AppRoot.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            AppUiKt.AppRoot(activity, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
