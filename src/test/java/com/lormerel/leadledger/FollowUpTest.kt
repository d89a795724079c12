/*
 * Tests the repository's follow-up handling. Setting a time stores it on the lead and enqueues
 * unique work named follow-up-<id>, which the test driver can release early to post a reminder.
 * Clearing the time, winning the lead or ignoring it cancels that work. Other tests cover sent
 * messages recorded as interactions, status counts across stages, channels and sources, and leads
 * entered by hand through RecordCallCoroutine. A test WorkManager is installed before every test.
 */
package com.lormerel.leadledger

import android.app.NotificationManager
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import unnamed.CallRecordSource
import unnamed.ChannelType
import unnamed.FollowUpStatus
import unnamed.InteractionType.MESSAGE_IN
import unnamed.LeadSnapshot
import unnamed.LeadSource
import unnamed.ProcessOutcome
import unnamed.RecordCallCoroutine
import unnamed.RecordCallResult

class FollowUpTest : AppTest() {
    private val repo get() = container.repository
    private val leads get() = container.database.leadDao()

    @Before
    fun useTestWorkManager() = testWorkManager()

    /**
     * Inserts a fixed lead and returns its id. Every call uses the same phone, so several leads in
     * one test share a number.
     */
    private fun newLead(stage: FollowUpStatus = FollowUpStatus.NEW) = runBlocking {
        leads.insertRecord(
            LeadSnapshot(
                phone = "+15550109999", name = "Dana", stage = stage, source = ChannelType.CALL,
                lastMessage = "Can you paint a fence?", createdAt = 1L, updatedAt = 1L,
            ),
        )
    }

    private fun followUpWork(id: Long) = WorkManager.getInstance(app).getWorkInfosForUniqueWork("follow-up-$id").get()

    /**
     * Polls every 20 ms for up to 20 seconds, idling the main looper each time so that posted
     * tasks run. It returns the last state seen even if the work never finished, so the caller's
     * assert reports that state.
     */
    private fun awaitFinished(work: WorkInfo): WorkInfo {
        val deadline = System.currentTimeMillis() + 20_000
        var info = WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!
        while (!info.state.isFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            info = WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!
        }
        return info
    }

    @Test
    fun followUpTimeIsStoredAndTheDueWorkerRemindsWithTheLead() = runBlocking {
        val id = newLead()
        // One hour ahead keeps the work waiting until setInitialDelayMet releases it.
        val at = System.currentTimeMillis() + 3_600_000L
        repo.rescheduleFollowUp(id, at)
        assertEquals(at, leads.findById(id)!!.followUpAt)
        val work = followUpWork(id).single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Once released, the worker must post on follow_ups with the lead id in its content
        // intent.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        assertEquals(WorkInfo.State.SUCCEEDED, awaitFinished(work).state)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("follow_ups", posted.channelId)
        assertEquals(id, shadowOf(posted.contentIntent).savedIntent.getLongExtra("extra_lead_id", -1))
    }

