/*
 * Throws NullPointerException on the first run call only, afterwards returning normally.
 */
package unnamed

class FlagOnceCoroutine {

    var started = false

    suspend fun run() {
        if (!started) {
            started = true
            throw NullPointerException()
        }
    }
}
