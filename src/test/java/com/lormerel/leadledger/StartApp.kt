package com.lormerel.leadledger

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Starts the app as Android does (the application, then MainActivity, with `extra_lead_id` when the
 * `leadId` property is set) and prints what the screen shows. Run: `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(AppRunner::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<LeadLedgerApp>()
        val intent = Intent(app, MainActivity::class.java)
        System.getProperty("leadId")?.let { intent.putExtra("extra_lead_id", it.toLong()) }
        ActivityScenario.launch<MainActivity>(intent).use {
            Thread.sleep(1000)
            compose.waitForIdle()
            println("The screen shows:\n" + compose.onRoot().printToString())
        }
    }
}
