/*
 * Tests onboarding and the settings screen through the running window and reads back what they
 * store. Onboarding's five steps save a trimmed business name and mark themselves done, and the
 * switches and name field write their settings. A new digest time reschedules the unique
 * daily-digest work, and deleting all data asks first, then empties the leads, templates, capture
 * log and interactions.
 */
package com.lormerel.leadledger

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.work.WorkManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.InteractionType.MESSAGE_IN
import unnamed.Template

class MainActivityTest : UiTest() {
    @Test
    fun walkingTheStepsStoresTheBusinessNameAndEndsOnTheHome() {
        click("Get started")
        waitForNode(hasText("Step 2 of 5"))
        // Surrounding spaces are typed on purpose; the stored name must come back trimmed.
        compose.onNode(hasSetTextAction()).performTextInput("  Brightwater Painting ")
        click("Continue")
        waitForNode(hasText("Step 3 of 5"))
        click("Not now")
        waitForNode(hasText("Step 4 of 5"))
        click("Not now")
        waitForNode(hasText("Step 5 of 5"))
        click("Not now")
        waitForNode(hasContentDescription("Settings"))
        assertEquals(true, settings().onboardingDone)
        assertEquals("Brightwater Painting", settings().businessName)
    }

    /**
     * Finds the switch inside the row with that text and scrolls to it first, since later rows may
     * be off screen.
     */
    private fun toggle(row: String) =
        compose.onNode(isToggleable() and hasAnyAncestor(hasText(row))).performScrollTo().performClick()

    @Test
    fun settingsSwitchesChangeTheStoredSettings() {
        skipOnboarding()
        openSettings()
        toggle("Capture calls")
        toggle("Capture WhatsApp messages")
        toggle("Missed-call alerts")
        compose.onNode(hasSetTextAction() and hasText("Business name")).performTextInput(" Brightwater ")
        click("Save")
        waitFor { settings().businessName == "Brightwater" }
        assertEquals(false, settings().missedCallAlerts)
        assertEquals(false, settings().captureCalls)
        assertEquals(false, settings().captureWhatsApp)
        // The digest switch was not touched, so it keeps true; the three switched settings are
        // expected to end false.
        assertEquals(true, settings().digestEnabled)
    }

    @Test
    fun digestTimeChangeReschedulesTheDigest() {
        testWorkManager()
        skipOnboarding()
        openSettings("Digest time")
        // Only the dialog's text fields: the first is the hour, the second the minute.
        val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        fields[0].performTextReplacement("07")
        fields[1].performTextReplacement("45")
        compose.onNode(hasText("Save") and hasAnyAncestor(isDialog())).performClick()
        waitFor { settings().digestHour == 7 }
        assertEquals(45, settings().digestMinute)
        val work = WorkManager.getInstance(app)
        waitFor { work.getWorkInfosForUniqueWork("daily-digest").get().isNotEmpty() }
        val digest = work.getWorkInfosForUniqueWork("daily-digest").get().single()
        // Adding the work's initial delay to now gives its next run; at 06:00, a delay of 1 h 45
        // min lands on 07:45.
        val next = java.time.ZonedDateTime.now().plusNanos(digest.initialDelayMillis * 1_000_000)
        assertEquals(7 to 45, next.hour to next.minute)
        waitForNode(hasText("07:45"))
    }

    @Test
    fun deleteAllAsksFirstThenEmptiesEveryTable() {
        val db = container.database
        runBlocking {
            container.eventIngestor.value.onCallEnded(event(MESSAGE_IN, text = "Quote please"))
            db.templateDao().insert(Template(title = "Hi", body = "Hello!"))
        }
        skipOnboarding()
        openSettings("Delete all data")
        compose.onNodeWithText("Delete all leads, messages, templates and the capture log? This cannot be undone.").assertExists()
        // The first node whose text is exactly Delete; the dialog's question only starts with that
        // word.
        compose.onAllNodesWithText("Delete")[0].performClick()
        waitFor { db.leadDao().countAll() == 0 }
        runBlocking {
            assertEquals(0, db.templateDao().all().first().size)
            assertEquals(0, db.captureLogDao().getAll().size)
            // Interactions are checked for lead id 1.
            assertEquals(0, db.interactionDao().forLead(1).first().size)
        }
    }
}
