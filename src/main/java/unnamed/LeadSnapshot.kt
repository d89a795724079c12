package unnamed

/** One row of the `leads` table; the constructor follows LeadStageQuery's column order. */
data class LeadSnapshot(
    val id: Long = 0L,
    val phone: String? = null,
    val senderName: String? = null,
    val name: String? = null,
    val stage: FollowUpStatus,
    val source: ChannelType,
    val note: String = "",
    val origin: CallRecordSource? = null,
    val lastMessage: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val lastInboundAt: Long? = null,
    val lastContactedAt: Long? = null,
    val followUpAt: Long? = null,
) {
    companion object {
        /**
         * Copy for Java callers: bit n of [mask] set keeps field n (constructor order) of [lead],
         * a clear bit takes the argument for that field.
         */
        @JvmStatic
        fun copy(
            lead: LeadSnapshot, id: Long, phone: String?, stage: FollowUpStatus?, note: String?,
            origin: CallRecordSource?, lastMessage: String?, updatedAt: Long, lastInboundAt: Long?,
            lastContactedAt: Long?, followUpAt: Long?, mask: Int,
        ): LeadSnapshot {
            fun keeps(field: Int) = mask and (1 shl field) != 0
            return lead.copy(
                id = if (keeps(0)) lead.id else id,
                phone = if (keeps(1)) lead.phone else phone,
                stage = if (keeps(4)) lead.stage else stage!!,
                note = if (keeps(6)) lead.note else note.orEmpty(),
                origin = if (keeps(7)) lead.origin else origin,
                lastMessage = if (keeps(8)) lead.lastMessage else lastMessage,
                updatedAt = if (keeps(10)) lead.updatedAt else updatedAt,
                lastInboundAt = if (keeps(11)) lead.lastInboundAt else lastInboundAt,
                lastContactedAt = if (keeps(12)) lead.lastContactedAt else lastContactedAt,
                followUpAt = if (keeps(13)) lead.followUpAt else followUpAt,
            )
        }
    }
}

typealias Lead = LeadSnapshot
typealias LeadEntity = LeadSnapshot

/** One row of `interactions`: an event on a lead. */
data class FollowUpRecord(
    val id: Long = 0L,
    val leadId: Long,
    val kind: CallRecordSource,
    val source: LeadSource,
    val text: String?,
    val durationSeconds: Int? = null,
    val timestamp: Long,
    val dedupKey: String,
)

typealias Interaction = FollowUpRecord

/** A message template (`templates`). */
data class Template(val id: Long = 0L, val title: String, val body: String)

/** One line of the capture log (`capture_log`). */
data class AuditLogEntry(
    val id: Long,
    val timestamp: Long,
    val source: String,
    val outcome: String,
    val detail: String,
)

/** One captured event, as the call log and the notification listener hand it in. */
data class CallInput(
    val source: LeadSource,
    val eventType: InteractionType,
    val number: String?,
    val displayName: String?,
    val isSavedContact: Boolean,
    val text: String?,
    val durationSeconds: Int?,
    val timestamp: Long,
    val dedupKey: String,
)

typealias CapturedEvent = CallInput

data class LeadIdentity(val phone: String?, val senderName: String?)

sealed class ProcessOutcome {
    data class CreatedOutcome(val id: Long) : ProcessOutcome()
    data class UpdatedOutcome(val id: Long) : ProcessOutcome()
    data class SkipOutcome(val outcome: SkipReason) : ProcessOutcome()
}

data class ProcessResult(val outcome: ProcessOutcome, val lead: LeadSnapshot?)

sealed class RecordCallResult {
    abstract val id: Long

    data class Created(override val id: Long) : RecordCallResult()
    data class Updated(override val id: Long) : RecordCallResult()
}

/** Counts for the diagnostics screen. */
data class StatusSummary(
    val byState: Map<FollowUpStatus, Int>,
    val byKind: Map<ChannelType, Int>,
    val bySource: Map<LeadSource, Int>,
    val leadCount: Int,
    val captureLogs: List<AuditLogEntry>,
)
