// Stand-in for the Kotlin runtime's hash and toString helpers that compiled data classes call as statics.
package unnamed

/** Hash and text helpers that compiled data classes call as statics. */
object ObjectUtil {
    /** Adds the hash of [value] to [hash] and multiplies the sum by [factor]. */
    @JvmStatic
    fun hashLong(hash: Int, factor: Int, value: Long): Int = (hash + value.hashCode()) * factor

    /** The hash of [value]. */
    @JvmStatic
    fun hashInt(value: Int): Int = value.hashCode()

    /** Appends [value] and then [end] to [builder], and returns the built text. */
    @JvmStatic
    fun appendFloatAndClose(builder: StringBuilder, value: Float, end: Char): String =
        builder.append(value).append(end).toString()
}
