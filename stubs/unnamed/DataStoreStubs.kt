// Stand-ins for DataStore internals under the invented names that the copied library code in
// SyncTaskLambda calls: the owner of a store (SyncOwner, SyncStore), the page-and-size update
// (PageSizeUpdate) and the update and first-value calls (updateWith, firstOf).
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** A store of settings: [storage] holds them, [current] reads them. */
class SyncStore(val storage: DataStore<Preferences>) {
    val current: Flow<Preferences>
        get() = storage.data
}

/** Owns a store and is told the settings once they are loaded. */
abstract class SyncOwner(val store: SyncStore) {
    abstract fun onLoaded(settings: Preferences)
}

/** Sets the page and page size in the settings. */
class PageSizeUpdate(private val page: Int, private val size: Int) {
    fun apply(current: Preferences): Preferences = current.toMutablePreferences().apply {
        set(PAGE, page)
        set(SIZE, size)
    }

    private companion object {
        val PAGE = intPreferencesKey("page")
        val SIZE = intPreferencesKey("page_size")
    }
}

/** Applies [update] to the settings in [storage], atomically; returns the new settings. */
suspend fun updateWith(storage: DataStore<Preferences>, update: PageSizeUpdate): Preferences =
    storage.updateData { update.apply(it) }

/** The first value of [flow]. */
suspend fun <T> firstOf(flow: Flow<T>): T = flow.first()
