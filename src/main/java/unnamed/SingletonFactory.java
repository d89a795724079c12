/*
 * Stateless factory: all instances are equal to each other and hash to 0. create ignores its spec
 * and builds a new LeadRepository on each call.
 */
package unnamed;

public final class SingletonFactory implements ComponentFactory {
    @Override
    public final boolean equals(Object other) {
        if (other instanceof SingletonFactory) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final Component create(ComponentSpec spec) {
        return new LeadRepository((byte) 28);
    }
}
