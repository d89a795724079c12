package com.lormerel.leadledger

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import unnamed.AppPreferences
import unnamed.SettingsPrefs

/** Tests of the main window, started as Android starts it. */
abstract class UiTest : AppTest() {
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    fun waitFor(condition: suspend () -> Boolean) = compose.waitUntil(20_000) { runBlocking { condition() } }

    /** Waits for the screen to show [matcher]: what the database holds reaches the screen asynchronously. */
    fun waitForNode(matcher: SemanticsMatcher) =
        compose.waitUntil(20_000) { compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    fun settings(): SettingsPrefs = runBlocking { container.preferences.settings.first() }

    /** Ends onboarding, as its last step does, and waits for the home screen. */
    fun skipOnboarding() {
        runBlocking { container.preferences.store.edit { it[AppPreferences.ONBOARDING_DONE.key<Boolean>()] = true } }
        waitForNode(hasContentDescription("Settings"))
    }

    fun click(text: String) {
        waitForNode(hasText(text))
        compose.onAllNodesWithText(text)[0].performScrollTo().performClick()
    }

    fun openSettings(row: String? = null) {
        compose.onNodeWithContentDescription("Settings").performClick()
        if (row != null) click(row)
    }
}
