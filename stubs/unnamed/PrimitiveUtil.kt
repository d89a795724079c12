// Stand-in for the Kotlin runtime's value-class helpers (equality, boxing) that compiled code calls as statics.
package unnamed

/** Helpers for packed primitive values that compiled value classes call as statics. */
object PrimitiveUtil {
    /** True when the two packed values are the same. */
    @JvmStatic
    fun sameLong(first: Long, second: Long): Boolean = first == second

    /** The packed value as an object. */
    @JvmStatic
    fun box(value: Long): Any = java.lang.Long.valueOf(value)
}
