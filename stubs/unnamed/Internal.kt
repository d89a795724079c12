// Stand-in for compiler-generated helpers that compiled code calls as statics: a `when` ordinal
// lookup, string building and Compose's composite-key-hash setter.
package unnamed

import androidx.compose.runtime.Composer

/** Small helpers that compiled library code calls as statics. */
object Internal {
    /** The number of shape keys a shape lookup knows. */
    private const val SHAPE_KEY_COUNT = 11

    /** The `when` branch for a shape key [ordinal]: the ordinal itself for a known key, -1 for any other. */
    @JvmStatic
    fun ordinalOf(ordinal: Int): Int = if (ordinal in 0 until SHAPE_KEY_COUNT) ordinal else -1

    /** Appends [value] and then [end] to [builder], and returns the built text. */
    @JvmStatic
    fun finishWith(builder: StringBuilder, value: Int, end: Char): String =
        builder.append(value).append(end).toString()

    @JvmStatic
    fun applyCompositeKeyHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, Unit>) =
        ComposeHelpers.applyKeyHash(hash, composer, value, setter)
}
