/*
 * Wraps a DataStore of Preferences and serves both the DataStore and SessionProvider interfaces
 * from it. Reads go to the wrapped store's data, and writes go to its updateData. fetch is another
 * name for updateData and getRepository another name for getData, so each pair behaves the same.
 */
package unnamed;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

/** The preferences store handed out to the app; every call goes to the store it wraps. */
public final class StoreHandle implements DataStore<Preferences>, SessionProvider {
    public final DataStore<Preferences> provider;

    public StoreHandle(DataStore<Preferences> provider, byte kind) {
        this.provider = provider;
    }

    @Override
    public Flow<Preferences> getData() {
        return provider.getData();
    }

    @Override
    public Object updateData(Function2<? super Preferences, ? super Continuation<? super Preferences>, ?> transform,
            Continuation<? super Preferences> continuation) {
        return provider.updateData(transform, continuation);
    }

    @Override
    public Object fetch(Function2<? super Preferences, ? super Continuation<? super Preferences>, ?> block,
            Continuation<? super Preferences> continuation) {
        // Runs block as an update transform, so whatever it returns is written to the store, not
        // only read.
        return updateData(block, continuation);
    }

    @Override
    public Flow<Preferences> getRepository() {
        return getData();
    }
}