    @Test
    fun workerPostsNothingForAClosedLead() = runBlocking {
        val id = newLead()
        repo.rescheduleFollowUp(id, System.currentTimeMillis() + 60_000L)
        val work = followUpWork(id).single()
        // The lead is closed straight in the DAO after the work is enqueued, so the reminder still
        // runs and succeeds but posts nothing.
        leads.update(leads.findById(id)!!.copy(stage = FollowUpStatus.WON))
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        assertEquals(WorkInfo.State.SUCCEEDED, awaitFinished(work).state)
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun clearingTheTimeOrClosingTheLeadCancelsTheReminder() = runBlocking {
        val id = newLead()
        repo.rescheduleFollowUp(id, System.currentTimeMillis() + 60_000L)
        // Passing null clears the stored time and cancels the unique work. Setting WON cancels it
        // as well, but QUOTED leaves it ENQUEUED.
        repo.rescheduleFollowUp(id, null)
        assertNull(leads.findById(id)!!.followUpAt)
        assertEquals(WorkInfo.State.CANCELLED, followUpWork(id).single().state)
        val won = newLead()
        repo.rescheduleFollowUp(won, System.currentTimeMillis() + 60_000L)
        repo.updateFollowUpStatus(won, FollowUpStatus.WON)
        assertEquals(FollowUpStatus.WON, leads.findById(won)!!.stage)
        assertEquals(WorkInfo.State.CANCELLED, followUpWork(won).single().state)
        val quoted = newLead()
        repo.rescheduleFollowUp(quoted, System.currentTimeMillis() + 60_000L)
        repo.updateFollowUpStatus(quoted, FollowUpStatus.QUOTED)
        assertEquals(WorkInfo.State.ENQUEUED, followUpWork(quoted).single().state)
    }

    @Test
    fun ignoringClearsTheTimeAndKeepsTheStage() = runBlocking {
        val id = newLead(FollowUpStatus.CONTACTED)
        repo.rescheduleFollowUp(id, System.currentTimeMillis() + 60_000L)
        // IGNORED set through the repository leaves the stage at CONTACTED; it clears the
        // follow-up time and cancels the reminder instead.
        repo.updateFollowUpStatus(id, FollowUpStatus.IGNORED)
        val lead = leads.findById(id)!!
        assertEquals(FollowUpStatus.CONTACTED, lead.stage)
        assertNull(lead.followUpAt)
        assertEquals(WorkInfo.State.CANCELLED, followUpWork(id).single().state)
    }

    @Test
    fun sentMessageIsRecordedAsInteraction() = runBlocking {
        val id = newLead()
        // scheduleFollowUp records the outgoing message as one interaction with the given kind and
        // text.
        repo.scheduleFollowUp(id, LeadSource.APP, CallRecordSource.MESSAGE_OUT, "Hello Dana")
        val recorded = container.database.interactionDao().forLead(id).first().single()
        assertEquals(CallRecordSource.MESSAGE_OUT, recorded.kind)
        assertEquals("Hello Dana", recorded.text)
    }

    @Test
    fun statusCountsCoverStagesChannelsAndSources() = runBlocking {
        val processor = container.eventIngestor.value
        // Count trace: two numbers make two leads, and the second number's second message updates
        // its lead. Stages give NEW 1 and QUOTED 1; channels give WHATSAPP 1 and MANUAL 0, since a
        // kind with no leads still appears as 0. Source counts follow the three events rather than
        // the leads (WHATSAPP 2, CALL 1), matching three capture-log rows.
        processor.onCallEnded(event(number = "+15550100001", at = 1L))
        val chat = processor.onCallEnded(event(MESSAGE_IN, "+15550100002", source = LeadSource.WHATSAPP, at = 2L))
        processor.onCallEnded(event(MESSAGE_IN, "+15550100002", source = LeadSource.WHATSAPP, at = 3L))
        repo.updateFollowUpStatus((chat as ProcessOutcome.CreatedOutcome).id, FollowUpStatus.QUOTED)
        val summary = repo.countStatuses()
        assertEquals(2, summary.leadCount)
        assertEquals(1, summary.byState[FollowUpStatus.NEW])
        assertEquals(1, summary.byState[FollowUpStatus.QUOTED])
        assertEquals(1, summary.byKind[ChannelType.WHATSAPP])
        assertEquals(0, summary.byKind[ChannelType.MANUAL])
        assertEquals(2, summary.bySource[LeadSource.WHATSAPP])
        assertEquals(1, summary.bySource[LeadSource.CALL])
        assertEquals(3, summary.captureLogs.size)
    }

    @Test
    fun leadEnteredByHandIsCreatedOnceAndRestoredFromIgnored() = runBlocking {
        // RecordCallCoroutine is invoked as a function. The name and note are trimmed, and the
        // lead gets the MANUAL channel and one CREATED_MANUALLY interaction.
        val created = RecordCallCoroutine(repo, "+15550107777", 100L, "  Ravi ", " kitchen ")()
        val lead = leads.findById(created.id)!!
        assertEquals(RecordCallResult.Created(created.id), created)
        assertEquals("Ravi", lead.name)
        assertEquals("kitchen", lead.note)
        assertEquals(ChannelType.MANUAL, lead.source)
        assertEquals(CallRecordSource.CREATED_MANUALLY, container.database.interactionDao().forLead(lead.id).first().single().kind)
        // A second entry with the same number reports Updated and leaves the lead equal to before,
        // despite the new name and note.
        assertEquals(RecordCallResult.Updated(lead.id), RecordCallCoroutine(repo, "+15550107777", 200L, "Other", "x")())
        assertEquals(lead, leads.findById(lead.id))
        leads.update(lead.copy(stage = FollowUpStatus.IGNORED))
        // On an IGNORED lead, a new entry moves it back to NEW with updatedAt 300 and keeps the
        // earlier name, since the blank name does not replace it.
        RecordCallCoroutine(repo, "+15550107777", 300L, "", "")()
        val restored = leads.findById(lead.id)!!
        assertEquals(FollowUpStatus.NEW, restored.stage)
        assertEquals(300L, restored.updatedAt)
        assertEquals("Ravi", restored.name)
    }
}
