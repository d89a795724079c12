// Stand-ins for Compose UI's vector internals that the onboarding wordmark's compiled vector code
// calls: the vector and path builders with their group stack, path parsing, attribute and color
// reading, the vector and resource-id caches (IntKeyTable), and the bitmap painter.
package unnamed

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Shader
import android.util.TypedValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.core.content.res.TypedArrayUtils
import org.xmlpull.v1.XmlPullParser
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * Imitates Compose UI's vector-loading internals for the onboarding wordmark's vector code.
 * VectorBuilder keeps a stack of open GroupBuilder entries with the root at index 0, and addPath
 * appends VectorPathNode entries to the open group. build folds the open groups into their
 * parents, then replays the tree into Compose's own ImageVector.Builder, so each builder builds
 * only once. PathBuilder and PathDataParser make the PathNode lists that paths carry, and
 * VectorParserState ORs each attribute read's changing configurations into config. VectorCache and
 * ResourceIdCache hold parsed vectors and resolved values, the latter in IntKeyTable, a
 * linear-probing int map that doubles its arrays once a new key would push it past three-quarters
 * full.
 */
object VectorDefaults {
    /** The non-zero fill rule, a path's default. */
    @JvmField val DEFAULT_FILL = 0
    @JvmField val defaultFillType = DEFAULT_FILL
}

/** A path's fill or stroke. */
interface PaintBrush {
    val brush: Brush
}

class SolidPaintBrush(color: Long) : PaintBrush {
    override val brush: Brush = SolidColor(Color(color.toULong()))
}

class ShaderPaintBrush(shader: Shader) : PaintBrush {
    override val brush: Brush = ShaderBrush(shader)
}

/** A group being built: its transform, its clip path and the nodes added to it. */
class GroupBuilder(
    @JvmField val name: String,
    @JvmField val rotation: Float,
    @JvmField val pivotX: Float,
    @JvmField val pivotY: Float,
    @JvmField val scaleX: Float,
    @JvmField val scaleY: Float,
    @JvmField val translationX: Float,
    @JvmField val translationY: Float,
    @JvmField val clipPathData: List<PathNode>,
    defaults: Int,
) {
    @JvmField val children = ArrayList<Any>()
}

class VectorGroupNode(
    val name: String, val rotation: Float, val pivotX: Float, val pivotY: Float, val scaleX: Float, val scaleY: Float,
    val translationX: Float, val translationY: Float, val clipPathData: List<PathNode>, val children: List<Any>,
)

class VectorPathNode(
    val name: String, val pathData: List<PathNode>, val fillType: Int, val fill: PaintBrush?, val fillAlpha: Float,
    val stroke: PaintBrush?, val strokeAlpha: Float, val strokeWidth: Float, val strokeLineCap: Int,
    val strokeLineJoin: Int, val strokeMiterLimit: Float, val trimPathStart: Float, val trimPathEnd: Float,
    val trimPathOffset: Float,
)

/**
 * Builds an ImageVector from groups and paths; [nodes] is the stack of open groups, the root first.
 * Bit 0 of [defaults] leaves the name empty, bits 5 and 6 leave tint color and tint mode at their defaults.
 */
