// Stand-in for the raw (unboxed) form of a failed kotlin.Result that compiled suspend lambdas get in
// invokeSuspend, as the suspend-lambda base SuspendLambdaBase hands it to the copied lambdas.
package unnamed;

import kotlin.ResultKt;

public final class RawResults {
    private RawResults() {
    }

    /** The raw result of a resumption that failed with {@code failure}. */
    public static Object failure(Throwable failure) {
        return ResultKt.createFailure(failure);
    }
}
