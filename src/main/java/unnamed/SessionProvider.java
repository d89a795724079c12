package unnamed;

/**
 * AppPreferences casts the store's provider to this type to obtain the Repository.
 */
public interface SessionProvider {
    Object fetch(SuspendBlock block, ContinuationHandle continuation);

    Repository getRepository();
}
