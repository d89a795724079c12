/*
 * Failure result whose output data is set to DataHolder.EMPTY by its only constructor. Equality,
 * hashing and text all derive from that data.
 */
package unnamed;

public final class FailureResult extends ResultBase {
    public final DataHolder outputData;

    public FailureResult() {
        super();
        outputData = DataHolder.EMPTY;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class match, so an object of another result type never equals this one,
        // even when it holds equal data.
        if (o == null || FailureResult.class != o.getClass()) return false;
        FailureResult that = (FailureResult) o;

        return outputData.equals(that.outputData);
    }

    @Override public final int hashCode() {
        // Multiplies the class-name hash by 31, then adds the data hash, so equal data always
        // yields equal hashes, in keeping with equals.
        return 31 * FailureResult.class.getName().hashCode() + outputData.hashCode();
    }

    @Override public final String toString() {
        return "Failure {mOutputData=" + outputData + '}';
    }
}
