/*
 * Starts one of three gesture setups on the given state and item, chosen by index. Index 0 runs a
 * scoped block and index 1 waits on each event with a gesture block. Every other value, including
 * negative ones, wraps the item in handlers, actions and a callback for a gesture loop.
 */
package unnamed

class LaunchBlockLambda(
    private val state: SessionHolder,
    private val item: FlowSource,
    private val index: Int,
) {

    suspend operator fun invoke() {
        when (index) {
            0 -> runScoped(ScopedBlock(state, item))
            1 -> awaitEach(state, GestureBlock(item))
            else -> {
                val itemHandler = ItemHandler(item, 0)
                val itemAction = ItemAction(item, 0)
                val cancelAction = ItemAction(item, 1)
                val itemCallback = ItemCallback(item, 8)
                val handlerAdapter = HandlerAdapter(itemHandler, 1)
                val actionAdapter = ActionAdapter(itemAction, 16)
                val defaultHandler = SharedHandlers.defaultHandler
                val holder = ValueHolder()
                awaitEach(
                    state,
                    GestureLoop(defaultHandler, holder, null, handlerAdapter, itemCallback, cancelAction, actionAdapter),
                )
            }
        }
    }
}
