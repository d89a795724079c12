// Stand-ins for Compose foundation text-field selection internals under the invented names that
// the copied library code in CursorSelectionUpdate and SelectionHandleInfo calls: the text field's
// selection state, its placed layouts and handle bounds, the selection manager (SelectionState),
// the input session that gets layout updates, and the selection handles.
package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.atomic.AtomicReference

/** Which handles a text field shows. */
enum class Mode { None, Selection, Cursor }

/** A selection handle. */
enum class SelectionHandle { Cursor, SelectionStart, SelectionEnd }

/** A rectangle: the bounds of a handle or of a visible area. */
data class HandlePosition(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    fun contains(x: Float, y: Float): Boolean = x in left..right && y in top..bottom
}

/** A placed layout: its bounds in the window, and whether it is still attached. */
class PlacedLayout(
    @JvmField val left: Float,
    @JvmField val top: Float,
    @JvmField val right: Float,
    @JvmField val bottom: Float,
    @JvmField val attached: Boolean,
) {
    fun isValid(): Boolean = attached

    /** The bounds of [other] in this layout's coordinates, cut to this layout's size when [clip]. */
    fun offsetFor(other: PlacedLayout, clip: Boolean): HandlePosition {
        var l = other.left - left
        var t = other.top - top
        var r = other.right - left
        var b = other.bottom - top
        if (clip) {
            l = l.coerceIn(0f, right - left)
            r = r.coerceIn(0f, right - left)
            t = t.coerceIn(0f, bottom - top)
            b = b.coerceIn(0f, bottom - top)
        }
        return HandlePosition(l, t, r, b)
    }
}

/** The range of text a layout covers. */
data class WindowRange(val start: Int, val end: Int)

/** A text layout result with the layouts it is placed in: the inner text field and the decoration box. */
class LayoutSnapshot(
    @JvmField var layout: PlacedLayout?,
    @JvmField var endLayout: PlacedLayout?,
    @JvmField val range: WindowRange,
)

/** The text value a field shows: its selection packed as start (high 32 bits) and end (low 32 bits). */
class TextLayoutState(@JvmField val offset: Long)

/** Maps offsets between the original and the shown text. */
interface UpdateScope

/** Holds the state of a text field's handles. */
interface HandleStateHolder

/** Whether the window that holds the text field has focus. */
class HandleFlag(focused: Boolean) : HandleStateHolder {
    @JvmField val state = ObservableValue(focused)
}

/** Gets the layout updates of a text input session. */
interface SelectionController {
    fun update(
        value: TextLayoutState, mapping: UpdateScope, range: WindowRange, layout: LayoutProvider,
        innerBounds: HandlePosition, decorationBounds: HandlePosition,
    )
}

/** The input session open now; a session is current while it is the one held here. */
class HandlerHolder {
    @JvmField val ref = AtomicReference<SelectionHandler?>()
}

/** A text input session: [controller] gets its updates while the session is the one in [holder]. */
class SelectionHandler(@JvmField val holder: HandlerHolder, @JvmField val controller: SelectionController)

/** Gives a controller the placed layout when it asks for it. */
class LayoutProvider(private val layout: PlacedLayout, kind: Byte) : () -> PlacedLayout {
    override fun invoke(): PlacedLayout = layout
}

/** A text field's selection state as its layout callback updates it. */
class SelectionViewState {
    /** Whether the cursor handle shows. */
    @JvmField val layoutState = ObservableValue(false)

    /** The text field's latest placed layout. */
    @JvmField var layout: PlacedLayout? = null

    /** Whether the selection handles should show. */
    @JvmField val showHandles = ObservableValue(false)

    @JvmField val startHandleVisible = ObservableValue(false)
    @JvmField val endHandleVisible = ObservableValue(false)

    /** The open input session, if any. */
    @JvmField var handler: SelectionHandler? = null

    /** The latest text layout, if the text was laid out. */
    @JvmField var layoutResult: LayoutSnapshot? = null

    /** The text value and offset mapping the field was last laid out with. */
    @JvmField var value: TextLayoutState? = null
    @JvmField var mapping: UpdateScope? = null

    var handleState by mutableStateOf(Mode.None)
    var hasFocus by mutableStateOf(false)

    fun snapshot(): LayoutSnapshot? = layoutResult

    fun mode(): Mode = handleState

    fun isActive(): Boolean = hasFocus
}

/** The text-selection manager: whether the handles show, where they sit, and the visible area. */
class SelectionState {
    var handlesShown by mutableStateOf(false)
        private set

    @JvmField var startX = 0f
    @JvmField var startY = 0f
    @JvmField var endX = 0f
    @JvmField var endY = 0f

    /** The visible part of the text field; null while it is not placed. */
    @JvmField var visibleBounds: HandlePosition? = null

    fun hideHandles() {
        handlesShown = false
    }

    fun showHandles() {
        handlesShown = true
    }
}

object FlagUtil {
    /** True when the start (or end) handle of [selection] lies inside the visible part of the field. */
    @JvmStatic
    fun isHandleVisible(selection: SelectionState, start: Boolean): Boolean {
        val bounds = selection.visibleBounds ?: return false
        return if (start) bounds.contains(selection.startX, selection.startY) else bounds.contains(selection.endX, selection.endY)
    }
}

object OffsetFactory {
    /** True when the packed selection [range] is collapsed (its start is its end). */
    @JvmStatic
    fun fromLayout(range: Long): Boolean = (range ushr 32).toInt() == range.toInt()
}
