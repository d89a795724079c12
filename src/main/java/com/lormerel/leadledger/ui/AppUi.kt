package com.lormerel.leadledger.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lormerel.leadledger.LeadLedgerApp
import com.lormerel.leadledger.MainActivity
import com.lormerel.leadledger.R
import com.lormerel.leadledger.notify.label
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContainer
import unnamed.AppTheme
import unnamed.LeadSnapshot
import unnamed.RecordCallCoroutine
import unnamed.show
import unnamed.switchLabel

/** The app in the main window: onboarding until it is done, then the leads and settings screens. */
@Composable
fun AppRoot(activity: MainActivity) {
    val container = (activity.application as LeadLedgerApp).getContainer()
    val settings by container.preferences.settings.collectAsState(initial = null)
    AppTheme {
        Surface(Modifier.fillMaxSize()) {
            val current = settings ?: return@Surface
            if (!current.onboardingDone) {
                Onboarding(container, current.businessName)
            } else {
                @Suppress("UNCHECKED_CAST")
                Screens(container, activity.selectedLeadId as MutableStateFlow<Long?>)
            }
        }
    }
}

@Composable
private fun Screens(container: AppContainer, selectedLeadId: MutableStateFlow<Long?>) {
    val navController = rememberNavController()
    val selected by selectedLeadId.collectAsState()
    LaunchedEffect(selected) {
        // Cleared once the lead is open, so a later intent for the same lead opens it again.
        selected?.let { navController.navigate("lead/$it"); selectedLeadId.value = null }
    }
    NavHost(navController, startDestination = "home") {
        composable("home") { HomeScreen(container, navController) }
        composable("lead/{id}") { entry ->
            LeadScreen(container, entry.arguments!!.getString("id")!!.toLong()) { navController.popBackStack() }
        }
        composable("settings") { SettingsScreen(container, navController) }
        composable("templates") { TemplatesScreen(container) { navController.popBackStack() } }
        composable("ignored") { IgnoredScreen(container) { navController.popBackStack() } }
        composable("diagnostics") { DiagnosticsScreen(container) { navController.popBackStack() } }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ScreenScaffold(
    title: @Composable () -> Unit,
    onBack: (() -> Unit)?,
    actions: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable (androidx.compose.foundation.layout.PaddingValues) -> Unit,
) = Scaffold(
    topBar = {
        TopAppBar(
            title = title,
            navigationIcon = { if (onBack != null) IconButton(onClick = onBack) { switchLabel(4).show() } },
            actions = { actions() },
        )
    },
    floatingActionButton = floatingActionButton,
    content = content,
)

@Composable
private fun HomeScreen(container: AppContainer, navController: NavHostController) {
    val leads = container.database.leadDao()
    val awaiting by remember { leads.awaitingReply() }.collectAsState(emptyList())
    val followUps by remember { leads.followUpsDue() }.collectAsState(emptyList())
    val active by remember { leads.active() }.collectAsState(emptyList())
    var adding by remember { mutableStateOf(false) }
    ScreenScaffold(
        title = { Text(stringResource(R.string.app_name)) },
        onBack = null,
        actions = {
            IconButton(onClick = { navController.navigate("settings") }) {
                Icon(Icons.Filled.Settings, stringResource(R.string.settings_title))
            }
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { adding = true }) {
                Icon(unnamed.IconCache.getAdd(), stringResource(R.string.lead_add))
            }
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            val open: (LeadSnapshot) -> Unit = { navController.navigate("lead/${it.id}") }
            section(R.string.home_awaiting, awaiting, open)
            section(R.string.home_follow_ups, followUps, open)
            section(R.string.home_active, active, open)
            if (active.isEmpty()) item { Text(stringResource(R.string.home_empty), Modifier.padding(16.dp)) }
        }
    }
    if (adding) AddLeadDialog(container, onDismiss = { adding = false }) { id ->
        adding = false
        navController.navigate("lead/$id")
    }
}

private fun LazyListScope.section(title: Int, leads: List<LeadSnapshot>, open: (LeadSnapshot) -> Unit) {
    if (leads.isEmpty()) return
    item(key = "header-$title") {
        Text(
            stringResource(title),
            Modifier.padding(start = 16.dp, top = 16.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleSmall,
        )
    }
    items(leads, key = { "$title-${it.id}" }) { lead ->
        ListItem(
            headlineContent = { Text(lead.label()) },
            supportingContent = lead.lastMessage?.let { { Text(it, maxLines = 2) } },
            modifier = Modifier.clickable { open(lead) },
        )
    }
}

/** Adds a lead by hand: its phone, name and note; [onAdded] gets the lead's id. */
@Composable
private fun AddLeadDialog(container: AppContainer, onDismiss: () -> Unit, onAdded: (Long) -> Unit) {
    var phone by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    var invalid by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.lead_add)) },
        text = {
            Column {
                OutlinedTextField(
                    phone, { phone = it; invalid = false }, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.lead_phone)) }, singleLine = true, isError = invalid,
                    supportingText = if (invalid) ({ Text(stringResource(R.string.lead_phone_invalid)) }) else null,
                )
                OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.lead_name)) }, singleLine = true)
                OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.lead_note)) })
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val normalized = container.preferences.settings.normalize(phone)
                if (normalized == null) {
                    invalid = true
                } else {
                    scope.launch {
                        val id = RecordCallCoroutine(container.repository, normalized, System.currentTimeMillis(), name, note)().id
                        withContext(Dispatchers.Main) { onAdded(id) }
                    }
                }
            }) { Text(stringResource(R.string.action_save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) } },
    )
}
