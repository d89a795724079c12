package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

object CursorUtil {
    @JvmStatic
    fun getColumnIndex(statement: SQLiteStatement, name: String): Int =
        getColumnIndexOrThrow(statement, name)
}
