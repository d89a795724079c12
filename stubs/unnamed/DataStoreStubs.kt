// Stand-ins for DataStore internals under the invented names that the copied library code in
// SyncTaskLambda calls: the owner of a store (SyncOwner, SyncStore), the page-and-size update
// (PageSizeUpdate) and the update and first-value calls (updateWith, firstOf).
package unnamed

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** The page and its size that a store holds. */
data class PageSize(val page: Int, val size: Int)

/** A store of the page and size: [storage] holds them, [current] reads them. */
class SyncStore(val storage: DataStore<PageSize>) {
    val current: Flow<PageSize>
        get() = storage.data
}

/** Owns a store and is told the page and size once they are loaded. */
abstract class SyncOwner(val store: SyncStore) {
    abstract fun onLoaded(pageSize: PageSize)
}

/** Sets the page and page size. */
class PageSizeUpdate(private val page: Int, private val size: Int) {
    fun apply(current: PageSize): PageSize = current.copy(page = page, size = size)
}

/** Applies [update] to the value in [storage], atomically; returns the new value. */
suspend fun updateWith(storage: DataStore<PageSize>, update: PageSizeUpdate): PageSize =
    storage.updateData { update.apply(it) }

/** The first value of [flow]. */
suspend fun <T> firstOf(flow: Flow<T>): T = flow.first()
