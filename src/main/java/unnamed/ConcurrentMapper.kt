/*
 * Holds static helpers and constant values that other code reads: equality and
 * uninitialized-property checks, attribute index arrays for vector drawable parsing, a lazily
 * filled icon slot, and label and button composables built once when the object loads.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.lormerel.leadledger.R

/** Statics that compiled code calls; those only the copied library code calls are in [ConcurrentMapperStubs]. */
object ConcurrentMapper : ConcurrentMapperStubs() {
    /**
     * The message names the property, in the same form Kotlin uses for an unset lateinit.
     */
    @JvmStatic
    fun throwUninitialized(name: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second

    /**
     * The Int is boxed before the equals check, so the result is false for Composer.Empty or any
     * non-Int value.
     */
    @JvmStatic
    fun sameHash(remembered: Any?, hash: Int): Boolean = remembered == hash

    /** The vector drawable attributes that the wordmark's vector branch reads, in the indices it reads. */
    @JvmField val VECTOR_ATTRS = intArrayOf(
        android.R.attr.name, android.R.attr.tint, android.R.attr.height, android.R.attr.width, android.R.attr.alpha,
        android.R.attr.autoMirrored, android.R.attr.tintMode, android.R.attr.viewportWidth, android.R.attr.viewportHeight,
    )
    /**
     * Each array's order is its index map: a TypedArray read from it has index 0 for name, and so
     * on. Reordering the entries changes what each index reads.
     */
    @JvmField val GROUP_ATTRS = intArrayOf(
        android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY,
        android.R.attr.rotation, android.R.attr.translateX, android.R.attr.translateY,
    )
    @JvmField val PATH_ATTRS = intArrayOf(
        android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData, android.R.attr.strokeColor,
        android.R.attr.strokeWidth, android.R.attr.trimPathStart, android.R.attr.trimPathEnd,
        android.R.attr.trimPathOffset, android.R.attr.strokeLineCap, android.R.attr.strokeLineJoin,
        android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha, android.R.attr.fillAlpha, android.R.attr.fillType,
    )
    @JvmField val CLIP_PATH_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.pathData)

    /** The onboarding check mark, built on first use. */
    @JvmField var checkIcon: ImageVector? = null

    /**
     * These are built once when the object initializes and are shared by every screen that reads
     * them.
     */
    @JvmField val businessNameLabel = switchLabel(5)
    @JvmField val digestHeadline = switchLabel(6)
    @JvmField val messagesHeadline = switchLabel(7)
    @JvmField val dataFirstHeadline = switchLabel(0)
    @JvmField val dataSecondHeadline = switchLabel(1)
    @JvmField val dataButtonContent = switchLabel(2)
    /**
     * These are plain composables, so each composition looks the string up again and follows the
     * current locale.
     */
    @JvmField val saveButtonContent: @Composable () -> Unit = { Text(stringResource(R.string.action_save)) }
    @JvmField val backgroundButtonContent: @Composable () -> Unit = { Text(stringResource(R.string.settings_battery)) }
}
