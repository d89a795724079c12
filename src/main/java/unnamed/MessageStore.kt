/*
 * Shows a missed-call notification for a lead when the user's settings allow it. The title names
 * the lead through label, and tapping opens that lead and dismisses the alert.
 */
package unnamed

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.lormerel.leadledger.R
import com.lormerel.leadledger.notify.label
import com.lormerel.leadledger.notify.openLeadIntent
import kotlinx.coroutines.flow.first

/** Posts the missed-call alert for a lead, on channel missed_calls, while alerts are on. */
class MessageStore(private val context: Context, private val settings: SettingsStore) {
    suspend fun onMissedCall(lead: LeadSnapshot) {
        // Reads the settings once per call, so turning alerts off affects only later missed calls.
        if (!settings.first().missedCallAlerts) return
        val notification = Notification.Builder(context, "missed_calls")
            .setSmallIcon(android.R.drawable.sym_call_missed)
            .setContentTitle(context.getString(R.string.notify_missed_title, lead.label()))
            .setContentText(context.getString(R.string.notify_missed_text))
            .setContentIntent(openLeadIntent(context, lead.id))
            .setAutoCancel(true)
            .build()
        // Tag and lead id together identify the alert, so another missed call from the same lead
        // replaces it rather than adding a second one.
        NotificationManagerCompat.from(context).notify("missed_calls", lead.id.toInt(), notification)
    }
}
