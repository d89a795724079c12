/*
 * Holds one shared BufferedFlow, created at class load by Helpers.createBuffer with 300, 0, the
 * default overflow policy and 2.
 */
package unnamed;

public abstract class ThrottleDefaults {
    public static final BufferedFlow defaultFlow;
    static {
        defaultFlow = Helpers.createBuffer(300, 0, OverflowStrategy.DEFAULT_POLICY, 2);
    }
}
