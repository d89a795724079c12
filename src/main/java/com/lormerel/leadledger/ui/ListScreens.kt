package com.lormerel.leadledger.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import com.lormerel.leadledger.R
import com.lormerel.leadledger.notify.label
import kotlinx.coroutines.launch
import unnamed.AppContainer
import unnamed.LeadSnapshot
import unnamed.StatusSummary
import unnamed.SwitchLambda
import unnamed.Template
import unnamed.WindowInsetsProvider
import unnamed.show
import unnamed.switchLabel

/** The message templates: add, edit and delete. */
@Composable
internal fun TemplatesScreen(container: AppContainer, onBack: () -> Unit) {
    val dao = container.database.templateDao()
    val templates by remember { dao.all() }.collectAsState(emptyList())
    var editing by remember { mutableStateOf<Template?>(null) }
    val scope = rememberCoroutineScope()
    ScreenScaffold(
        title = { switchLabel(7).show() },
        onBack = onBack,
        floatingActionButton = { FloatingActionButton(onClick = { editing = Template(title = "", body = "") }) { switchLabel(11).show() } },
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            items(templates, key = { it.id }) { template ->
                ListItem(
                    headlineContent = { Text(template.title) },
                    supportingContent = { Text(template.body, maxLines = 2) },
                    trailingContent = {
                        Row {
                            IconButton(onClick = { editing = template }) { switchLabel(12).show() }
                            IconButton(onClick = { scope.launch { dao.delete(template) } }) { switchLabel(13).show() }
                        }
                    },
                )
            }
        }
    }
    editing?.let { template ->
        var title by remember(template) { mutableStateOf(template.title) }
        var body by remember(template) { mutableStateOf(template.body) }
        AlertDialog(
            onDismissRequest = { editing = null },
            text = {
                Column {
                    OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = { switchLabel(14).show() }, singleLine = true)
                    OutlinedTextField(body, { body = it }, Modifier.fillMaxWidth(), label = { switchLabel(15).show() }, minLines = 3)
                }
            },
            confirmButton = {
                TextButton(enabled = title.isNotBlank() && body.isNotBlank(), onClick = {
                    editing = null
                    val saved = template.copy(title = title.trim(), body = body.trim())
                    scope.launch { if (saved.id == 0L) dao.insert(saved) else dao.update(saved) }
                }) { Text(stringResource(R.string.action_save)) }
            },
            dismissButton = { TextButton(onClick = { editing = null }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
}

/** The ignored leads, each of which can be restored. */
@Composable
internal fun IgnoredScreen(container: AppContainer, onBack: () -> Unit) {
    val leads = container.database.leadDao()
    val ignored by remember { leads.ignored() }.collectAsState(emptyList())
    val scope = rememberCoroutineScope()
    ScreenScaffold(title = { switchLabel(0).show() }, onBack = onBack) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            items(ignored, key = { it.id }) { lead ->
                ListItem(
                    headlineContent = { Text(lead.label()) },
                    supportingContent = lead.lastMessage?.let { { Text(it, maxLines = 2) } },
                    trailingContent = {
                        TextButton(onClick = {
                            scope.launch { leads.update(SwitchLambda(24).invoke(lead, System.currentTimeMillis()) as LeadSnapshot) }
                        }) { Text(stringResource(R.string.action_restore)) }
                    },
                )
            }
        }
    }
}

/** Counts by stage, channel and source, the capture log, and the sample events. */
@Composable
internal fun DiagnosticsScreen(container: AppContainer, onBack: () -> Unit) {
    var summary by remember { mutableStateOf<StatusSummary?>(null) }
    var version by remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(version) { summary = container.repository.countStatuses() }
    ScreenScaffold(title = { switchLabel(1).show() }, onBack = onBack) { padding ->
        val current = summary ?: return@ScreenScaffold
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            item {
                Column(Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.diag_leads, current.leadCount), style = MaterialTheme.typography.titleMedium)
                    Counts(R.string.diag_by_stage, current.byState)
                    Counts(R.string.diag_by_channel, current.byKind)
                    Counts(R.string.diag_by_source, current.bySource)
                    Button(onClick = {
                        scope.launch {
                            WindowInsetsProvider.INSTANCE_KIND_2.seedDebugEvents(container)
                            version++
                        }
                    }) { Text(stringResource(R.string.diag_seed)) }
                    Text(stringResource(R.string.diag_capture_log), style = MaterialTheme.typography.titleSmall)
                }
            }
            items(current.captureLogs, key = { it.id }) { entry ->
                ListItem(
                    overlineContent = { Text("${formatTime(entry.timestamp)} · ${entry.source}") },
                    headlineContent = { Text(entry.outcome) },
                    supportingContent = { Text(entry.detail) },
                )
            }
        }
    }
}

@Composable
private fun Counts(title: Int, counts: Map<out Enum<*>, Int>) {
    Text(stringResource(title), Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleSmall)
    counts.forEach { (key, count) -> Text("${key.title()}: $count") }
}
