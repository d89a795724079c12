/*
 * Checks the daily digest. scheduleDailyDigest sets the initial delay of the unique daily-digest
 * work from a given time and cancels the work when the digest is off. DigestWorker, run directly,
 * posts one notification counting leads awaiting a reply and leads with a follow-up time.
 */
package com.lormerel.leadledger

import android.app.Notification
import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.lormerel.leadledger.notify.DigestWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import unnamed.AppSettings
import unnamed.ChannelType
import unnamed.FollowUpStatus
import unnamed.LeadSnapshot
import unnamed.WindowInsetsProvider
import java.time.LocalDate
import java.time.ZoneId

class DigestTest : AppTest() {
    /**
     * Returns epoch millis for a clock time today in the system zone, so delays are worked out
     * from fixed points rather than from the running clock.
     */
    private fun today(hour: Int, minute: Int) =
        LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun digest() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("daily-digest").get().single()

    @Test
    fun digestRunsNextAtTheSetTimeAndStopsWhenOff() {
        testWorkManager()
        val settings = AppSettings(digestHour = 20, digestMinute = 30)
        // Delay trace for 20:30: from 19:00 the delay is 90 minutes. The second call, with false,
        // leaves 90 minutes even though 21:00 is 23.5 hours before the next 20:30, so the earlier
        // work is kept. The third call, with true, replaces it, and being exactly at 20:30 it
        // schedules a full day ahead.
        WindowInsetsProvider.scheduleDailyDigest(app, settings, today(19, 0), false)
        assertEquals(90 * 60_000L, digest().initialDelayMillis)
        WindowInsetsProvider.scheduleDailyDigest(app, settings, today(21, 0), false)
        assertEquals(90 * 60_000L, digest().initialDelayMillis)
        WindowInsetsProvider.scheduleDailyDigest(app, settings, today(20, 30), true)
        assertEquals(24 * 60 * 60_000L, digest().initialDelayMillis)
        // With the digest disabled, the unique work ends CANCELLED instead of being rescheduled.
        WindowInsetsProvider.scheduleDailyDigest(app, settings.copy(digestEnabled = false), today(21, 0), true)
        assertEquals(WorkInfo.State.CANCELLED, digest().state)
    }

    @Test
    fun digestWorkerPostsTheCounts() = runBlocking {
        val leads = container.database.leadDao()
        fun lead(phone: String, inbound: Long?, followUp: Long?) = LeadSnapshot(
            phone = phone, stage = FollowUpStatus.NEW, source = ChannelType.CALL, createdAt = 1L, updatedAt = 1L,
            lastInboundAt = inbound, followUpAt = followUp,
        )
        // Two leads have an inbound time and two have a follow-up time, with the second lead
        // counted in both, so the text reads 2 awaiting a reply and 2 follow-ups.
        leads.insertRecord(lead("+15550100001", 10L, null))
        leads.insertRecord(lead("+15550100002", 10L, 20L))
        leads.insertRecord(lead("+15550100003", null, 30L))
        // doWork is called directly, so the worker runs without going through WorkManager.
        TestListenableWorkerBuilder<DigestWorker>(app).build().doWork()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("daily_digest", posted.channelId)
        assertEquals("2 awaiting a reply, 2 follow-ups", posted.extras.getString(Notification.EXTRA_TEXT))
    }
}
