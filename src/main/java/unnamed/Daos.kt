/*
 * Declares the DAO contracts for the four tables: leads, interactions, templates and capture log.
 * Suspend methods run one query or write and return its result; the Flow methods come from
 * createFlow in the implementations and emit again when their table changes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** The lead DAO (table `leads`); DbScope implements it. */
interface LeadConverters {
    suspend fun lookupBySender(senderName: String): LeadSnapshot?
    suspend fun lookupByName(name: String): List<LeadSnapshot>
    suspend fun lookupByPhone(phone: String): LeadSnapshot?
    suspend fun findById(id: Long): LeadSnapshot?
    suspend fun insertRecord(lead: LeadSnapshot): Long
    suspend fun update(lead: LeadSnapshot)
    /**
     * Counts match the enum by name, as the implementation stores stage and source as text.
     */
    suspend fun countByStage(stage: FollowUpStatus): Int
    suspend fun countByChannel(channel: ChannelType): Int
    suspend fun countAll(): Int
    fun observeById(id: Long): Flow<LeadSnapshot?>
    fun ignored(): Flow<List<LeadSnapshot>>
    fun followUpsDue(): Flow<List<LeadSnapshot>>
    fun active(): Flow<List<LeadSnapshot>>
    fun awaitingReply(): Flow<List<LeadSnapshot>>
}

/** The interaction DAO (table `interactions`). */
interface EventRepository {
    suspend fun existsByDedupKey(dedupKey: String): Boolean
    suspend fun insert(interaction: FollowUpRecord): Long
    suspend fun countBySource(source: LeadSource): Int
    fun forLead(leadId: Long): Flow<List<FollowUpRecord>>
}

/** The template DAO (table `templates`). */
interface TemplateDao {
    fun all(): Flow<List<Template>>
    suspend fun insert(template: Template): Long
    suspend fun update(template: Template)
    suspend fun delete(template: Template)
}

/** The capture log DAO (table `capture_log`). */
interface CallDao {
    suspend fun insert(entry: AuditLogEntry)

    /** Keeps the newest [CAPTURE_LOG_CAP] entries. */
    suspend fun prune()
    suspend fun getAll(): List<AuditLogEntry>
}

typealias AuditLogger = CallDao

/**
 * The row limit that prune keeps in capture_log.
 */
const val CAPTURE_LOG_CAP = 200
