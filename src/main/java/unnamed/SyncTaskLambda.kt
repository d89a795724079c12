/*
 * Stores a page-and-size update in the task's store, then passes the first current value to
 * onLoaded.
 */
package unnamed

class SyncTaskLambda(
    private val task: SyncOwner,
    private val page: Int,
    private val size: Int,
) {

    suspend operator fun invoke() {
        val store = task.store
        updateWith(store.storage, PageSizeUpdate(page, size))
        task.onLoaded(firstOf(store.current))
    }
}
