package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** An action without arguments, such as a click. */
fun interface Callback {
    fun invoke()
}

/** A composable body taking one argument: `invoke(argument, composer, changed)`. */
interface TriFunction : Function3<Any?, Any?, Any?, Any?>

/** A value the UI observes and changes. */
class MutableValue<T>(initial: T) : MutableState<T> by mutableStateOf(initial)

/** One onboarding step: its position and the text its field edits. */
data class OnboardingState(@JvmField val index: Int, @JvmField val value: String)

/** What the settings screen shows. */
data class SettingsUiState(@JvmField val prefs: SettingsPrefs)

/** Sets the value of [target] to its argument. */
class ValueSetLambda(private val target: MutableValue<Any?>, kind: Byte) : ResultSink {
    override fun apply(obj: Any?): Any? {
        target.value = obj
        return Unit
    }
}

/** Turns [target] on, such as a dialog's visibility. */
class ValueActionLambda(private val target: MutableValue<Boolean>, kind: Byte) : Callback {
    override fun invoke() {
        target.value = true
    }
}

/** Saves the edited [name] through [sink] and keeps the saved form in [draft]. */
class TripleLambda(
    private val sink: ResultSink,
    private val name: String,
    private val draft: MutableValue<String>,
    kind: Byte,
) : Callback {
    override fun invoke() {
        draft.value = name.trim()
        sink.apply(draft.value)
    }
}
