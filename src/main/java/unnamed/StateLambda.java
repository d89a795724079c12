/*
 * Composable lambda that shows the settings' digest time as zero-padded hh:mm text; for example,
 * hour 7 and minute 5 show as 07:05.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The digest time that the settings state holds, as hh:mm. */
public final class StateLambda implements Function2<Composer, Integer, Unit> {
    public final SettingsUiState state;

    public StateLambda(SettingsUiState state, byte kind) {
        this.state = state;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Redraws unless the low two changed bits equal 2 and the composer is skipping; in that
        // case it jumps to the group end.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            SettingsPrefs prefs = state.prefs;
            // Locale.ROOT keeps ASCII digits whatever the device locale is.
            String time = String.format(Locale.ROOT, "%02d:%02d", prefs.digestHour, prefs.digestMinute);
            Texts.text(time, null, 0L, 0f, null, 0f, null, 0f, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
