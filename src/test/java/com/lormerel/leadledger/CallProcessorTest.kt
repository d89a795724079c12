/*
 * Drives the event ingestor's onCallEnded against the real database. Each test feeds events built
 * by AppTest.event, then checks the returned ProcessOutcome and the lead, interaction and
 * capture-log rows that were written. Cases cover lead creation, duplicate keys, identity checks,
 * callers that are skipped, stage changes, times on late events, the capped and masked capture
 * log, and the missed-call alert.
 */
package com.lormerel.leadledger

import android.app.NotificationManager
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences
import unnamed.CAPTURE_LOG_CAP
import unnamed.ChannelType
import unnamed.FollowUpStatus
import unnamed.InteractionType.ANSWERED_CALL
import unnamed.InteractionType.MESSAGE_IN
import unnamed.InteractionType.MISSED_CALL
import unnamed.InteractionType.OUTGOING_CALL
import unnamed.LeadSource
import unnamed.ProcessOutcome
import unnamed.SkipReason
import java.time.LocalDate
import java.time.ZoneId

class CallProcessorTest : AppTest() {
    /**
     * These are getters rather than stored fields, so each one resolves against the current test's
     * fresh application and database.
     */
    private val processor get() = container.eventIngestor.value
    private val leads get() = container.database.leadDao()

    private fun skipped(reason: SkipReason) = ProcessOutcome.SkipOutcome(reason)

    @Test
    fun missedCallMakesNewLeadWithItsInteraction() = runBlocking {
        // The spaced number must be stored in compact form, +15550101234. A missed call creates a
        // NEW lead on the CALL channel with no follow-up time and one interaction.
        val outcome = processor.onCallEnded(event(MISSED_CALL, number = "+1 555 010 1234"))
        val id = (outcome as ProcessOutcome.CreatedOutcome).id
        val lead = leads.findById(id)!!
        assertEquals("+15550101234", lead.phone)
        assertEquals(FollowUpStatus.NEW, lead.stage)
        assertEquals(ChannelType.CALL, lead.source)
        assertNull(lead.followUpAt)
        assertEquals(1, container.database.interactionDao().forLead(id).first().size)
    }

    @Test
    fun repeatedKeyChangesNothingAndIsNotLogged() = runBlocking {
        processor.onCallEnded(event(key = "k1"))
        // The same key k1 arrives with another type and text. It is reported as DUPLICATE, adds no
        // capture-log row (one row remains) and does not set the last message. The lookup by id 1
        // relies on the first lead in a fresh database getting id 1.
        assertEquals(skipped(SkipReason.DUPLICATE), processor.onCallEnded(event(MESSAGE_IN, key = "k1", text = "hi")))
        assertEquals(1, container.database.captureLogDao().getAll().size)
        assertNull(leads.findById(1)!!.lastMessage)
    }

    @Test
    fun eventsWithoutUsableIdentityAreSkipped() = runBlocking {
        // Identity rules, traced: a blank name without a number has no identity; a plain name
        // without a number is a name-only sender; 12 is an invalid number. A name starting with @
        // from the WHATSAPP source is accepted and stored as the sender name, and so is one
        // starting with ~ from the default CALL source.
        assertEquals(skipped(SkipReason.NO_IDENTITY), processor.onCallEnded(event(MESSAGE_IN, number = null, name = " ")))
        assertEquals(skipped(SkipReason.NAME_ONLY_SENDER), processor.onCallEnded(event(MESSAGE_IN, number = null, name = "Sam")))
        assertEquals(skipped(SkipReason.INVALID_NUMBER), processor.onCallEnded(event(number = "12")))
        val handle = processor.onCallEnded(event(MESSAGE_IN, number = null, name = "@sam", source = LeadSource.WHATSAPP))
        assertEquals("@sam", leads.findById((handle as ProcessOutcome.CreatedOutcome).id)!!.senderName)
        assertTrue(processor.onCallEnded(event(MESSAGE_IN, number = null, name = "~Ana")) is ProcessOutcome.CreatedOutcome)
        // A known sender name matches its lead even without a handle prefix.
        assertEquals(ProcessOutcome.UpdatedOutcome(handle.id), processor.onCallEnded(event(MESSAGE_IN, number = null, name = "@sam")))
    }

