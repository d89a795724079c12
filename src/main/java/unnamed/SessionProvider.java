/*
 * Source of preferences. fetch applies a suspending transform to a Preferences value, and
 * getRepository exposes the values as a Flow. AppPreferences casts its store's provider to this
 * type to build its settings view.
 */
package unnamed;

import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface SessionProvider {
    Object fetch(Function2<? super Preferences, ? super Continuation<? super Preferences>, ?> block,
            Continuation<? super Preferences> continuation);

    Flow<Preferences> getRepository();
}
