// Stand-ins for the route table internals under the invented names that the copied library code in
// RouteRegistrar calls: routes (Route), their content-type lambda (RouteKey) and start-route body
// (RouteBody), and the table (RouteTable) that lays them out as an interval list (RouteList of
// RouteEntry), each added route covering the next `count` indices.
package unnamed

import androidx.compose.runtime.Composer

/** A route: its key and content type by index, and its composable content. The byte is a shrinker leftover. */
class Route(
    @JvmField val key: ((Int) -> Any)?,
    @JvmField val type: (Int) -> Any?,
    @JvmField val content: ComposableLambda,
    kind: Byte,
)

/** The content type of every index of a route: [value]. The byte is a shrinker leftover. */
class RouteKey(private val value: Int, kind: Byte) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = value
}

/** The start route's body: composes [content] in the route's scope, whatever the index. */
class RouteBody(private val content: ComposableLambda, kind: Byte) :
    Function4<Any?, Int, Composer, Int, Unit> {
    override fun invoke(scope: Any?, index: Int, composer: Composer, changed: Int) {
        content.invoke(scope, composer, changed and 14)
    }
}

/** One interval of the table: [size] indices from [startIndex], all of [value]. */
class RouteEntry(@JvmField val startIndex: Int, @JvmField val size: Int, @JvmField val value: Route)

/** A growable list of entries over a backing array. */
class RouteList(private var items: Array<RouteEntry?>) {
    var size = 0
        private set

    fun add(entry: RouteEntry) {
        if (size == items.size) {
            items = items.copyOf(maxOf(1, size * 2))
        }
        items[size++] = entry
    }

    operator fun get(index: Int): RouteEntry {
        if (index !in 0 until size) throw IndexOutOfBoundsException("Index $index, size $size")
        return items[index]!!
    }
}

/** The routes, as intervals: each added route covers the next `count` indices. */
class RouteTable {
    lateinit var routes: RouteList

    /** The number of indices the routes cover. */
    var size = 0
        private set

    fun add(count: Int, route: Route) {
        require(count >= 0) { "count should be >= 0, but was $count" }
        if (count == 0) return
        routes.add(RouteEntry(size, count, route))
        size += count
    }
}
