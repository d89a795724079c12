package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** The app's composable lambda: a keyed composable body, tracked for recomposition when [tracked]. */
class ComposeContent(key: Int, tracked: Boolean, block: Any) : Function2<Composer, Int, Unit> {
    private val lambda = composableLambdaInstance(key, tracked, block)

    override fun invoke(composer: Composer, changed: Int) {
        lambda.invoke(composer, changed)
    }
}
