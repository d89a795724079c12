package unnamed

/** A lead's stage. */
enum class FollowUpStatus {
    NEW, CONTACTED, QUOTED, WON, LOST, IGNORED;

    /** True for the open stages, the ones that still get follow-ups. */
    fun isSuccess(): Boolean = this == NEW || this == CONTACTED || this == QUOTED
}

typealias LeadStage = FollowUpStatus

/** Where a lead came from (`leads.source`). */
enum class ChannelType { CALL, WHATSAPP, WHATSAPP_BUSINESS, MANUAL }

/** Where one captured event came from (`interactions.source`). */
enum class LeadSource { CALL, WHATSAPP, WHATSAPP_BUSINESS, MANUAL, APP }

typealias CaptureSource = LeadSource
typealias LeadChannel = LeadSource

/** The type of a captured event; CallProcessor switches on this order. */
enum class InteractionType { MISSED_CALL, ANSWERED_CALL, OUTGOING_CALL, MESSAGE_IN }

typealias CallType = InteractionType
typealias EventType = InteractionType

/** The kind of an interaction, and a lead's last type. */
enum class CallRecordSource { MISSED_CALL, ANSWERED_CALL, OUTGOING_CALL, MESSAGE_IN, MESSAGE_OUT, CREATED_MANUALLY }

typealias CallDirection = CallRecordSource

fun recordSourceFor(type: InteractionType): CallRecordSource = CallRecordSource.valueOf(type.name)

/** Why a captured event made no lead change. */
enum class SkipReason {
    DUPLICATE, NO_IDENTITY, NAME_ONLY_SENDER, INVALID_NUMBER, IGNORED_LEAD,
    SAVED_CONTACT, OUTGOING_TO_NON_LEAD, SHORT_ANSWERED_CALL,
}