    @Test
    fun unknownCallersAreKeptOnlyForRealInboundContact() = runBlocking {
        // Each of these is skipped and none creates a lead: a saved contact's outgoing call, an
        // outgoing call to someone without a lead, and answered calls lasting 19 seconds or of
        // unknown length. The next test shows that 20 seconds is kept.
        assertEquals(skipped(SkipReason.SAVED_CONTACT), processor.onCallEnded(event(OUTGOING_CALL, saved = true)))
        assertEquals(skipped(SkipReason.OUTGOING_TO_NON_LEAD), processor.onCallEnded(event(OUTGOING_CALL)))
        assertEquals(skipped(SkipReason.SHORT_ANSWERED_CALL), processor.onCallEnded(event(ANSWERED_CALL, duration = 19)))
        assertEquals(skipped(SkipReason.SHORT_ANSWERED_CALL), processor.onCallEnded(event(ANSWERED_CALL, duration = null)))
        assertEquals(0, leads.countAll())
    }

    @Test
    fun answeredCallIsContactedWithFollowUpNextMorning() = runBlocking {
        val zone = ZoneId.systemDefault()
        // The call is at 23:30 local time, and the follow-up is expected at 10:00 the next
        // morning. Both are built in the system zone, so the check holds in any zone the machine
        // uses.
        val at = LocalDate.of(2026, 3, 4).atTime(23, 30).atZone(zone).toInstant().toEpochMilli()
        val id = (processor.onCallEnded(event(ANSWERED_CALL, duration = 20, at = at)) as ProcessOutcome.CreatedOutcome).id
        val lead = leads.findById(id)!!
        assertEquals(FollowUpStatus.CONTACTED, lead.stage)
        assertEquals(at, lead.lastContactedAt)
        assertEquals(LocalDate.of(2026, 3, 5).atTime(10, 0).atZone(zone).toInstant().toEpochMilli(), lead.followUpAt)
        // A message from another number via WHATSAPP_BUSINESS shows that the lead's source channel
        // follows the event's source.
        val chat = processor.onCallEnded(event(MESSAGE_IN, number = "+447700900123", source = LeadSource.WHATSAPP_BUSINESS))
        assertEquals(ChannelType.WHATSAPP_BUSINESS, leads.findById((chat as ProcessOutcome.CreatedOutcome).id)!!.source)
    }

    @Test
    fun ignoredLeadTakesNoUpdate() = runBlocking {
        val id = (processor.onCallEnded(event()) as ProcessOutcome.CreatedOutcome).id
        // Setting IGNORED directly in the DAO makes a later event for the same default number skip
        // with IGNORED_LEAD and add no interaction.
        leads.update(leads.findById(id)!!.copy(stage = FollowUpStatus.IGNORED))
        assertEquals(skipped(SkipReason.IGNORED_LEAD), processor.onCallEnded(event(MESSAGE_IN, text = "again")))
        assertEquals(1, container.database.interactionDao().forLead(id).first().size)
    }

    @Test
    fun updatesPromoteReopenAndNeverMoveTimesBack() = runBlocking {
        // Events use offsets from a time one hour back (10, 20, 30 and 40 ms, and finally -1000),
        // so their order is fixed by the offsets alone.
        val t = System.currentTimeMillis() - 3_600_000L
        val id = (processor.onCallEnded(event(at = t)) as ProcessOutcome.CreatedOutcome).id
        // Stage trace: an outgoing call promotes NEW to CONTACTED; a short answered call leaves a
        // hand-set QUOTED alone; an inbound message reopens WON to NEW; a missed call reopens LOST
        // to NEW.
        processor.onCallEnded(event(OUTGOING_CALL, at = t + 10))
        assertEquals(FollowUpStatus.CONTACTED, leads.findById(id)!!.stage)
        leads.update(leads.findById(id)!!.copy(stage = FollowUpStatus.QUOTED))
        processor.onCallEnded(event(ANSWERED_CALL, duration = 5, at = t + 20))
        assertEquals(FollowUpStatus.QUOTED, leads.findById(id)!!.stage)
        leads.update(leads.findById(id)!!.copy(stage = FollowUpStatus.WON))
        processor.onCallEnded(event(MESSAGE_IN, text = "one more job?", at = t + 30))
        assertEquals(FollowUpStatus.NEW, leads.findById(id)!!.stage)
        leads.update(leads.findById(id)!!.copy(stage = FollowUpStatus.LOST))
        processor.onCallEnded(event(MISSED_CALL, at = t + 40))
        assertEquals(FollowUpStatus.NEW, leads.findById(id)!!.stage)
        // A late event: origin and text follow it, the times stay.
        processor.onCallEnded(event(MESSAGE_IN, text = "late", at = t - 1000))
        // After the late event at t - 1000, the inbound and updated times stay at t + 40 and the
        // last contact at t + 20, while the message text and origin take the late event's values.
        val lead = leads.findById(id)!!
        assertEquals(t + 40, lead.lastInboundAt)
        assertEquals(t + 40, lead.updatedAt)
        assertEquals(t + 20, lead.lastContactedAt)
        assertEquals("late", lead.lastMessage)
        assertEquals(unnamed.CallRecordSource.MESSAGE_IN, lead.origin)
    }

