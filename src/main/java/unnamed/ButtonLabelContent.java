/*
 * Shows one string from the onb_buttons array as text, chosen by a fixed index.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.lormerel.leadledger.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** An onboarding button's label: entry {@code label} of the onboarding button labels. */
public final class ButtonLabelContent implements Function2<Composer, Integer, Unit> {
    public final int label;

    public ButtonLabelContent(int label) {
        this.label = label;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // The array is read from the current resources on each composition, so the text
            // follows a locale change. An index outside the array throws
            // ArrayIndexOutOfBoundsException.
            String[] labels = composer.consume(AndroidLocals.LOCAL_RESOURCES).getStringArray(R.array.onb_buttons);
            Texts.text(labels[label], null, 0L, 0f, null, 0f, null, 0f, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
