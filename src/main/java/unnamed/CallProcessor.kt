/*
 * Turns one call or message event into a lead change. processCall identifies the sender by
 * normalized phone number or by display name and looks up the matching lead. It then builds a plan
 * to skip, to create a lead with its first interaction, or to update the lead and append an
 * interaction, and applies that plan at the end. onCallEnded runs processCall under a mutex inside
 * a Room transaction, then writes an audit entry and may pass a recent missed call to the message
 * store. The duplicate check relies on that wrapping, because the check and the insert of the
 * dedup key are separate calls.
 */
package unnamed

import androidx.room.withTransaction
import com.lormerel.leadledger.data.db.AppDatabase
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.time.Instant
import java.time.ZoneId

class CallProcessor(
    val db: AppDatabase,
    val settings: SettingsStore,
    val dedup: MessageStore,
    val auditLog: AuditLogger,
) {

    /**
     * Serializes onCallEnded on this instance, so two events with the same dedup key cannot both
     * pass the existence check before either inserts.
     */
    val mutex = Mutex()

    val leads = db.leadDao()
    val interactions = db.interactionDao()
    val capture = db.captureLogDao()

    suspend fun processCall(input: CallInput): ProcessResult {
        // Any interaction already stored with this key ends processing before any lookup or write.
        if (interactions.existsByDedupKey(input.dedupKey)) {
            return resultOf(SkipReason.DUPLICATE)
        }

        val number = input.number
        val name = input.displayName?.trim().orEmpty()

        val identity: LeadIdentity
        val existing: Lead?
        if (number == null) {
            if (name.isEmpty()) {
                return resultOf(SkipReason.NO_IDENTITY)
            }
            // A sender match wins. Otherwise the name lookup counts only when exactly one lead has
            // that name, so zero matches or two or more both give null.
            val bySender = leads.lookupBySender(name)
            val match = if (bySender != null) bySender else {
                val matches = leads.lookupByName(name)
                if (matches.size == 1) matches[0] else null
            }
            // Without a matching lead, only handles starting with @ or ~ are kept
            if (match == null && !name.startsWith("@") && !name.startsWith("~")) {
                return resultOf(SkipReason.NAME_ONLY_SENDER)
            }
            existing = match
            // The trimmed name becomes the identity even when a lead matched, but only the create
            // branch reads the identity.
            identity = LeadIdentity(null, name)
        } else {
            // A number that settings cannot normalize is skipped, and the normalized form is used
            // both for lookup and for any new lead.
            val normalized = settings.normalize(number) ?: return resultOf(SkipReason.INVALID_NUMBER)
            identity = LeadIdentity(normalized, null)
            existing = leads.lookupByPhone(normalized)
        }

        // The next-day follow-up time depends on the device's current zone.
        val zone = ZoneId.systemDefault()
        val plan: LeadWritePlan = when {
            // Ignored leads are checked first, so they get no update and no interaction for any
            // event type.
            existing != null && existing.stage == LeadStage.IGNORED -> SkipLeadPlan(SkipReason.IGNORED_LEAD)
            else -> {
                val origin = recordSourceFor(input.eventType)
                val ts = input.timestamp
                if (existing == null) {
                    val answered = input.eventType == CallType.ANSWERED_CALL
                    when {
                        input.isSavedContact -> SkipLeadPlan(SkipReason.SAVED_CONTACT)
                        input.eventType == CallType.OUTGOING_CALL -> SkipLeadPlan(SkipReason.OUTGOING_TO_NON_LEAD)
                        // A missing duration counts as 0. A 19-second answered call is skipped,
                        // while a 20-second one creates a lead.
                        answered && (input.durationSeconds ?: 0) < 20 -> SkipLeadPlan(SkipReason.SHORT_ANSWERED_CALL)
                        else -> {
                            // Capture sources by declaration order; 3 and 4 are both manual
                            val leadSource = when (input.source.ordinal) {
                                0 -> ChannelType.CALL
                                1 -> ChannelType.WHATSAPP
                                2 -> ChannelType.WHATSAPP_BUSINESS
                                3, 4 -> ChannelType.MANUAL
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // Answered calls get a follow-up at 10:00 on the next day
                            val followUpAt = if (answered) {
                                // For example, a call at 18:30 local time gives 10:00 local time
                                // on the following day, stored as epoch milliseconds.
                                Instant.ofEpochMilli(ts).atZone(zone).toLocalDate().plusDays(1)
                                    .atTime(10, 0).atZone(zone).toInstant().toEpochMilli()
                            } else null

                            CreateLeadPlan(
                                Lead(
                                    phone = identity.phone,
                                    senderName = identity.senderName,
                                    stage = if (answered) LeadStage.CONTACTED else LeadStage.NEW,
                                    source = leadSource,
                                    origin = origin,
                                    lastMessage = input.text,
                                    createdAt = ts,
                                    updatedAt = ts,
                                    lastInboundAt = ts,
                                    lastContactedAt = if (answered) ts else null,
                                    followUpAt = followUpAt,
                                ),
                                Interaction(
                                    leadId = 0L,
                                    kind = recordSourceFor(input.eventType),
                                    source = input.source,
                                    text = input.text,
                                    durationSeconds = input.durationSeconds,
                                    timestamp = input.timestamp,
                                    dedupKey = input.dedupKey,
                                ),
                            )
                        }
                    }
                } else {
                    val stage = existing.stage
                    // maxOf stops an older event from moving timestamps backwards. With a stored
                    // 5000 and ts 3000 the value stays 5000, and a null stored value yields ts.
                    val lastInboundAt = maxOf(existing.lastInboundAt ?: 0L, ts)
                    val lastContactedAt = maxOf(existing.lastContactedAt ?: 0L, ts)
                    // Only NEW moves to CONTACTED, and every other stage is kept.
                    val contactedStage = if (stage != LeadStage.NEW) stage else LeadStage.CONTACTED
                    // Event types by declaration order; 0 and 3 share the inbound handling
                    val withEvent = when (input.eventType.ordinal) {
                        1 -> existing.copy(
                            stage = contactedStage,
                            lastInboundAt = lastInboundAt,
                            lastContactedAt = lastContactedAt,
                        )
                        2 -> existing.copy(stage = contactedStage, lastContactedAt = lastContactedAt)
                        // Inbound events reopen WON or LOST leads as NEW and leave other stages
                        // unchanged.
                        0, 3 -> existing.copy(
                            stage = if (stage != LeadStage.WON && stage != LeadStage.LOST) stage else LeadStage.NEW,
                            lastInboundAt = lastInboundAt,
                        )
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // origin and lastMessage always take this event's values, whatever its
                    // timestamp order.
                    val updated = withEvent.copy(
                        origin = origin,
                        lastMessage = input.text,
                        updatedAt = maxOf(existing.updatedAt, ts),
                    )
                    UpdateLeadPlan(
                        updated,
                        Interaction(
                            leadId = existing.id,
                            kind = recordSourceFor(input.eventType),
                            source = input.source,
                            text = input.text,
                            durationSeconds = input.durationSeconds,
                            timestamp = input.timestamp,
                            dedupKey = input.dedupKey,
                        ),
                    )
                }
            }
        }

        return when (plan) {
            is SkipLeadPlan -> resultOf(plan.outcome)
            is CreateLeadPlan -> {
                // The lead is inserted first because the interaction needs the id returned by
                // insertRecord.
                val id = leads.insertRecord(plan.lead)
                interactions.insert(plan.interaction.copy(leadId = id))
                // The returned lead carries the new id, which onCallEnded passes on for
                // missed-call handling.
                ProcessResult(ProcessOutcome.CreatedOutcome(id), plan.lead.copy(id = id))
            }

            is UpdateLeadPlan -> {
                leads.update(plan.lead)
                interactions.insert(plan.interaction)
                ProcessResult(ProcessOutcome.UpdatedOutcome(plan.lead.id), plan.lead)
            }
        }
    }

    /**
     * Processes an event under the lock in a transaction, logs the outcome unless it is a duplicate,
     * and notifies about missed calls from the last ten minutes that matched or created a lead.
     */
    suspend fun onCallEnded(input: CallInput): ProcessOutcome {
        val result = mutex.withLock {
            db.withTransaction { processCall(input) }
        }

        val outcome = result.outcome
        // Only DUPLICATE skips are kept out of the audit log. Every other skip reason is logged.
        val duplicate = outcome is ProcessOutcome.SkipOutcome && outcome.outcome == SkipReason.DUPLICATE
        if (!duplicate) {
            writeAuditLog(input, outcome)
        }

        val lead = result.lead
        // A timestamp in the future gives a negative difference and counts as within the window.
        val withinWindow = (System.currentTimeMillis() - input.timestamp) <= 600_000L
        if (lead != null && input.eventType == CallType.MISSED_CALL && withinWindow) {
            // Skips return a null lead, so only created or updated leads reach the message store.
            dedup.onMissedCall(lead)
        }

        return outcome
    }

    /**
     * Stores a masked hint instead of the full number or name. For a number, only the digits are
     * kept: "+1 555 123 4567" gives "…4567", and four or fewer digits give just "…".
     */
    suspend fun writeAuditLog(input: CallInput, outcome: ProcessOutcome) {
        val number = input.number
        val hint = when {
            number != null -> {
                val tail = number.filter { it.isDigit() }
                if (tail.length > 4) "…${tail.substring(tail.length - 4)}" else "…"
            }

            input.displayName.isNullOrBlank() -> "(none)"
            else -> "${input.displayName.trim().take(1)}… (${input.displayName.trim().length} chars)"
        }
        val outcomeLabel = when (outcome) {
            is ProcessOutcome.CreatedOutcome -> "CREATED"
            is ProcessOutcome.UpdatedOutcome -> "UPDATED"
            is ProcessOutcome.SkipOutcome -> "SKIP_${outcome.outcome.name}"
        }

        val now = System.currentTimeMillis()
        capture.insert(
            AuditLogEntry(
                0L,
                now,
                input.source.name,
                outcomeLabel,
                "${input.eventType.name} $hint",
            ),
        )
        // prune runs after every insert.
        capture.prune()
    }

    /**
     * Builds a skip result with no lead attached.
     */
    fun resultOf(outcome: SkipReason) =
        ProcessResult(ProcessOutcome.SkipOutcome(outcome), null)

    /**
     * Every processCall path produces exactly one of these plans, and the final when applies it.
     */
    private sealed interface LeadWritePlan
    private data class CreateLeadPlan(val lead: Lead, val interaction: Interaction) : LeadWritePlan
    private data class UpdateLeadPlan(val lead: Lead, val interaction: Interaction) : LeadWritePlan
    private data class SkipLeadPlan(val outcome: SkipReason) : LeadWritePlan
}
