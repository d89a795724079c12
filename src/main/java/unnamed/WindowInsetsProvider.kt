/*
 * Provides one class that fills many small callback and lookup roles at once; window-bounds
 * computation is the only behaviour that varies by kind. Kind 4 measures from the default display.
 * Kind 5 reads the configuration's bounds by reflection and then grows them over the navigation
 * bar and display cutouts. Every other kind reads the full window bounds and falls back to kind 5.
 * Alongside sit a drag-handle routine that takes its defaults from the theme, a reflective worker
 * factory, a debug event seeder, and a companion holding alignment constants, per-kind singletons
 * and the daily digest scheduler.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.DisplayCutout
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composer
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.LayoutDirection
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lormerel.leadledger.R
import com.lormerel.leadledger.notify.DigestWorker
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import java.time.ZoneId
import java.util.concurrent.TimeUnit

/** Shared implementation whose behaviour for some calls depends on [kind]. */
class WindowInsetsProvider(@JvmField val kind: Byte) : Callback, IndexLookup, WindowBoundsCalculator,
    CancellableHandle, DensitySource, ScaleAndSize, LayoutDirectionHolder {

    /**
     * Does nothing, whatever the kind.
     */
    override fun invoke() {
    }

    /**
     * Reports every value as absent, whatever the kind.
     */
    override fun indexOf(value: Any?): Int {
        return -1
    }

    /**
     * Only kinds 4 and 5 have their own computation; any other kind takes the reflective
     * full-bounds path, with kind 5 as its fallback.
     */
    override fun computeWindowBounds(activity: Activity): Rect {
        when (kind.toInt()) {
            // Starts from the display's usable rectangle and, outside multi-window mode, tries to
            // stretch it to the real display size.
            4 -> {
                val rect = Rect()
                val defaultDisplay = activity.windowManager.defaultDisplay
                defaultDisplay.getRectSize(rect)
                if (!activity.isInMultiWindowMode) {
                    val point = Point()
                    defaultDisplay.getRealSize(point)
                    val resources = activity.resources
                    val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    // Stays 0 when the platform dimension is missing, so neither extension below
                    // can move an edge.
                    var navigationBarHeight = 0
                    if (identifier > 0) {
                        navigationBarHeight = resources.getDimensionPixelSize(identifier)
                    }
                    // Extend the bounds over the navigation bar when it fills the rest of the display.
                    val extendedBottom = rect.bottom + navigationBarHeight
                    // Example: a bottom of 2280 plus a 120 bar equals a real height of 2400, so
                    // bottom becomes 2400; otherwise the right edge is tried the same way.
                    if (extendedBottom == point.y) {
                        rect.bottom = extendedBottom
                    } else {
                        val extendedRight = rect.right + navigationBarHeight
                        if (extendedRight == point.x) {
                            rect.right = extendedRight
                        }
                    }
                }
                return rect
            }
            // Takes the bounds from the configuration by reflection, then grows them over the
            // navigation bar and display cutouts.
            5 -> {
                val rect = Rect()
                val configuration = activity.resources.configuration
                try {
                    val windowConfigurationField = Configuration::class.java.getDeclaredField("windowConfiguration")
                    windowConfigurationField.isAccessible = true
                    val windowConfiguration = windowConfigurationField.get(configuration)
                    // Multi-window mode reads the whole window bounds; otherwise the app bounds
                    // are read.
                    if (activity.isInMultiWindowMode) {
                        val bounds = windowConfiguration.javaClass.getDeclaredMethod("getBounds")
                            .invoke(windowConfiguration)
                        rect.set(bounds as Rect)
                    } else {
                        val bounds = windowConfiguration.javaClass.getDeclaredMethod("getAppBounds")
                            .invoke(windowConfiguration)
                        rect.set(bounds as Rect)
                    }
                } catch (e: Exception) {
                    // Only these four reflection failures fall back to the display rectangle; any
                    // other exception is rethrown unchanged.
                    if (e !is NoSuchFieldException && e !is NoSuchMethodException
                        && e !is IllegalAccessException
                        && e !is InvocationTargetException
                    ) {
                        throw e
                    }
                    Log.w(WindowMetricsLog.TAG, e)
                    activity.windowManager.defaultDisplay.getRectSize(rect)
                }
                val defaultDisplay = activity.windowManager.defaultDisplay
                val point = Point()
                defaultDisplay.getRealSize(point)
                if (!activity.isInMultiWindowMode) {
                    val resources = activity.resources
                    val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    val navigationBarHeight: Int
                    if (identifier > 0) {
                        navigationBarHeight = resources.getDimensionPixelSize(identifier)
                    } else {
                        navigationBarHeight = 0
                    }
                    // Extend the bounds over the navigation bar, wherever it sits.
                    val extendedBottom = rect.bottom + navigationBarHeight
                    if (extendedBottom == point.y) {
                        rect.bottom = extendedBottom
                    } else {
                        val extendedRight = rect.right + navigationBarHeight
                        if (extendedRight == point.x) {
                            rect.right = extendedRight
                        } else if (rect.left == navigationBarHeight) {
                            rect.left = 0
                        }
                    }
                }
                // Runs only while the bounds, after the navigation bar step, still fall short of
                // the real display size, and never in multi-window mode.
                if ((rect.width() < point.x || rect.height() < point.y) && !activity.isInMultiWindowMode) {
                    var cutout: DisplayCutout? = null
                    // Reads the cutout from a reflectively filled display info object; a listed
                    // reflection failure is logged and leaves cutout null, so no edge moves.
                    try {
                        val constructor = Class.forName("android.view.DisplayInfo").getConstructor()
                        constructor.isAccessible = true
                        val displayInfo = constructor.newInstance()
                        val getDisplayInfo = defaultDisplay.javaClass
                            .getDeclaredMethod("getDisplayInfo", displayInfo.javaClass)
                        getDisplayInfo.isAccessible = true
                        getDisplayInfo.invoke(defaultDisplay, displayInfo)
                        val cutoutField = displayInfo.javaClass.getDeclaredField("displayCutout")
                        cutoutField.isAccessible = true
                        val value = cutoutField.get(displayInfo)
                        if (value is DisplayCutout) {
                            cutout = value
                        }
                    } catch (e: Exception) {
                        if (e !is ClassNotFoundException && e !is NoSuchMethodException
                            && e !is NoSuchFieldException
                            && e !is IllegalAccessException
                            && e !is InvocationTargetException
                            && e !is InstantiationException
                        ) {
                            throw e
                        }
                        Log.w(WindowMetricsLog.TAG, e)
                    }
                    // Grow the bounds over display cutout insets that border them.
                    if (cutout != null) {
                        // Each edge grows only when its gap to the display edge equals the
                        // matching safe inset. For example, a top of 80 with an 80 inset becomes
                        // 0, and a right of 1000 on a 1080-wide display with an 80 inset becomes
                        // 1080.
                        if (rect.left == cutout.safeInsetLeft) {
                            rect.left = 0
                        }
                        if (point.x - rect.right == cutout.safeInsetRight) {
                            val right = rect.right
                            rect.right = cutout.safeInsetRight + right
                        }
                        if (rect.top == cutout.safeInsetTop) {
                            rect.top = 0
                        }
                        if (point.y - rect.bottom == cutout.safeInsetBottom) {
                            val bottom = rect.bottom
                            rect.bottom = cutout.safeInsetBottom + bottom
                        }
                    }
                }
                return rect
            }
            else -> {
                // Whole window bounds, copied into a new Rect, for every kind other than 4 and 5.
                val configuration = activity.resources.configuration
                val rect: Rect = try {
                    val windowConfigurationField = Configuration::class.java.getDeclaredField("windowConfiguration")
                    windowConfigurationField.isAccessible = true
                    val windowConfiguration = windowConfigurationField.get(configuration)
                    val bounds = windowConfiguration.javaClass.getDeclaredMethod("getBounds")
                        .invoke(windowConfiguration)
                    Rect(bounds as Rect)
                } catch (e: Exception) {
                    if (e !is NoSuchFieldException && e !is NoSuchMethodException
                        && e !is IllegalAccessException
                        && e !is InvocationTargetException
                    ) {
                        throw e
                    }
                    Log.w(WindowMetricsLog.TAG, e)
                    // On a reflection failure, kind 5's computation supplies the result instead.
                    INSTANCE_KIND_5.computeWindowBounds(activity)
                }
                return rect
            }
        }
    }

    override fun cancel() {
    }

    /**
     * Density comes from the context's display metrics, whatever the kind.
     */
    override fun density(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    /**
     * The same unit scale for every kind.
     */
    override fun scale(): Scale {
        return IDENTITY_SCALE
    }

    /**
     * Emits a drag-handle surface. Its size, colour, shape and modifier come from the caller or,
     * when defaults are computed, from the theme. The resolved values are handed to the restart
     * scope.
     */
    fun dragHandle(
        width: Float,
        height: Float,
        changed: Int,
        color: Long,
        composer: DragHandleComposer,
        modifier: Modifier,
        shape: Shape
    ) {
        var handleWidth = width
        var handleHeight = height
        var handleColor = color
        composer.startReplaceGroup(-1364277227)
        val handleModifier: Modifier
        val handleShape: Shape
        // When the masked changed flags match the fixed pattern and the composer can skip, nothing
        // is emitted and the given modifier and shape are kept for the restart block.
        if (((changed or 0x25b6) and 0x2493) == 9362 && composer.skipping) {
            composer.skipToGroupEnd()
            handleModifier = modifier
            handleShape = shape
        } else {
            composer.startDefaults()
            // Bit 0 of changed set, with valid defaults, keeps the caller's values. Otherwise
            // every parameter is replaced: the theme's extra-large shape, a theme colour, a bare
            // Modifier and a 32 by 4 size.
            if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                composer.skipToGroupEnd()
                handleModifier = modifier
                handleShape = shape
            } else {
                handleShape = (composer.current(ThemeShapes.local) as Shapes).extraLarge
                handleColor = ThemeColors.color(19, composer)
                handleModifier = Modifier
                handleWidth = 32.0f
                handleHeight = 4.0f
            }
            composer.endDefaults()
            // The description is resolved on each pass and keys the remembered semantics below.
            val description = ResourceStrings.string(R.string.m3c_bottom_sheet_drag_handle_description, composer)
            // Forces SemanticsKeys to initialize.
            SemanticsKeys.keys
            // Padding wraps the resolved modifier, so caller-supplied and default modifiers are
            // padded the same way.
            val paddedModifier = LibraryCalls.padding(handleModifier, 0.0f, 22.0f, 1)
            val descriptionChanged = composer.changed(description)
            var semantics = composer.rememberedValue()
            // Rebuilt only when the description changed or the slot is still empty; otherwise
            // the stored semantics are reused across recompositions.
            if (descriptionChanged || semantics === Composer.Empty) {
                semantics = ContentDescriptionBlock(description, 1.toByte())
                composer.updateRememberedValue(semantics)
            }
            // Semantics are attached to the padded modifier before it reaches the surface; the
            // content is a box of the resolved width and height.
            Surfaces.surface(
                SemanticsModifiers.semantics(paddedModifier, false, semantics as SemanticsBlock), handleShape,
                handleColor, 0L, 0.0f, 0.0f,
                LibraryCalls.rememberLambda(-1039573072, SizedBox(handleWidth, handleHeight), composer), composer,
                12582912, 120
            )
        }
        // When a restart scope exists, it gets a block holding this instance, the resolved values
        // and the original changed flags.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = DragHandleRecompose(
                this, handleModifier, handleWidth, handleHeight, handleShape, handleColor, changed
            )
        }
    }

    /**
     * Chains the alignment element after the existing modifier, leaving the earlier elements in
     * place.
     */
    fun align(modifier: Modifier, alignment: BiasAlignment): Modifier {
        return modifier.then(BoxChildAlignment(alignment))
    }

    override fun getLayoutDirection(): LayoutDirection {
        return DEFAULT_LAYOUT_DIRECTION
    }

    /**
     * The same fixed packed value for every kind.
     */
    override fun packedSize(): Long {
        return 9205357640488583168L
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * The class must subclass ListenableWorker and have a (Context, WorkerParameters) constructor.
     * Lookup and construction failures are both logged and then rethrown unchanged.
     */
    fun createWorker(context: Context, className: String, parameters: WorkerParameters): ListenableWorker {
        // Class.forName resolves through this class's own loader. asSubclass throws
        // ClassCastException for a class that is not a ListenableWorker, and that case lands in
        // the invalid-class log.
        val workerClass: Class<out ListenableWorker> = try {
            Class.forName(className).asSubclass(ListenableWorker::class.java)
        } catch (e: Throwable) {
            Logger.get().error(WorkerFactoryLog.TAG, "Invalid class: $className", e)
            throw e
        }
        // Only a declared constructor taking exactly a Context and WorkerParameters is looked up;
        // if it is missing or throws, the failure is logged as not instantiable.
        val worker: ListenableWorker = try {
            workerClass.getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, parameters) as ListenableWorker
        } catch (e: Throwable) {
            Logger.get().error(WorkerFactoryLog.TAG, "Could not instantiate $className", e)
            throw e
        }
        // Each call must yield a new worker; one that is already marked as used is rejected.
        if (worker.isUsed) {
            val message = "WorkerFactory (" + javaClass.name + ") returned an instance of a ListenableWorker (" + className +
                ") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker."
            throw IllegalStateException(message)
        }
        return worker
    }

    /** Feeds a fixed set of sample events into the app's event ingestor. */
    suspend fun seedDebugEvents(container: AppContainer) {
        // Every timestamp is an offset from this one reading: 5 minutes, 90 minutes, 26 hours and
        // 3 hours ago.
        val now = System.currentTimeMillis()
        // The last field of each event joins its index with now, so a run in a later millisecond
        // produces different values.
        val events = listOf(
            CapturedEvent(
                LeadChannel.CALL, EventType.MISSED_CALL, "+15550100001", null, false, null, 0,
                now - 300000L, "debug:1:$now"
            ),
            CapturedEvent(
                LeadChannel.WHATSAPP, EventType.MESSAGE_IN, "+15550100002", null, false,
                "Hi, do you paint 2BHK flats? What is your rate?", null, now - 5400000L, "debug:2:$now"
            ),
            CapturedEvent(
                LeadChannel.CALL, EventType.ANSWERED_CALL, "+15550100003", null, false, null, 140,
                now - 93600000L, "debug:3:$now"
            ),
            CapturedEvent(
                LeadChannel.WHATSAPP_BUSINESS, EventType.MESSAGE_IN, null, "@sample_customer", false,
                "Need a quote for waterproofing", null, now - 10800000L, "debug:4:$now"
            )
        )
        // Events reach the ingestor one at a time in list order, message events included, through
        // the same call-ended entry point.
        for (event in events) {
            container.eventIngestor.value.onCallEnded(event)
        }
    }

    companion object {
        /**
         * Bias -1 is the start or top edge, 0 the centre and 1 the end or bottom.
         */
        @JvmField val TOP_START = BiasAlignment(-1.0f, -1.0f)
        @JvmField val TOP_CENTER = BiasAlignment(0.0f, -1.0f)
        @JvmField val TOP_END = BiasAlignment(1.0f, -1.0f)
        @JvmField val CENTER_START = BiasAlignment(-1.0f, 0.0f)
        @JvmField val CENTER = BiasAlignment(0.0f, 0.0f)
        @JvmField val CENTER_END = BiasAlignment(1.0f, 0.0f)
        @JvmField val BOTTOM_START = BiasAlignment(-1.0f, 1.0f)
        @JvmField val BOTTOM_CENTER = BiasAlignment(0.0f, 1.0f)
        @JvmField val BOTTOM_END = BiasAlignment(1.0f, 1.0f)
        @JvmField val TOP = BiasAlignment.Vertical(-1.0f)
        @JvmField val CENTER_VERTICALLY = BiasAlignment.Vertical(0.0f)
        @JvmField val BOTTOM = BiasAlignment.Vertical(1.0f)
        @JvmField val START = BiasAlignment.Horizontal(-1.0f)
        @JvmField val CENTER_HORIZONTALLY = BiasAlignment.Horizontal(0.0f)
        @JvmField val END = BiasAlignment.Horizontal(1.0f)
        /**
         * Aliases for the same objects as START, TOP and CENTER_VERTICALLY.
         */
        @JvmField val HORIZONTAL_START = START
        @JvmField val VERTICAL_TOP = TOP
        @JvmField val VERTICAL_CENTER = CENTER_VERTICALLY
        /**
         * One shared instance per kind value; since kind affects only window bounds, they differ
         * nowhere else.
         */
        @JvmField val INSTANCE_KIND_2 = WindowInsetsProvider(2)
        @JvmField val INSTANCE_KIND_3 = WindowInsetsProvider(3)
        @JvmField val INSTANCE_KIND_4 = WindowInsetsProvider(4)
        /**
         * Also the fallback that the default bounds path calls when reflection fails.
         */
        @JvmField val INSTANCE_KIND_5 = WindowInsetsProvider(5)
        @JvmField val INSTANCE_KIND_6 = WindowInsetsProvider(6)
        @JvmField val INSTANCE_KIND_7 = WindowInsetsProvider(7)
        @JvmField val NC_1 = nc(1.toByte())
        @JvmField val U5_1 = u5(1)
        @JvmField val U5_2 = u5(2)
        @JvmField val INSTANCE_KIND_10 = WindowInsetsProvider(10)
        @JvmField val INSTANCE_KIND_11 = WindowInsetsProvider(11)
        @JvmField val INSTANCE_KIND_12 = WindowInsetsProvider(12)
        @JvmField val INSTANCE_KIND_13 = WindowInsetsProvider(13)
        @JvmField val INSTANCE_KIND_14 = WindowInsetsProvider(14)
        @JvmField val INSTANCE_KIND_15 = WindowInsetsProvider(15)
        @JvmField val INSTANCE_KIND_16 = WindowInsetsProvider(16)
        @JvmField val INSTANCE_KIND_17 = WindowInsetsProvider(17)
        @JvmField val INSTANCE_KIND_18 = WindowInsetsProvider(18)
        @JvmField val INSTANCE_KIND_19 = WindowInsetsProvider(19)
        /**
         * Returned by getLayoutDirection for every instance.
         */
        @JvmField val DEFAULT_LAYOUT_DIRECTION: LayoutDirection = LayoutDirection.Ltr
        /**
         * Returned by scale for every instance, with unit factors on both axes.
         */
        @JvmField val IDENTITY_SCALE = FixedScale(1.0f, 1.0f)
        @JvmField val INSTANCE_KIND_20 = WindowInsetsProvider(20)
        @JvmField val UNSPECIFIED_VALUES = EdgeValues(Float.NaN, Float.NaN, Float.NaN, Float.NaN)
        @JvmField val INSTANCE_KIND_22 = WindowInsetsProvider(22)
        @JvmField val INSTANCE_KIND_23 = WindowInsetsProvider(23)
        @JvmField val INSTANCE_KIND_24 = WindowInsetsProvider(24)
        @JvmField val INSTANCE_KIND_25 = WindowInsetsProvider(25)
        @JvmField val INSTANCE_KIND_26 = WindowInsetsProvider(26)
        @JvmField val INSTANCE_KIND_27 = WindowInsetsProvider(27)
        @JvmField val INSTANCE_KIND_28 = WindowInsetsProvider(28)
        @JvmField val INSTANCE_KIND_29 = WindowInsetsProvider(29)

        /** Schedules the daily digest at the configured time, or cancels it when the digest is off. */
        @JvmStatic
        fun scheduleDailyDigest(context: Context, settings: AppSettings, nowMillis: Long, replaceExisting: Boolean) {
            val workManager = WorkManager.getInstance(context)
            // Turning the digest off cancels the unique work by name and schedules nothing.
            if (!settings.digestEnabled) {
                workManager.cancelUniqueWork("daily-digest")
                return
            }
            val hour = settings.digestHour
            val minute = settings.digestMinute
            val zone = ZoneId.systemDefault()
            val now = Instant.ofEpochMilli(nowMillis).atZone(zone)
            // Today's date at the configured time in the device's zone; an out-of-range hour or
            // minute makes atTime throw.
            val todayAtTime = now.toLocalDate().atTime(hour, minute).atZone(zone)
            // A time equal to or before now moves to tomorrow: at 21:30 with 20:00 set, the delay
            // is 22.5 hours, and at exactly 20:00 it is 24. plusDays keeps the local time, so
            // across a clock change the delay can be 23 or 25 hours.
            val nextRunMillis = (if (!todayAtTime.isAfter(now)) todayAtTime.plusDays(1L) else todayAtTime)
                .toInstant().toEpochMilli()
            // Repeats every 24 hours after the computed initial delay.
            val request = PeriodicWorkRequestBuilder<DigestWorker>(24L, TimeUnit.HOURS)
                .setInitialDelay(nextRunMillis - nowMillis, TimeUnit.MILLISECONDS).build()
            // With replaceExisting, any existing schedule is cancelled and replaced. Without it,
            // an existing schedule under the same name stays and the new request is dropped.
            workManager.enqueueUniquePeriodicWork(
                "daily-digest",
                if (replaceExisting) ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE else ExistingPeriodicWorkPolicy.KEEP,
                request,
            )
        }
    }
}
