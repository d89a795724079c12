// Stand-ins for the kotlinx.coroutines, DataStore, Navigation and Compose saveable internals that
// SwitchLambda's copied library cases (16 to 21, 25 on) name under other names: context elements and
// their combination, a DataStore update's continuation, the nav controller's saved state, the saver.
package unnamed

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.Navigator
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** A coroutine context element. */
interface CoroutineContextElement : CoroutineContext.Element

/** A context of [element] added to [left]. */
class CombinedContext(private val element: CoroutineContext.Element, private val left: CoroutineContext) : CoroutineContext {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = element[key] ?: left[key]

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (element[key] != null) return left
        val rest = left.minusKey(key)
        return when {
            rest === left -> this
            rest === EmptyCoroutineContext -> element
            else -> CombinedContext(element, rest)
        }
    }
}

/** A continuation that a cancelled update resumes. */
interface Cancellable {
    fun resumeWith(result: Any?)
}

/** A DataStore update waiting for its result. */
class ScopedUpdate(@JvmField val continuation: Cancellable)

/** A completion with [cause]; [handled] once someone took the failure. */
class CompletedWithFailure(@JvmField val cause: Throwable, @JvmField val handled: Boolean)

object ConcurrentMapping {
    /** One map step of a concurrent flow: the value handed on with the state it was collected in. */
    @JvmStatic
    fun mapAsync(value: Any?, state: Any?): Any? = value to state
}

/** Where saved state is written. */
interface NavHostState

/** The navigators of a controller, by name. */
class NavigatorTable(@JvmField val map: Map<String, Navigator<*>>)

/** A destination's node. */
class DestinationNode(@JvmField val id: Int)

class NavDestinationRef(@JvmField val node: DestinationNode)

/** A back-stack entry's arguments and its saved state, which the entry's holders register with [savedStateRegistry]. */
class EntryState(private val args: Bundle?) : SavedStateRegistryOwner {
    override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this)
    private val controller = SavedStateRegistryController.create(this)
    override val savedStateRegistry get() = controller.savedStateRegistry
    @JvmField val savedStateStore = SavedStateStore(controller)

    fun getArgs(): Bundle? = args
}

/** Saved state of one entry: what its registry's providers give, written into a bundle. */
class SavedStateStore(private val controller: SavedStateRegistryController) {
    fun saveState(outState: Bundle) = controller.performSave(outState)
}

class NavEntry(@JvmField val destination: NavDestinationRef, @JvmField val id: String, @JvmField val state: EntryState)

/** The saved form of an entry. */
class EntryData(@JvmField val id: Any?, @JvmField val destinationId: Int, @JvmField val args: Any?, @JvmField val savedState: Any?)

class StateEntry(@JvmField val data: EntryData)

/** A nav controller's state to save. */
class NavState(
    @JvmField val statesByName: LinkedHashMap<String, EntryList>,
    @JvmField val backStack: EntryList,
    @JvmField val destIdNames: LinkedHashMap<Int, String?>,
    @JvmField val navigators: NavigatorTable,
)

class ControllerState(@JvmField val navState: NavState, @JvmField val deepLinkHandled: Boolean)

/** An open-addressing table: keys, values and one control byte per slot (high bit set when empty). */
class ControlTable(@JvmField val keys: Array<Any?>, @JvmField val values: Array<Any?>, @JvmField val control: LongArray)

interface MapProvider {
    fun getMap(): Map<*, *>
}

class MapState(@JvmField val map: MutableMap<Any?, Any?>, @JvmField val table: ControlTable)

/** A value to save under [key]. */
class SaveEntry(@JvmField val key: Any?, @JvmField val value: Any?)

/** Turns a value into its saved form. */
fun interface ValueSaver {
    fun save(scope: NavHostState, value: Any?): Any?
}

object Savers {
    /** Saves values as they are. */
    @JvmField val autoSaver = ValueSaver { _, value -> value }

    @JvmStatic
    fun save(value: Any?, saver: ValueSaver, scope: NavHostState): Any? = saver.save(scope, value)
}

object BundleUtils {
    @JvmStatic
    fun bundleOf(pairs: Array<Pair<String, Any?>>): Bundle = androidx.core.os.bundleOf(*pairs)
}

object ContextKeyProvider {
    @JvmStatic
    fun putStringList(bundle: Bundle, key: String, list: List<String>) = bundle.putStringArrayList(key, ArrayList(list))
}

object ListUtils {
    @JvmStatic
    fun listOf(elements: Array<Any?>): List<Any?> = elements.asList()
}
