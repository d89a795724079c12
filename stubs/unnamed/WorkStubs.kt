// Stand-ins for WorkManager internals under the invented names that the copied library code in
// FailureResult and SingletonFactory calls: a worker result's base (ResultBase), its output data
// (DataHolder), and the component factory types (ComponentFactory, ComponentSpec, Component,
// LeadRepository - a copied library class, not the app's lead DAO).
package unnamed

import androidx.work.Data

/** A worker's result. */
abstract class ResultBase

/** A worker's output data: WorkManager's [Data], compared by its content. */
class DataHolder(@JvmField val data: Data) {
    override fun equals(other: Any?): Boolean = other is DataHolder && data == other.data

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = data.toString()

    companion object {
        /** No output data. */
        @JvmField val EMPTY = DataHolder(Data.EMPTY)
    }
}

/** What a factory is asked to create. */
interface ComponentSpec

/** What a factory creates. */
interface Component

/** Creates components. */
interface ComponentFactory {
    fun create(spec: ComponentSpec): Component
}

/** The component SingletonFactory creates; the byte is a shrinker leftover (a lambda kind). */
class LeadRepository(kind: Byte) : Component
