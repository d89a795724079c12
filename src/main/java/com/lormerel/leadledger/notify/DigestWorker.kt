package com.lormerel.leadledger.notify

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lormerel.leadledger.LeadLedgerApp
import com.lormerel.leadledger.R
import kotlinx.coroutines.flow.first

/** The daily digest: how many leads await a reply and how many follow-ups are due. */
class DigestWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val leads = (applicationContext as LeadLedgerApp).getContainer().database.leadDao()
        val awaiting = leads.awaitingReply().first().size
        val due = leads.followUpsDue().first().size
        val notification = Notification.Builder(applicationContext, "daily_digest")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(applicationContext.getString(R.string.notify_digest_title))
            .setContentText(applicationContext.getString(R.string.notify_digest_text, awaiting, due))
            .setContentIntent(openLeadIntent(applicationContext, null))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(applicationContext).notify("daily_digest", 0, notification)
        return Result.success()
    }
}
