package unnamed;

import kotlin.ResultKt;

public final class Results {
    /** Throws the failure that a resumed coroutine's result holds, if it holds one. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
