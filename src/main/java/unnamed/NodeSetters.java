/*
 * Exposes Compose's layout-node constructor and its four node setters from ComposeUiNode.Companion
 * as static fields. Code that emits layout nodes can create a node and then apply its measure
 * policy, resolved composition locals, composite key hash and modifier.
 */
package unnamed;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** How a layout node is created and how its measure policy, locals, key hash and modifier are set. */
public final class NodeSetters {
    public static final Function0 CONSTRUCTOR = ComposeUiNode.Companion.getConstructor();
    public static final Function2 SET_MEASURE_POLICY = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 SET_LOCAL_MAP = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 SET_KEY_HASH = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function2 SET_MODIFIER = ComposeUiNode.Companion.getSetModifier();
    /**
     * Each lower-case field holds the same function object as the upper-case field above it, read
     * once at class initialization, so either name can be used.
     */
    public static final Function0 nodeFactory = CONSTRUCTOR;
    public static final Function2 setMeasurePolicy = SET_MEASURE_POLICY;
    public static final Function2 setLocals = SET_LOCAL_MAP;
    public static final Function2 setCompositeKeyHash = SET_KEY_HASH;
    public static final Function2 setModifier = SET_MODIFIER;
}
