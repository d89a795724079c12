// Stand-ins for Compose runtime internals under the invented names that the copied library code
// (CapturingLambda, ComposeContainer, ContentIconsKt, CursorSelectionUpdate, LifecycleLambda,
// OrientedLayoutModifier, RouteRegistrar) calls: its composer (UiComposer) and restart scopes,
// composition-local keys, composable lambdas and nodes, observable state holders and lambda bases.
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.internal.ComposableLambda as RuntimeComposableLambda

/** The composer as the copied code calls it. */
interface UiComposer {
    /** The current value of the composition local [key]. */
    fun current(key: LocalKey): Any?

    /** Starts a group that can be recomposed on its own. */
    fun startRestartGroup(key: Int)

    /** True when [value] differs from the value remembered in this slot, which it then stores. */
    fun changed(value: Any?): Boolean

    /** True while the composer may skip unchanged groups. */
    val skipping: Boolean

    /** Skips to the end of the current group. */
    fun skipToGroupEnd()

    /** Ends the restart group; its scope, or null when nothing in it read state. */
    fun endRestartGroup(): RestartScope?
}

/** A restart group's scope: [block] composes the group again. */
class RestartScope {
    @JvmField var block: ((UiComposer, Int) -> Unit)? = null
}

/** A composition-local key; [defaultFactory] makes its value where none is provided. */
class LocalKey(@JvmField val defaultFactory: FactoryLambda, kind: Byte)

/** Makes a value on demand. */
abstract class FactoryLambda : () -> Any? {
    companion object {
        /** Makes the default icon set, with the material3 default corner sizes. */
        @JvmField
        val iconSetFactory: FactoryLambda = object : FactoryLambda() {
            override fun invoke(): Any = IconSet(
                extraSmall = Insets.rounded(4f),
                small = Insets.rounded(8f),
                medium = Insets.rounded(12f),
                large = Insets.rounded(16f),
                extraLarge = Insets.rounded(28f),
            )
        }
    }
}

/** A composable lambda: [block] run under [key], tracked for recomposition when [tracked]. */
class ComposableLambda(key: Int, tracked: Boolean, block: Any) :
    RuntimeComposableLambda by composableLambdaInstance(key, tracked, block)

/** The scope a screen's content is composed in. */
interface Scope

/** Whether a screen is showing. */
class ScreenState(visible: Boolean) {
    var visible by mutableStateOf(visible)
}

/** Shows a screen in [state]: composes it in a restart group that shows it again on recomposition. */
class ScreenHost(@JvmField val state: ScreenState) {
    fun show(scope: Scope, content: ComposableLambda, composer: Composer, changed: Int) {
        val group = composer.startRestartGroup(SHOW_KEY)
        CapturingLambda(scope, this, content).invoke(group, changed)
        @Suppress("UNCHECKED_CAST")
        group.endRestartGroup()?.updateScope(CapturingLambda(this, scope, content, changed) as (Composer, Int) -> Unit)
    }

    private companion object {
        const val SHOW_KEY = 1_866_651_995
    }
}

object ScreenKt {
    /** Composes [content] in [scope] while [state] is showing. */
    @JvmStatic
    fun Screen(scope: Scope, state: ScreenState, content: ComposableLambda, composer: Composer, changed: Int) {
        composer.startReplaceableGroup(SCREEN_KEY)
        if (state.visible) {
            content.invoke(scope, composer, changed and 14)
        }
        composer.endReplaceableGroup()
    }

    private const val SCREEN_KEY = 1_320_309_497
}

/** The composition locals a node is rendered with. */
interface CompositionLocals

/** Something that renders into a composition. */
interface ComposableNode {
    fun render(composition: CompositionLocals, composer: UiComposer, changed: Int)
}

/** A container's children, in the order they render. */
class ContentList : ArrayList<ComposableNode>()

/** Renders [holder] in a group keyed by [key]; when [tracked], a recomposition renders this entry again. */
class ContentEntry(@JvmField val key: Int, @JvmField val tracked: Boolean, @JvmField val holder: ComposableNode) :
    ComposableNode {
    override fun render(composition: CompositionLocals, composer: UiComposer, changed: Int) {
        composer.startRestartGroup(key)
        holder.render(composition, composer, changed)
        val scope = composer.endRestartGroup()
        if (tracked && scope != null) {
            scope.block = { restarted, _ -> render(composition, restarted, changed or 1) }
        }
    }
}

/** Renders a content with a composition and composer. */
fun interface ContentBlock {
    fun render(content: ComposeContent, composition: CompositionLocals, composer: UiComposer, changed: Int)
}

/** A content and the block that renders it; renders nothing while not [enabled]. */
class ContentWrapper(
    @JvmField val content: ComposeContent,
    @JvmField val enabled: Boolean,
    @JvmField val block: ContentBlock,
) : ComposableNode {
    override fun render(composition: CompositionLocals, composer: UiComposer, changed: Int) {
        if (enabled) {
            block.render(content, composition, composer, changed)
        }
    }
}

/** Renders a container again with the composition and flags it was first rendered with. */
class RenderBlock(
    private val container: ComposeContainer,
    private val composition: CompositionLocals,
    private val changed: Int,
    kind: Byte,
) : (UiComposer, Int) -> Unit {
    override fun invoke(composer: UiComposer, flags: Int) {
        container.render(composition, composer, changed or 1)
    }
}

/** A value that composition observes. */
class ObservableValue(initial: Any?) {
    private val state = mutableStateOf(initial)

    fun getValue(): Any? = state.value

    fun setValue(value: Any?) {
        state.value = value
    }
}

/** An int that composition observes. */
class IntStateHolder(initial: Int) {
    private val state = mutableIntStateOf(initial)

    fun get(): Int = state.intValue

    fun set(value: Int) {
        state.intValue = value
    }
}

/** A compiled lambda's base class. */
abstract class BaseLambda(arity: Int) : Lambda<Any?>(arity)

/** A compiled one-argument lambda's base class; [apply] runs [invoke]. */
abstract class ArityLambda(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    fun apply(obj: Any?): Any? = invoke(obj)
}

/** Something that can be stopped. */
interface Stopper {
    fun stop()
}

/** The scope of a disposable effect. */
interface EffectScope

/** What an effect started on [owner] returns: disposing it stops [owner]. */
class StartAction(private val owner: Stopper, kind: Byte) : DisposableEffectResult {
    override fun dispose() {
        owner.stop()
    }
}

/** A point packed into a long. */
class PackedPoint(@JvmField val packed: Long)
