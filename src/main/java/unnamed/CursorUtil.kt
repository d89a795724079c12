package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

object CursorUtil {
    @JvmStatic
    fun getColumnIndex(statement: SQLiteStatement, name: String): Int =
        getColumnIndexOrThrow(statement, name)

    /** The bounds of [layout] in its own coordinates, where a handle on it may show. */
    @JvmStatic
    fun toHandle(layout: PlacedLayout): HandlePosition =
        HandlePosition(0f, 0f, layout.right - layout.left, layout.bottom - layout.top)
}
