/*
 * Static text, character and coroutine helpers that Java code can call.
 */
package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object TextOps {
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    /**
     * Trims whitespace as Kotlin's isWhitespace defines it, which covers Unicode spaces as well as
     * ASCII.
     */
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    /**
     * Returns the first count characters, or the whole string when it is shorter; a negative count
     * throws.
     */
    @JvmStatic
    fun take(count: Int, text: String): String = text.take(count)
}

object CharOps {
    @JvmStatic
    fun isWhitespace(char: Char): Boolean = char.isWhitespace()
}

object WorkCanceller {
    @JvmStatic
    fun newJob(): CompletableJob = SupervisorJob()
}

object DispatcherHolder {
    @JvmField val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
