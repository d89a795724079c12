package unnamed;

import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlin.ResultKt;

public final class cs0 {
    /** The saved-state registry owner set on the view or on one of its parents. */
    public static SavedStateRegistryOwner x(View view) {
        return ViewTreeSavedStateRegistryOwner.get(view);
    }

    /** Throws the failure that a resumed coroutine's result holds, if it holds one. */
    public static void P(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
