/*
 * Keeps a lead's follow-up time in the database in step with a one-shot background job, and
 * records follow-up interactions. Lead edits run as a read-modify-write inside one transaction
 * that yields null when the lead is missing, and the job calls come after that transaction. Every
 * job uses the unique name "follow-up-" plus the lead id, so scheduling replaces and cancelling
 * removes whatever job that lead had.
 */
package unnamed

import androidx.room.withTransaction
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.lormerel.leadledger.data.db.AppDatabase
import com.lormerel.leadledger.notify.FollowUpWorker
import java.util.UUID
import java.util.concurrent.TimeUnit

class FollowUpScheduler(
    private val database: AppDatabase,
    val leadRepository: LeadConverters,
    private val preferenceStore: PreferenceStore,
    private val workContext: AppContextHolder,
) {

    /**
     * ioScope holds the lead DAO, and every lead read and write in this class goes through it.
     */
    private val ioScope = database.leadDao()

    private val stateScope = database.interactionDao()

    /**
     * Hands out the same interaction DAO instance as stateScope, typed as an EventRepository.
     */
    val interactionRepository: EventRepository get() = stateScope

    private val syncScope = database.captureLogDao()

    /**
     * Each call gets a fresh random dedupKey prefixed "app:", so records built from identical
     * arguments still differ in key.
     */
    private fun newFollowUpRecord(
        parentId: Long,
        leadLike: LeadSource,
        schedulingMode: CallDirection,
        reason: String,
        executeAt: Long,
    ): FollowUpRecord = FollowUpRecord(
        leadId = parentId,
        source = leadLike,
        kind = schedulingMode,
        text = reason,
        timestamp = executeAt,
        dedupKey = "app:${UUID.randomUUID()}",
    )

    /**
     * Runs one count query per enum entry, so each map has exactly as many keys as its enum has
     * entries.
     */
    suspend fun countStatuses(): StatusSummary {
        val byState = LeadStage.entries.associateWith { ioScope.countByStage(it) }
        val byKind = ChannelType.entries.associateWith { ioScope.countByChannel(it) }
        val bySource = LeadSource.entries.associateWith { stateScope.countBySource(it) }
        val leadCount = ioScope.countAll()
        val captureLogs = syncScope.getAll()
        return StatusSummary(byState, byKind, bySource, leadCount, captureLogs)
    }

    /**
     * The job is cancelled even when no lead has this id, because the null result of updateLead is
     * ignored here.
     */
    suspend fun cancelFollowUp(parentId: Long) {
        updateLead(parentId) { it.copy(followUpAt = null) }
        WorkManager.getInstance(workContext.context).cancelUniqueWork("follow-up-$parentId")
    }

    /**
     * Returns null without writing when the id is unknown; transform receives the stored row.
     */
    private suspend fun updateLead(parentId: Long, transform: (LeadEntity) -> LeadEntity): LeadEntity? =
        database.withTransaction {
            val lead = ioScope.findById(parentId) ?: return@withTransaction null
            val updated = transform(lead)
            ioScope.update(updated)
            updated
        }

    /**
     * Only inserts an interaction stamped with the current time, and neither changes the lead nor
     * touches any job.
     */
    suspend fun scheduleFollowUp(
        parentId: Long,
        leadLike: LeadSource,
        schedulingMode: CallDirection,
        reason: String,
    ) {
        database.withTransaction {
            stateScope.insert(
                newFollowUpRecord(parentId, leadLike, schedulingMode, reason, System.currentTimeMillis())
            )
        }
    }

    suspend fun rescheduleFollowUp(parentId: Long, executeAt: Long?) {
        // A missing lead ends the call with no job change.
        val leadRecord = updateLead(parentId) { it.copy(followUpAt = executeAt) } ?: return
        // A job is kept only for a set time on a lead whose stage counts as success; every other
        // case cancels it.
        if (executeAt != null && leadRecord.stage.isSuccess()) {
            // A time 5,000 ms ahead gives a 5,000 ms delay; a time already past gives a negative
            // difference, clamped to 0 so the job runs at once.
            val targetDelay = (executeAt - System.currentTimeMillis()).coerceAtLeast(0L)
            val request = OneTimeWorkRequestBuilder<FollowUpWorker>()
                .setInitialDelay(targetDelay, TimeUnit.MILLISECONDS)
                .setInputData(workDataOf("lead_id" to parentId))
                .build()
            WorkManager.getInstance(workContext.context)
                .enqueueUniqueWork("follow-up-$parentId", ExistingWorkPolicy.REPLACE, listOf(request))
            return
        }
        WorkManager.getInstance(workContext.context).cancelUniqueWork("follow-up-$parentId")
    }

    suspend fun updateFollowUpStatus(parentId: Long, status: LeadStage) {
        // IGNORED does not store the new stage; it only clears followUpAt and cancels the job.
        if (status == LeadStage.IGNORED) {
            cancelFollowUp(parentId)
            return
        }
        val leadRecord = database.withTransaction {
            val lead = ioScope.findById(parentId) ?: return@withTransaction null
            val updated = lead.copy(stage = status)
            ioScope.update(updated)
            updated
        }
        // A non-success stage cancels the job but leaves followUpAt as stored.
        if (leadRecord != null && !leadRecord.stage.isSuccess()) {
            WorkManager.getInstance(workContext.context).cancelUniqueWork("follow-up-$parentId")
        }
    }

    companion object {
        /** A new interaction on lead [leadId], with a key of its own. */
        fun buildInteraction(
            leadId: Long,
            kind: CallRecordSource,
            source: LeadSource,
            text: String?,
            timestamp: Long,
        ) = FollowUpRecord(
            leadId = leadId,
            kind = kind,
            source = source,
            text = text,
            timestamp = timestamp,
            dedupKey = "app:${UUID.randomUUID()}",
        )
    }
}
