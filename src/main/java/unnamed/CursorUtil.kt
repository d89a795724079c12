package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import org.xmlpull.v1.XmlPullParser

object CursorUtil {
    @JvmStatic
    fun getColumnIndex(statement: SQLiteStatement, name: String): Int =
        getColumnIndexOrThrow(statement, name)

    /** True when the element has the android: attribute [name] written on it. */
    @JvmStatic
    fun hasAttribute(parser: XmlPullParser, name: String): Boolean =
        parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null

    @JvmStatic
    fun rememberPainter(vector: ImageVector, composer: Composer): VectorPainter =
        ComposerCalls.rememberVectorPainter(vector, composer)

    /** The bounds of [layout] in its own coordinates, where a handle on it may show. */
    @JvmStatic
    fun toHandle(layout: PlacedLayout): HandlePosition =
        HandlePosition(0f, 0f, layout.right - layout.left, layout.bottom - layout.top)
}
