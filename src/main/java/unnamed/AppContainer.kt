/*
 * Builds the app's shared objects in one place: the Room database, preferences, notifier,
 * scheduler, and a lazily made call processor that the call-log sync and the captured-message task
 * share. StartupTask sets the sync floor, schedules the digest and syncs once. WorkScheduler keeps
 * the periodic sync enqueued, and SaveLeadTask hands one message to the processor only while its
 * setting is on.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.lormerel.leadledger.LeadLedgerApp
import com.lormerel.leadledger.capture.calllog.CallLogSync
import com.lormerel.leadledger.capture.calllog.CallLogSyncWorker
import com.lormerel.leadledger.data.db.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit

/** The app's objects, built once by LeadLedgerApp.onCreate. */
class AppContainer(app: LeadLedgerApp) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    @JvmField val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val contextHolder = AppContextHolder(app.applicationContext)

    val database: AppDatabase =
        Room.databaseBuilder(app.applicationContext, AppDatabase::class.java, "leadledger.db").build()

    val preferences = AppPreferences(app)

    val notifier = MessageStore(app.applicationContext, preferences.settings)

    /**
     * Built on the first read of value; callLogSync and SaveLeadTask both go through it, so they
     * share one CallProcessor.
     */
    val eventIngestor: Lazy<CallProcessor> = lazy {
        CallProcessor(database, preferences.settings, notifier, database.captureLogDao())
    }

    val repository = FollowUpScheduler(database, database.leadDao(), preferences, contextHolder)

    val callLogSync by lazy { CallLogSync(app.applicationContext, preferences, eventIngestor.value) }

    fun contextProvider(): AppContextHolder = contextHolder

    /**
     * Returns a new WorkScheduler on each call; it holds nothing beyond the context.
     */
    fun workScheduler() = WorkScheduler(contextHolder.context)
}

class AppContextHolder(@JvmField val context: Context)

/** Background work that runs on its own: the periodic call-log sync. */
class WorkScheduler(private val context: Context) {
    fun schedule() {
        // Fifteen minutes is the shortest interval WorkManager allows for periodic work. KEEP
        // leaves an already enqueued request in place, so repeated schedule calls do not restart
        // its period.
        val request = PeriodicWorkRequestBuilder<CallLogSyncWorker>(15, TimeUnit.MINUTES).build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(CallLogSyncWorker.NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }
}

/**
 * Runs once per process start: sets the call-sync floor on the first run, schedules the daily
 * digest from the settings and syncs the call log once.
 */
class StartupTask(private val app: LeadLedgerApp, continuation: kotlin.coroutines.Continuation<*>?, kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val container = app.getContainer()
        val preferences = container.preferences
        val now = System.currentTimeMillis()
        // The floor is written only while it is still 0, so later starts keep the first run's
        // time. The digest then reads the settings again after that write.
        if (preferences.settings.first().callSyncFloorAt == 0L) {
            preferences.store.edit { it[AppPreferences.CALL_SYNC_FLOOR_AT.key<Long>()] = now }
        }
        WindowInsetsProvider.scheduleDailyDigest(app, preferences.settings.first(), now, false)
        container.callLogSync.run()
    }
}

/** Feeds one captured WhatsApp message to the processor while WhatsApp capture is on. */
class SaveLeadTask(
    private val container: AppContainer,
    private val input: CallInput,
    continuation: kotlin.coroutines.Continuation<*>?,
    kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Read on every call, so turning capture off drops inputs that arrive afterwards.
        if (container.preferences.settings.first().captureWhatsApp) {
            container.eventIngestor.value.onCallEnded(input)
        }
    }
}
