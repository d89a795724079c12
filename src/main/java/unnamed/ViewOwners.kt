package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

/** The activity base of the app's windows. */
open class jo : ComponentActivity()

object ViewDefaults {
    @JvmField val defaultLayoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

object xw0 {
    @JvmStatic
    fun l(view: View): LifecycleOwner? = view.findViewTreeLifecycleOwner()
}

object qs0 {
    @JvmStatic
    fun q(view: View): ViewModelStoreOwner? = view.findViewTreeViewModelStoreOwner()
}
