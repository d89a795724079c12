package com.lormerel.leadledger.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lormerel.leadledger.R
import com.lormerel.leadledger.notify.label
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContainer
import unnamed.CallRecordSource
import unnamed.FollowUpStatus
import unnamed.LeadSnapshot
import unnamed.LeadSource
import unnamed.SwitchLambda
import unnamed.show
import unnamed.switchLabel
import java.text.DateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

internal fun Enum<*>.title() = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

internal fun formatTime(millis: Long): String =
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(millis))

/** 10:00 on the day [days] after today. */
private fun morningIn(days: Long): Long {
    val zone = ZoneId.systemDefault()
    return LocalDate.now(zone).plusDays(days).atTime(10, 0).atZone(zone).toInstant().toEpochMilli()
}

/** One lead: its stage, follow-up, contact actions and history. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LeadScreen(container: AppContainer, id: Long, onBack: () -> Unit) {
    val repository = container.repository
    val leads = container.database.leadDao()
    val lead by remember(id) { leads.observeById(id) }.collectAsState(null)
    val history by remember(id) { container.database.interactionDao().forLead(id) }.collectAsState(emptyList())
    var choosingFollowUp by remember { mutableStateOf(false) }
    var choosingTemplate by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val current = lead
    ScreenScaffold(title = { Text(current?.label().orEmpty()) }, onBack = onBack) { padding ->
        if (current == null) return@ScreenScaffold
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            item {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    current.phone?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
                    if (current.note.isNotEmpty()) Text(current.note)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FollowUpStatus.entries.filter { it != FollowUpStatus.IGNORED }.forEach { stage ->
                            FilterChip(
                                selected = current.stage == stage,
                                onClick = { scope.launch { repository.updateFollowUpStatus(id, stage) } },
                                label = { Text(stage.title()) },
                            )
                        }
                    }
                    Text(stringResource(R.string.lead_follow_up), style = MaterialTheme.typography.titleSmall)
                    Text(current.followUpAt?.let(::formatTime) ?: stringResource(R.string.lead_follow_up_none))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = { choosingFollowUp = true }) { Text(stringResource(R.string.lead_follow_up_set)) }
                        if (current.followUpAt != null) {
                            TextButton(onClick = { scope.launch { repository.rescheduleFollowUp(id, null) } }) {
                                Text(stringResource(R.string.lead_follow_up_clear))
                            }
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(enabled = current.phone != null, onClick = {
                            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${current.phone}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }) { Text(stringResource(R.string.lead_call)) }
                        Button(enabled = current.phone != null, onClick = { choosingTemplate = true }) {
                            Text(stringResource(R.string.lead_whatsapp))
                        }
                        OutlinedButton(onClick = {
                            scope.launch {
                                leads.update(SwitchLambda(23).invoke(current, System.currentTimeMillis()) as LeadSnapshot)
                                repository.cancelFollowUp(id)
                                withContext(Dispatchers.Main) { onBack() }
                            }
                        }) { Text(stringResource(R.string.lead_ignore)) }
                    }
                    Text(stringResource(R.string.lead_history), style = MaterialTheme.typography.titleSmall)
                }
            }
            itemsIndexed(history, key = { index, record -> SwitchLambda(22).invoke(index, record)!! }) { _, record ->
                ListItem(
                    overlineContent = { Text(formatTime(record.timestamp)) },
                    headlineContent = { Text(record.kind.title()) },
                    supportingContent = record.text?.let { { Text(it) } },
                )
            }
        }
    }
    if (choosingFollowUp) {
        AlertDialog(
            onDismissRequest = { choosingFollowUp = false },
            title = { Text(stringResource(R.string.lead_follow_up_set)) },
            text = {
                Column {
                    listOf(R.string.follow_up_tomorrow to 1L, R.string.follow_up_three_days to 3L, R.string.follow_up_week to 7L)
                        .forEach { (text, days) ->
                            TextButton(onClick = {
                                choosingFollowUp = false
                                scope.launch { repository.rescheduleFollowUp(id, morningIn(days)) }
                            }) { Text(stringResource(text)) }
                        }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { choosingFollowUp = false }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
    if (choosingTemplate && current != null) {
        val templates by remember { container.database.templateDao().all() }.collectAsState(emptyList())
        val send: (String) -> Unit = { text ->
            choosingTemplate = false
            val number = current.phone.orEmpty().filter { it.isDigit() }
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$number?text=${Uri.encode(text)}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
            scope.launch { repository.scheduleFollowUp(id, LeadSource.APP, CallRecordSource.MESSAGE_OUT, text) }
        }
        AlertDialog(
            onDismissRequest = { choosingTemplate = false },
            title = { switchLabel(9).show() },
            text = {
                Column {
                    TextButton(onClick = { send("") }) { switchLabel(8).show() }
                    templates.forEach { template -> TextButton(onClick = { send(template.body) }) { Text(template.title) } }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { choosingTemplate = false }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
}
