/*
 * One-argument callback whose effect depends on kind: kind 0 ignores its argument and returns a
 * new StartAction bound to owner, while any other kind stops owner and returns NoResult.value.
 */
package unnamed;

public final class LifecycleLambda extends ArityLambda implements ResultSink {
    public final byte kind;
    public final Stopper owner;

    public LifecycleLambda(Stopper clock, byte b) {
        super(1);
        this.kind = b;
        this.owner = clock;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                EffectScope scope = (EffectScope) obj;
                return new StartAction(this.owner, (byte) 4);
            }
            default: {
                long packed = ((PackedPoint) obj).packed;
                this.owner.stop();
                return NoResult.value;
            }
        }
    }
}
