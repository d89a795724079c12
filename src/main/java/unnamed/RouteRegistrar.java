/*
 * Collects navigation routes into a RouteTable. The constructor creates the table with a 16-slot
 * entry list, then passes itself to navigationSink, which registers routes through addRoute or
 * addStartRoute.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class RouteRegistrar {
    public final RouteTable table;

    public RouteRegistrar(Function1 navigationSink) {
        RouteTable routeTable = new RouteTable();
        routeTable.routes = new RouteList(new RouteEntry[16]);
        this.table = routeTable;
        // The table must be assigned before this call, because routes that the sink adds go into
        // it.
        navigationSink.invoke(this);
    }

    /**
     * Wraps content in a RouteBody and a ComposableLambda and adds it with no deep-link sink.
     */
    public static void addStartRoute(RouteRegistrar registrar, ComposableLambda content) {
        RouteTable routeTable = registrar.table;
        RouteKey startRoute = new RouteKey(1, (byte) 23);
        RouteBody routeBody = new RouteBody(content, (byte) 0);
        ComposableLambda composableLambda = new ComposableLambda(-1010194746, true, routeBody);
        routeTable.add(1, new Route(null, startRoute, composableLambda, (byte) 8));
    }

    public final void addRoute(int count, Function1 deepLinkSink, Function1 content, ComposableLambda composableLambda) {
        Route route = new Route(deepLinkSink, content, composableLambda, (byte) 8);
        RouteTable routeTable = this.table;
        routeTable.add(count, route);
    }
}
