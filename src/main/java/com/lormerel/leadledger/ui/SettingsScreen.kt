/*
 * Renders the settings screen once stored preferences arrive, and wires each SettingsContent row
 * to a preference write, a permission request, a system settings screen or a navigation route.
 * Toggle rows write booleans through store, which reschedules the daily digest when the digest
 * switch changes. The time dialog writes hour and minute together and then reschedules too. Two
 * flags, deleting and pickingTime, decide which dialog shows below the scaffold, and each dialog
 * clears its flag before its work starts.
 */
package com.lormerel.leadledger.ui

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.core.edit
import androidx.navigation.NavHostController
import com.lormerel.leadledger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContainer
import unnamed.AppPreferences
import unnamed.Callback
import unnamed.MutableValue
import unnamed.PreferenceKey
import unnamed.ResultSink
import unnamed.SettingsContent
import unnamed.SettingsUiState
import unnamed.WindowInsetsProvider
import unnamed.show
import unnamed.switchLabel

/** Settings: every row of SettingsContent, the digest time picker and the delete-all confirmation. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsScreen(container: AppContainer, navController: NavHostController) {
    val preferences = container.preferences
    // Starts at null, so the function returns until the first settings value arrives. Nothing
    // below, including the remembered state, is created before then.
    val settings by preferences.settings.collectAsState(initial = null)
    val prefs = settings ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val access = rememberAccess()
    // One launcher serves both the call-log and the notification permission requests; whatever the
    // user answers, access.refresh() is called afterwards.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { access.refresh() }
    // Seeded once from the stored business name. remember has no key, so later changes to
    // prefs.businessName do not reset an edit in progress.
    val draft = remember { MutableValue(prefs.businessName) }
    val deleting = remember { MutableValue(false) }
    var pickingTime by remember { mutableStateOf(false) }

    /** Stores [value] under [key]; digest changes reschedule the digest. */
    fun store(key: PreferenceKey, value: Any) = scope.launch {
        preferences.store.edit { it[key.key<Any>()] = value }
        if (key == AppPreferences.DIGEST_ENABLED) {
            WindowInsetsProvider.scheduleDailyDigest(context, preferences.settings.first(), System.currentTimeMillis(), true)
        }
    }
    // The sink casts its argument to Boolean, so any other value throws ClassCastException inside
    // the callback.
    fun setter(key: PreferenceKey) = ResultSink { store(key, it as Boolean) }
    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not an activity.
    fun open(action: String) = Callback { context.startActivity(Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }

    // Arguments are positional and must stay in the order SettingsContent declares. The
    // notification request does nothing below API 33, where POST_NOTIFICATIONS is not a runtime
    // permission. versionName falls back to an empty string when it is null.
    val content = SettingsContent(
        SettingsUiState(prefs),
        setter(AppPreferences.CAPTURE_CALLS),
        access.callLog,
        Callback { permission.launch(Manifest.permission.READ_CALL_LOG) },
        setter(AppPreferences.CAPTURE_WHATSAPP),
        access.notificationListener,
        open(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS),
        access.notifications,
        Callback { if (Build.VERSION.SDK_INT >= 33) permission.launch(Manifest.permission.POST_NOTIFICATIONS) },
        setter(AppPreferences.MISSED_CALL_ALERTS),
        setter(AppPreferences.DIGEST_ENABLED),
        Callback { pickingTime = true },
        Callback { navController.navigate("templates") },
        Callback { navController.navigate("ignored") },
        Callback { navController.navigate("diagnostics") },
        deleting,
        draft.value,
        draft,
        ResultSink { name -> scope.launch { preferences.setBusinessName(name as String) } },
        open(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
    )
    // Runs the content's composable body directly, with the current composer and changed flags of
    // 0.
    ScreenScaffold(title = { Text(stringResource(R.string.settings_title)) }, onBack = { navController.popBackStack() }) { padding ->
        content.invoke(padding, currentComposer, 0)
    }
    // The flag is cleared before clearAllTables is launched, so the dialog closes at once. The
    // clearing runs on Dispatchers.IO because Room rejects it on the main thread, and it leaves
    // preferences untouched.
    if (deleting.value) {
        AlertDialog(
            onDismissRequest = { deleting.value = false },
            title = { switchLabel(2).show() },
            text = { switchLabel(3).show() },
            confirmButton = {
                TextButton(onClick = {
                    deleting.value = false
                    scope.launch { withContext(Dispatchers.IO) { container.database.clearAllTables() } }
                }) { Text(stringResource(R.string.action_delete)) }
            },
            dismissButton = { TextButton(onClick = { deleting.value = false }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
    if (pickingTime) {
        // Created only while the dialog shows, so each opening starts from the stored hour and
        // minute rather than from an earlier unsaved pick.
        val time = rememberTimePickerState(prefs.digestHour, prefs.digestMinute, is24Hour = true)
        AlertDialog(
            onDismissRequest = { pickingTime = false },
            title = { switchLabel(6).show() },
            text = { TimeInput(time) },
            confirmButton = {
                TextButton(onClick = {
                    pickingTime = false
                    scope.launch {
                        // Both fields go in one edit so they are saved together. The digest is
                        // rescheduled only after that edit completes, from a fresh settings read.
                        preferences.store.edit {
                            it[AppPreferences.DIGEST_MINUTE.key<Int>()] = time.minute
                            it[AppPreferences.DIGEST_HOUR.key<Int>()] = time.hour
                        }
                        WindowInsetsProvider.scheduleDailyDigest(context, preferences.settings.first(), System.currentTimeMillis(), true)
                    }
                }) { Text(stringResource(R.string.action_save)) }
            },
            dismissButton = { TextButton(onClick = { pickingTime = false }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
}