class VectorBuilder(
    name: String?,
    private val defaultWidth: Float,
    private val defaultHeight: Float,
    private val viewportWidth: Float,
    private val viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    private val autoMirrored: Boolean,
    defaults: Int,
) {
    private val name = if (defaults and 1 != 0) "" else name.orEmpty()
    private val tintColor = if (defaults and 32 != 0) Color.Unspecified else Color(tintColor.toULong())
    private val tintBlendMode = if (defaults and 64 != 0) BlendMode.SrcIn else blendModeOf(tintBlendMode)

    @JvmField val nodes = arrayListOf(GroupBuilder("", 0f, 0f, 0f, 1f, 1f, 0f, 0f, emptyList(), 0))
    @JvmField var built = false

    fun build(): ImageVector {
        if (built) StateChecks.illegalState("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
        while (nodes.size > 1) {
            val group = nodes.removeAt(nodes.size - 1)
            nodes[nodes.size - 1].children.add(group.toNode())
        }
        built = true
        val builder = ImageVector.Builder(
            name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight, tintColor, tintBlendMode,
            autoMirrored,
        )
        nodes[0].children.forEach { builder.add(it) }
        return builder.build()
    }

    private fun GroupBuilder.toNode() = VectorGroupNode(
        name, rotation, pivotX, pivotY, scaleX, scaleY, translationX, translationY, clipPathData, children,
    )

    private fun ImageVector.Builder.add(node: Any) {
        when (node) {
            is VectorGroupNode -> {
                addGroup(
                    node.name, node.rotation, node.pivotX, node.pivotY, node.scaleX, node.scaleY, node.translationX,
                    node.translationY, node.clipPathData,
                )
                node.children.forEach { add(it) }
                clearGroup()
            }

            is VectorPathNode -> addPath(
                node.pathData,
                if (node.fillType == 0) PathFillType.NonZero else PathFillType.EvenOdd,
                node.name,
                node.fill?.brush,
                node.fillAlpha,
                node.stroke?.brush,
                node.strokeAlpha,
                node.strokeWidth,
                when (node.strokeLineCap) {
                    1 -> StrokeCap.Round
                    2 -> StrokeCap.Square
                    else -> StrokeCap.Butt
                },
                when (node.strokeLineJoin) {
                    1 -> StrokeJoin.Round
                    2 -> StrokeJoin.Bevel
                    else -> StrokeJoin.Miter
                },
                node.strokeMiterLimit,
                node.trimPathStart,
                node.trimPathEnd,
                node.trimPathOffset,
            )
        }
    }

    companion object {
        /** Adds a filled path with the default stroke and alphas to the open group. */
        @JvmStatic
        fun addPath(builder: VectorBuilder, pathData: List<PathNode>, fill: PaintBrush) {
            if (builder.built) StateChecks.illegalState("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
            builder.nodes[builder.nodes.size - 1].children.add(
                VectorPathNode("", pathData, VectorDefaults.DEFAULT_FILL, fill, 1f, null, 1f, 0f, 0, 0, 4f, 0f, 1f, 0f),
            )
        }

        /**
         * Modes other than these five become SrcIn in this stub, unlike Compose's
         * ImageVector.Builder, which keeps whatever BlendMode it is given as the tint blend mode.
         */
        private fun blendModeOf(mode: Int) = when (mode) {
            3 -> BlendMode.SrcOver
            9 -> BlendMode.SrcAtop
            12 -> BlendMode.Plus
            13 -> BlendMode.Modulate
            14 -> BlendMode.Screen
            else -> BlendMode.SrcIn
        }
    }
}

/** Path commands, appended to [nodes] in drawing order. */
class PathBuilder {
    @JvmField val nodes = ArrayList<PathNode>()

    fun moveTo(x: Float, y: Float) = add(PathNode.MoveTo(x, y))
    fun lineTo(x: Float, y: Float) = add(PathNode.LineTo(x, y))
    fun lineToRelative(dx: Float, dy: Float) = add(PathNode.RelativeLineTo(dx, dy))
    fun horizontalLineTo(x: Float) = add(PathNode.HorizontalTo(x))
    fun horizontalLineToRelative(dx: Float) = add(PathNode.RelativeHorizontalTo(dx))
    fun verticalLineToRelative(dy: Float) = add(PathNode.RelativeVerticalTo(dy))
    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
        add(PathNode.RelativeCurveTo(dx1, dy1, dx2, dy2, dx3, dy3))
    fun close() = add(PathNode.Close)

    private fun add(node: PathNode): PathBuilder {
        nodes.add(node)
        return this
    }
}

/** Parses path strings into path nodes, reusing one parser. */
class PathDataParser {
    private val parser = PathParser()

    companion object {
        @JvmStatic
        fun parse(pathParser: PathDataParser, pathData: String): List<PathNode> {
            pathParser.parser.clear()
            return pathParser.parser.parsePathString(pathData).toNodes()
        }
    }
}

/** A color attribute: a gradient's shader, or a plain color. */
class ComplexColorValue(@JvmField val shader: Shader?, @JvmField val color: Int)

/** Reading one vector file: its parser, and the configurations its attributes depend on. */
class VectorParserState(@JvmField val parser: XmlPullParser) {
    @JvmField val pathParser = PathDataParser()
    @JvmField var config = 0

    fun updateConfig(configurations: Int) {
        config = config or configurations
    }

    fun getNamedFloat(array: TypedArray, name: String, index: Int, default: Float): Float =
        TypedArrayUtils.getNamedFloat(array, parser, name, index, default).also { updateConfig(array.changingConfigurations) }

    fun getNamedComplexColor(array: TypedArray, theme: Resources.Theme?, name: String, index: Int): ComplexColorValue {
        val color = TypedArrayUtils.getNamedComplexColor(array, parser, theme, name, index, 0)
        updateConfig(array.changingConfigurations)
        return ComplexColorValue(color.shader, color.color)
    }
}

object ColorListInflater {
    @JvmField val TEMP_VALUE = ThreadLocal<TypedValue>()

    @JvmStatic
    fun inflate(resources: Resources, parser: XmlPullParser, theme: Resources.Theme?): ColorStateList =
        ColorStateListInflaterCompat.createFromXml(resources, parser, theme)
}

/**
 * The key here holds only the theme, so every vector parsed under one theme gets the same key;
 * Compose's ImageVectorCache keys each entry by both the theme and the resource id.
 */
data class VectorCacheKey(val theme: Resources.Theme?)

class VectorCacheEntry(@JvmField val vector: ImageVector, @JvmField val configFlags: Int)

/** Parsed vectors per theme; an entry lives while its vector is in use. */
class VectorCache {
    @JvmField val entries = HashMap<VectorCacheKey, WeakReference<VectorCacheEntry>>()
}

/** Resolved resource values by resource id. */
class ResourceIdCache {
    @JvmField val map = IntKeyTable()
}

/**
 * A map from int keys to values in two arrays: [findInsertIndex] gives the slot of a key, reserving a
 * free one for a new key, and the caller writes [keys] and [values] at that slot.
 */
class IntKeyTable {
    @JvmField var keys = IntArray(8)
    @JvmField var values = arrayOfNulls<Any>(8)
    private var used = BooleanArray(8)
    private var size = 0

    operator fun get(key: Int): Any? {
        val slot = slotOf(key)
        return if (used[slot]) values[slot] else null
    }

    fun findInsertIndex(key: Int): Int {
        var slot = slotOf(key)
        if (!used[slot]) {
            if ((size + 1) * 4 > keys.size * 3) {
                grow()
                slot = slotOf(key)
            }
            used[slot] = true
            keys[slot] = key
            size++
        }
        return slot
    }

    private fun slotOf(key: Int): Int {
        var slot = (key * -0x61c88647 ushr 16) and (keys.size - 1)
        while (used[slot] && keys[slot] != key) slot = (slot + 1) and (keys.size - 1)
        return slot
    }

    private fun grow() {
        val oldKeys = keys
        val oldValues = values
        val oldUsed = used
        keys = IntArray(oldKeys.size * 2)
        values = arrayOfNulls(oldKeys.size * 2)
        used = BooleanArray(oldKeys.size * 2)
        for (i in oldKeys.indices) {
            if (oldUsed[i]) {
                val slot = slotOf(oldKeys[i])
                used[slot] = true
                keys[slot] = oldKeys[i]
                values[slot] = oldValues[i]
            }
        }
    }
}

class ResourceLoadException(message: String, cause: Throwable) : RuntimeException(message, cause)

class BitmapImage(bitmap: Bitmap) {
    @JvmField val image: ImageBitmap = bitmap.asImageBitmap()
}

/** Draws a bitmap scaled to the space it is given. */
class BitmapImagePainter(private val bitmap: BitmapImage) : Painter() {
    override val intrinsicSize = Size(bitmap.image.width.toFloat(), bitmap.image.height.toFloat())

    override fun DrawScope.onDraw() {
        drawImage(bitmap.image, dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt()))
    }
}
