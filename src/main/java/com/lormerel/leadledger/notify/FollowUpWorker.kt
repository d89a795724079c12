package com.lormerel.leadledger.notify

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lormerel.leadledger.LeadLedgerApp
import com.lormerel.leadledger.R

/** Reminds the owner to follow up with lead `lead_id`, if it is still open and has a follow-up time. */
class FollowUpWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val leadId = inputData.getLong("lead_id", -1L)
        val container = (applicationContext as LeadLedgerApp).getContainer()
        val lead = container.database.leadDao().findById(leadId)
        if (lead == null || !lead.stage.isSuccess() || lead.followUpAt == null) return Result.success()
        val notification = Notification.Builder(applicationContext, "follow_ups")
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(applicationContext.getString(R.string.notify_follow_up_title, lead.label()))
            .setContentText(lead.lastMessage)
            .setContentIntent(openLeadIntent(applicationContext, lead.id))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(applicationContext).notify("follow_ups", lead.id.toInt(), notification)
        return Result.success()
    }
}
