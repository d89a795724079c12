package unnamed;

import androidx.compose.runtime.snapshots.Snapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The snapshot calls that Compose's inline {@code Snapshot.withoutReadObservation} compiles into its
 * callers, as statics.
 */
public final class Snapshots {
    private Snapshots() {
    }

    /** The snapshot current on this thread, or null when none is. */
    public static Snapshot current() {
        return Snapshot.Companion.getCurrentThreadSnapshot();
    }

    /** Makes a snapshot that records no reads current on top of {@code previous}, and returns it. */
    public static Snapshot makeCurrentNonObservable(Snapshot previous) {
        return Snapshot.Companion.makeCurrentNonObservable(previous);
    }

    /** Ends {@code nonObservable} and makes {@code previous}, with its read observer, current again. */
    public static void restoreNonObservable(Snapshot previous, Snapshot nonObservable, Function1<Object, Unit> readObserver) {
        Snapshot.Companion.restoreNonObservable(previous, nonObservable, readObserver);
    }
}
