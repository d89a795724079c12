/*
 * Wraps one of two composable bodies as a two-argument function of a Composer and changed flags,
 * chosen by id, which each constructor fixes. Id 0 draws Screen from the captured scope, the
 * host's state and the content inside a replaceable group, or skips the group when Compose reports
 * nothing changed. Id 1 calls host.show again with the same three captured values.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CapturingLambda extends Lambda implements Function2 {
    public final byte id;
    public final Scope scope;
    public final ScreenHost host;
    public final ComposableLambda content;

    public CapturingLambda(Scope scope, ScreenHost host, ComposableLambda content) {
        super(2);
        this.id = 0;
        this.scope = scope;
        this.host = host;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.id) {
            case 0: {
                Composer composer = (Composer) p1;
                int changed = ((Number) p2).intValue();
                // The body runs unless the low two bits of changed equal 2 and the composer is
                // skipping. The group start and end must stay paired, or skipToGroupEnd must be
                // called in their place.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    composer.startReplaceableGroup(866651995);
                    ScreenKt.Screen(this.scope, this.host.state, this.content, composer, 0);
                    composer.endReplaceableGroup();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                this.host.show(this.scope, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }

    public CapturingLambda(ScreenHost host, Scope scope, ComposableLambda content, int changed) {
        super(2);
        this.id = 1;
        this.host = host;
        this.scope = scope;
        this.content = content;
    }
}
