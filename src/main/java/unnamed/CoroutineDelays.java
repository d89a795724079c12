/*
 * Gives Java callers DataStore's suspending Preferences edit as a plain static call that takes the
 * continuation explicitly.
 */
package unnamed;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class CoroutineDelays {
    /** {@code store.edit(block)}: COROUTINE_SUSPENDED while it suspends. */
    public static Object runSuspend(DataStore<Preferences> store,
            Function2<? super MutablePreferences, ? super Continuation<? super Unit>, ?> block,
            Continuation continuation) {
        // edit runs block on a mutable copy and stores it as one atomic update once block returns;
        // the continuation resumes after the write.
        return PreferencesKt.edit(store, block, continuation);
    }
}
