package com.lormerel.leadledger.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.lormerel.leadledger.R
import kotlinx.coroutines.launch
import unnamed.AppContainer
import unnamed.AppPreferences
import unnamed.Callback
import unnamed.OnboardingState
import unnamed.OnboardingStepContent
import unnamed.ResultSink

/** What the app may read and post, checked again each time the screen resumes. */
internal class Access(private val context: Context) {
    var callLog by mutableStateOf(false)
    var notificationListener by mutableStateOf(false)
    var notifications by mutableStateOf(false)

    fun refresh() {
        callLog = granted(Manifest.permission.READ_CALL_LOG)
        notificationListener = context.packageName in NotificationManagerCompat.getEnabledListenerPackages(context)
        notifications = Build.VERSION.SDK_INT < 33 || granted(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun granted(permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

@Composable
internal fun rememberAccess(): Access {
    val context = LocalContext.current
    val access = remember { Access(context).apply { refresh() } }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { access.refresh() }
    return access
}

/** The five onboarding steps; the last one stores the business name and ends onboarding. */
@Composable
internal fun Onboarding(container: AppContainer, savedBusinessName: String) {
    var index by rememberSaveable { mutableIntStateOf(0) }
    var businessName by rememberSaveable { mutableStateOf(savedBusinessName) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val access = rememberAccess()
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { access.refresh() }
    val finish = Callback {
        scope.launch {
            val preferences = container.preferences
            preferences.setBusinessName(businessName.trim())
            preferences.store.edit { it[AppPreferences.ONBOARDING_DONE.key<Boolean>()] = true }
        }
    }
    val next = Callback { index++ }
    // Per step: title, body, whether its access is granted, the button label, the button's action.
    val (title, body) = when (index) {
        0 -> R.string.onb_welcome_title to R.string.onb_welcome_body
        1 -> R.string.onb_business_title to R.string.onb_business_body
        2 -> R.string.onb_calls_title to R.string.onb_calls_body
        3 -> R.string.onb_access_title to R.string.onb_access_body
        else -> R.string.onb_notify_title to R.string.onb_notify_body
    }
    val granted = when (index) {
        2 -> access.callLog
        3 -> access.notificationListener
        4 -> access.notifications
        else -> false
    }
    val (label, action) = when {
        index == 0 -> 0 to next
        index == 1 -> 1 to next
        index == 4 && granted -> 4 to finish
        granted -> 1 to next
        index == 2 -> 2 to Callback { permission.launch(Manifest.permission.READ_CALL_LOG) }
        index == 3 -> 3 to Callback {
            context.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        Build.VERSION.SDK_INT >= 33 -> 2 to Callback { permission.launch(Manifest.permission.POST_NOTIFICATIONS) }
        else -> 4 to finish
    }
    val step = OnboardingStepContent(
        OnboardingState(index, businessName), title, body, ResultSink { businessName = it as String },
        granted, action, index >= 2 && !granted, if (index == 4) finish else next, label, 0,
    )
    Scaffold { padding -> step.invoke(padding, currentComposer, 0) }
}
