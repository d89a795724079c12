package com.lormerel.leadledger.capture.calllog

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CallLog
import androidx.datastore.preferences.core.edit
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lormerel.leadledger.LeadLedgerApp
import kotlinx.coroutines.flow.first
import unnamed.AppPreferences
import unnamed.CallInput
import unnamed.CallProcessor
import unnamed.InteractionType
import unnamed.LeadSource

/**
 * Feeds the calls logged since the last sync (never before the floor set on the first run) to the
 * processor, while call capture is on and the call log may be read.
 */
class CallLogSync(
    private val context: Context,
    private val preferences: AppPreferences,
    private val processor: CallProcessor,
) {
    suspend fun run() {
        val settings = preferences.settings.first()
        if (!settings.captureCalls || settings.callSyncFloorAt == 0L) return
        if (context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) return
        val since = maxOf(settings.callSyncFloorAt, settings.lastCallSyncAt)
        var newest = since
        for (call in readCalls(since)) {
            processor.onCallEnded(call)
            newest = maxOf(newest, call.timestamp)
        }
        if (newest > since) {
            preferences.store.edit { it[AppPreferences.LAST_CALL_SYNC_AT.key<Long>()] = newest }
        }
    }

    private fun readCalls(since: Long): List<CallInput> {
        val columns = arrayOf(
            CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.DURATION, CallLog.Calls.DATE,
        )
        val cursor = context.contentResolver.query(
            CallLog.Calls.CONTENT_URI, columns, "${CallLog.Calls.DATE} > ?", arrayOf(since.toString()),
            "${CallLog.Calls.DATE} ASC",
        ) ?: return emptyList()
        return cursor.use {
            buildList {
                while (it.moveToNext()) {
                    val type = when (it.getInt(2)) {
                        CallLog.Calls.MISSED_TYPE, CallLog.Calls.REJECTED_TYPE -> InteractionType.MISSED_CALL
                        CallLog.Calls.INCOMING_TYPE -> InteractionType.ANSWERED_CALL
                        CallLog.Calls.OUTGOING_TYPE -> InteractionType.OUTGOING_CALL
                        else -> continue
                    }
                    val name = it.getString(3)
                    add(
                        CallInput(
                            LeadSource.CALL, type, it.getString(1), name, !name.isNullOrBlank(), null,
                            it.getInt(4), it.getLong(5), "call:${it.getLong(0)}",
                        ),
                    )
                }
            }
        }
    }
}

/** The periodic call-log sync that WorkScheduler enqueues. */
class CallLogSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        (applicationContext as LeadLedgerApp).getContainer().callLogSync.run()
        return Result.success()
    }

    companion object {
        const val NAME = "call-log-sync"
    }
}