    @Test
    fun captureLogMasksIdentityAndKeepsNewestEntries() = runBlocking {
        // Three events: a call from a valid number, a name-only message and an invalid number.
        // Each writes one capture-log row whose source is CALL, which is event's default source.
        processor.onCallEnded(event(number = "+1 555 010 4567"))
        processor.onCallEnded(event(MESSAGE_IN, number = null, name = " Sam "))
        processor.onCallEnded(event(number = "+12"))
        // The detail masks identity. A valid number shows only its last four digits, an invalid
        // number shows none, and a padded three-letter name shows its first letter and its trimmed
        // length.
        val log = container.database.captureLogDao().getAll()
        assertEquals(listOf("CALL", "CALL", "CALL"), log.map { it.source })
        assertEquals(
            setOf("CREATED" to "MISSED_CALL …4567", "SKIP_NAME_ONLY_SENDER" to "MESSAGE_IN S… (3 chars)", "SKIP_INVALID_NUMBER" to "MISSED_CALL …"),
            log.map { it.outcome to it.detail }.toSet(),
        )
        // Writing CAPTURE_LOG_CAP more rows through writeAuditLog pushes out the three earlier
        // ones, leaving exactly the cap, all SKIP_SAVED_CONTACT. Index 42, for example, gives
        // +15550000042, shown as …0042.
        repeat(CAPTURE_LOG_CAP) {
            processor.writeAuditLog(event(number = "+1555%07d".format(it)), skipped(SkipReason.SAVED_CONTACT))
        }
        val kept = container.database.captureLogDao().getAll()
        assertEquals(CAPTURE_LOG_CAP, kept.size)
        assertTrue(kept.all { it.outcome == "SKIP_SAVED_CONTACT" })
        // getAll returns the newest row first: the last index written, cap minus 1, heads the list
        // and index 0 ends it.
        assertEquals("MISSED_CALL …%04d".format(CAPTURE_LOG_CAP - 1) to "MISSED_CALL …0000", kept.first().detail to kept.last().detail)
    }

    @Test
    fun missedCallAlertOnlyForRecentCallsWhileAlertsAreOn() = runBlocking {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A call 11 minutes old raises no alert; one a minute old raises one on missed_calls,
        // whose content intent carries the lead id in extra_lead_id.
        processor.onCallEnded(event(number = "+15550100001", at = System.currentTimeMillis() - 11 * 60_000L))
        assertEquals(0, notifications.allNotifications.size)
        processor.onCallEnded(event(number = "+15550100002", at = System.currentTimeMillis() - 60_000L))
        assertEquals(1, notifications.allNotifications.size)
        val posted = notifications.allNotifications[0]
        assertEquals("missed_calls", posted.channelId)
        val lead = leads.lookupByPhone("+15550100002")!!
        assertEquals(lead.id, shadowOf(posted.contentIntent).savedIntent.getLongExtra("extra_lead_id", -1))
        // With MISSED_CALL_ALERTS switched off in the store, even a recent call raises no alert,
        // so the count stays at 1.
        container.preferences.store.edit { it[AppPreferences.MISSED_CALL_ALERTS.key<Boolean>()] = false }
        processor.onCallEnded(event(number = "+15550100003"))
        assertEquals(1, notifications.allNotifications.size)
    }
}
