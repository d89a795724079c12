/*
 * Records a phone number entered by hand. If no lead has that phone, it creates a NEW manual lead
 * and its first interaction. Otherwise it returns the existing lead's id.
 */
package unnamed

class RecordCallCoroutine(
    val repo: FollowUpScheduler,
    val phone: String,
    val now: Long,
    val name: String,
    val note: String,
) {

    suspend operator fun invoke(): RecordCallResult {
        val existing = repo.leadRepository.lookupByPhone(phone)
        if (existing == null) {
            val fresh = Lead(
                phone = phone,
                name = name.trim().ifEmpty { null },
                stage = LeadStage.NEW,
                source = ChannelType.MANUAL,
                note = note.trim(),
                origin = CallRecordSource.CREATED_MANUALLY,
                createdAt = now,
                updatedAt = now,
                lastInboundAt = now,
            )
            // The interaction is inserted after the lead because it needs the new id.
            val id = repo.leadRepository.insertRecord(fresh)
            repo.interactionRepository.insert(
                FollowUpScheduler.buildInteraction(id, CallRecordSource.CREATED_MANUALLY, CaptureSource.APP, null, now),
            )
            return RecordCallResult.Created(id)
        }

        // An ignored lead entered again by hand goes back to NEW
        if (existing.stage == LeadStage.IGNORED) {
            repo.leadRepository.update(
                existing.copy(stage = LeadStage.NEW, updatedAt = now, lastInboundAt = now),
            )
        }
        // Leads that are not ignored are left unchanged, and the given name and note are not
        // applied to them.
        return RecordCallResult.Updated(existing.id)
    }
}
