package unnamed

class StateCollectJob(
    @JvmField val source: xt,
    @JvmField val state: ll1,
    @JvmField val enabled: Boolean,
    @JvmField val vertical: Boolean,
    @JvmField val callback: SemanticsBlock,
    completion: zs?
) : dy1(2, completion), wb0 {
    @JvmField var started: Boolean = false

    /**
     * Each start builds a fresh copy, so the started flag is never shared between runs.
     */
    override fun e(scope: Any?, continuation: Any?): Any? {
        val coroutineScope = scope as gu
        return (o(continuation as zs, coroutineScope) as StateCollectJob).q(p72.a)
    }

    override fun o(completion: zs, value: Any?): zs {
        return StateCollectJob(source, state, enabled, vertical, callback, completion)
    }

    override fun q(result: Any?): Any? {
        if (started) {
            cs0.P(result)
            return result
        }
        cs0.P(result)
        val body = bv(state, enabled, vertical, callback, null)
        // Set before handing off, so a resumed call takes the first branch and returns the result
        // directly.
        started = true
        return LibraryCalls.collect(source, body, this)
    }
}
