/*
 * Drives the main window through lead work. A captured WhatsApp message or missed call becomes a
 * lead on the home screen, and a lead that is added by hand, staged, scheduled, ignored, restored
 * or opened from an alert shows each change both on screen and in the lead DAO. Each step waits
 * for the screen or the database, since stored data reaches the UI asynchronously. It also adds,
 * edits and deletes a message template and checks the diagnostics counts.
 */
package com.lormerel.leadledger

import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import unnamed.FollowUpStatus
import unnamed.InteractionType.MESSAGE_IN
import unnamed.InteractionType.MISSED_CALL
import unnamed.LeadSource
import java.time.LocalDate
import java.time.ZoneId

class LeadScreensTest : UiTest() {
    private val leads get() = container.database.leadDao()

    /**
     * Feeds one WhatsApp-sourced event at time 1000 straight into the event ingestor, so the lead
     * exists before onboarding is skipped.
     */
    private fun capture(type: unnamed.InteractionType, number: String, text: String? = null) = runBlocking {
        container.eventIngestor.value.onCallEnded(event(type, number, source = LeadSource.WHATSAPP, text = text, at = 1_000L))
    }

    /**
     * Matches text only inside a dialog, so a Save button or error text on the screen behind it is
     * not picked.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    @Test
    fun capturedLeadShowsOnTheHomeInItsList() {
        capture(MESSAGE_IN, "+15550101234", "Do you paint fences?")
        skipOnboarding()
        waitForNode(hasText("Do you paint fences?"))
        waitForNode(hasText("Awaiting reply"))
        // The new lead has no follow-up, so the Follow-ups list is absent.
        compose.onNodeWithText("Follow-ups").assertDoesNotExist()
    }

    @Test
    fun leadAddedByHandOpensAndTakesStageAndFollowUp() {
        skipOnboarding()
        compose.onNodeWithContentDescription("Add lead").performClick()
        // A two-digit number must be rejected with the country-code message before anything is
        // saved.
        compose.onNode(hasSetTextAction() and hasText("Phone number")).performTextInput("12")
        inDialog("Save").performClick()
        inDialog("Enter a phone number with its country code.").assertExists()
        compose.onNode(hasSetTextAction() and hasText("Phone number")).performTextReplacement("+44 7700 900123")
        compose.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Ravi")
        inDialog("Save").performClick()
        // The stored and shown phone has the spaces removed from what was typed.
        waitForNode(hasText("+447700900123"))
        waitForNode(hasText("Ravi"))
        click("Quoted")
        waitFor { leads.lookupByPhone("+447700900123")!!.stage == FollowUpStatus.QUOTED }
        click("Set follow-up")
        inDialog("Tomorrow 10:00").performClick()
        // Tomorrow at 10:00 in the device's time zone, in epoch milliseconds, which is the instant
        // the dialog's option is expected to store.
        val tomorrow = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        waitFor { leads.lookupByPhone("+447700900123")!!.followUpAt == tomorrow }
        waitForNode(hasText(com.lormerel.leadledger.ui.formatTime(tomorrow)))
        click("Clear")
        waitFor { leads.lookupByPhone("+447700900123")!!.followUpAt == null }
        waitForNode(hasText("No follow-up set"))
    }

    @Test
    fun ignoredLeadMovesToTheIgnoredScreenAndComesBack() {
        capture(MISSED_CALL, "+15550107777")
        skipOnboarding()
        click("+15550107777")
        click("Ignore")
        waitFor { leads.lookupByPhone("+15550107777")!!.stage == FollowUpStatus.IGNORED }
        // With its only lead ignored, the home list falls back to its empty text.
        waitForNode(hasText("No leads yet. Missed calls and new WhatsApp chats show up here."))
        openSettings("Ignored leads")
        click("Restore")
        waitFor { leads.lookupByPhone("+15550107777")!!.stage == FollowUpStatus.NEW }
        // Restoring puts the lead back to NEW without a follow-up.
        assertNull(runBlocking { leads.lookupByPhone("+15550107777")!!.followUpAt })
    }

    @Test
    fun eachAlertForALeadOpensIt() {
        capture(MISSED_CALL, "+15550108888")
        skipOnboarding()
        val id = runBlocking { leads.lookupByPhone("+15550108888")!!.id }
        // The launch intent with the lead added: the activity scenario knows its activity by that intent.
        val alert = Intent(compose.activity.intent).putExtra("extra_lead_id", id)
        // Sent twice, so an alert that arrives after one was already handled must still open the
        // lead; Back returns to the home screen each time.
        repeat(2) {
            compose.runOnUiThread { compose.activity.onNewIntent(alert) }
            waitForNode(hasText("Set follow-up"))
            compose.onNodeWithContentDescription("Back").performClick()
            waitForNode(hasContentDescription("Settings"))
        }
    }

    @Test
    fun templateIsAddedEditedAndDeleted() {
        val templates = container.database.templateDao()
        skipOnboarding()
        openSettings("Message templates")
        compose.onNodeWithContentDescription("Add template").performClick()
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Quote")
        compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("Here is your quote.")
        inDialog("Save").performClick()
        waitForNode(hasText("Here is your quote."))
        compose.onNodeWithContentDescription("Edit").performClick()
        compose.onNode(hasSetTextAction() and hasText("Here is your quote.")).performTextReplacement("Your quote is ready.")
        inDialog("Save").performClick()
        // singleOrNull makes sure the edit replaced the template rather than adding a second one.
        waitFor { templates.all().first().singleOrNull()?.body == "Your quote is ready." }
        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        waitFor { templates.all().first().isEmpty() }
    }

    @Test
    fun diagnosticsShowsTheCountsAfterTheSampleEvents() {
        skipOnboarding()
        openSettings("Diagnostics")
        waitForNode(hasText("Leads: 0"))
        click("Add sample events")
        // The sample events yield four leads, one of them contacted, and none counted under App.
        waitForNode(hasText("Leads: 4"))
        waitForNode(hasText("Contacted: 1"))
        waitForNode(hasText("App: 0"))
    }
}
