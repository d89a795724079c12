/*
 * Implements the lead DAO on Room's connection API. Text lookups share queryLeads, id lookups
 * share readLeadById, and both map rows through readLeads; the counts share count. Insert and
 * update both bind through bindLead, so the column order is defined once, and the update only adds
 * the id for its WHERE clause. Observed queries use createFlow over the leads table; the four list
 * flows pass their query work to LeadStageQuery with a kind byte from 0 to 3.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** The lead DAO's implementation, written the way Room 2.7 generates one. */
class DbScope(private val db: RoomDatabase) : LeadConverters {

    /**
     * nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns the id that insertRecord
     * returns; bindLead fills positions 1 to 14 in this column order.
     */
    private val insertAdapter = object : EntityInsertAdapter<LeadSnapshot>() {
        override fun createQuery() =
            "INSERT OR ABORT INTO `leads` (`id`,`phoneE164`,`waLabel`,`displayName`,`stage`,`source`,`note`," +
                "`lastType`,`lastText`,`createdAt`,`updatedAt`,`lastInboundAt`,`lastOutboundAt`,`followUpAt`) " +
                "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: LeadSnapshot) = bindLead(statement, entity)
    }

    /**
     * Positions 1 to 14 come from bindLead, and position 15 repeats the id for WHERE, so the id
     * never changes; an id with no row updates nothing.
     */
    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<LeadSnapshot>() {
        override fun createQuery() =
            "UPDATE OR ABORT `leads` SET `id` = ?,`phoneE164` = ?,`waLabel` = ?,`displayName` = ?,`stage` = ?," +
                "`source` = ?,`note` = ?,`lastType` = ?,`lastText` = ?,`createdAt` = ?,`updatedAt` = ?," +
                "`lastInboundAt` = ?,`lastOutboundAt` = ?,`followUpAt` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: LeadSnapshot) {
            bindLead(statement, entity)
            statement.bindLong(15, entity.id)
        }
    }

    /**
     * LIMIT 1 with firstOrNull gives null when no row has this waLabel, and with several matches
     * it takes whichever SQLite returns first, as there is no ORDER BY.
     */
    override suspend fun lookupBySender(senderName: String): LeadSnapshot? =
        queryLeads("SELECT * FROM leads WHERE waLabel = ? LIMIT 1", senderName).firstOrNull()

    /**
     * Returns every lead with this display name, or an empty list when none match.
     */
    override suspend fun lookupByName(name: String): List<LeadSnapshot> =
        queryLeads("SELECT * FROM leads WHERE displayName = ?", name)

    override suspend fun lookupByPhone(phone: String): LeadSnapshot? =
        queryLeads("SELECT * FROM leads WHERE phoneE164 = ? LIMIT 1", phone).firstOrNull()

    override suspend fun findById(id: Long): LeadSnapshot? =
        performSuspending(db, true, false) { readLeadById(it, id) }

    override suspend fun insertRecord(lead: LeadSnapshot): Long =
        performSuspending(db, false, true) { insertAdapter.insertAndReturnId(it, lead) }

    override suspend fun update(lead: LeadSnapshot) {
        performSuspending(db, false, true) { updateAdapter.handle(it, lead) }
    }

    override suspend fun countByStage(stage: FollowUpStatus): Int =
        count("SELECT COUNT(*) FROM leads WHERE stage = ?", stage.name)

    override suspend fun countByChannel(channel: ChannelType): Int =
        count("SELECT COUNT(*) FROM leads WHERE source = ?", channel.name)

    /**
     * Passes null so count binds nothing, since this SQL has no placeholder.
     */
    override suspend fun countAll(): Int = count("SELECT COUNT(*) FROM leads", null)


    /**
     * Emits null while no lead has this id, and reads again after any change to leads, not only to
     * this row.
     */
    override fun observeById(id: Long): Flow<LeadSnapshot?> =
        createFlow(db, false, arrayOf("leads")) { readLeadById(it, id) }

    /**
     * The four list flows differ only in the kind byte given to LeadStageQuery: 0 ignored, 1
     * follow-ups due, 2 active, 3 awaiting reply.
     */
    override fun ignored(): Flow<List<LeadSnapshot>> = listFlow(0)

    override fun followUpsDue(): Flow<List<LeadSnapshot>> = listFlow(1)

    override fun active(): Flow<List<LeadSnapshot>> = listFlow(2)

    override fun awaitingReply(): Flow<List<LeadSnapshot>> = listFlow(3)

    @Suppress("UNCHECKED_CAST")
    private fun listFlow(kind: Int): Flow<List<LeadSnapshot>> {
        val query = LeadStageQuery(this, kind.toByte())
        // One LeadStageQuery serves every rerun of this flow; its untyped result is cast to
        // List<LeadSnapshot>, and the suppression covers that cast.
        return createFlow(db, false, arrayOf("leads")) { query.apply(it) as List<LeadSnapshot> }
    }

    /**
     * Binds arg at position 1, so each SQL passed in must have exactly one placeholder.
     */
    private suspend fun queryLeads(sql: String, arg: String): List<LeadSnapshot> =
        performSuspending(db, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                statement.bindText(1, arg)
                readLeads(statement)
            }
        }

    /**
     * Not suspend and given a connection, so findById can call it inside performSuspending and
     * observeById inside createFlow.
     */
    private fun readLeadById(connection: SQLiteConnection, id: Long): LeadSnapshot? =
        connection.prepare("SELECT * FROM leads WHERE id = ?").use { statement ->
            statement.bindLong(1, id)
            readLeads(statement).firstOrNull()
        }

    private suspend fun count(sql: String, arg: String?): Int =
        performSuspending(db, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                if (arg != null) statement.bindText(1, arg)
                // COUNT(*) always yields a row, so the 0 fallback is only for a statement that
                // returns none.
                if (statement.step()) statement.getInt(0) else 0
            }
        }

    /**
     * Static converters for Java callers; each valueOf throws IllegalArgumentException on a name
     * the enum lacks.
     */
    companion object {
        @JvmStatic
        fun toFollowUpStatus(value: String): FollowUpStatus = FollowUpStatus.valueOf(value)

        @JvmStatic
        fun toChannelType(value: String): ChannelType = ChannelType.valueOf(value)

        @JvmStatic
        fun toLead(value: String): CallRecordSource = CallRecordSource.valueOf(value)

        /**
         * Maps fields to columns: phone to phoneE164, senderName to waLabel, name to displayName,
         * origin to lastType by enum name, lastMessage to lastText and lastContactedAt to
         * lastOutboundAt. Nullable fields go through the OrNull binders; note is bound as plain
         * text.
         */
        private fun bindLead(statement: SQLiteStatement, lead: LeadSnapshot) {
            statement.bindLong(1, lead.id)
            statement.bindTextOrNull(2, lead.phone)
            statement.bindTextOrNull(3, lead.senderName)
            statement.bindTextOrNull(4, lead.name)
            statement.bindText(5, lead.stage.name)
            statement.bindText(6, lead.source.name)
            statement.bindText(7, lead.note)
            statement.bindTextOrNull(8, lead.origin?.name)
            statement.bindTextOrNull(9, lead.lastMessage)
            statement.bindLong(10, lead.createdAt)
            statement.bindLong(11, lead.updatedAt)
            statement.bindLongOrNull(12, lead.lastInboundAt)
            statement.bindLongOrNull(13, lead.lastContactedAt)
            statement.bindLongOrNull(14, lead.followUpAt)
        }

        /**
         * Reads every row the caller's bound statement yields. columns[i] follows the listed names
         * and the arguments follow LeadSnapshot's field order, so for example columns[2] (waLabel)
         * becomes senderName.
         */
        private fun readLeads(statement: SQLiteStatement): List<LeadSnapshot> {
            val columns = listOf(
                "id", "phoneE164", "waLabel", "displayName", "stage", "source", "note", "lastType", "lastText",
                "createdAt", "updatedAt", "lastInboundAt", "lastOutboundAt", "followUpAt",
            ).map { CursorUtil.getColumnIndex(statement, it) }
            val result = mutableListOf<LeadSnapshot>()
            while (statement.step()) {
                // text and long return null for SQL NULL and are used on the nullable columns; id,
                // stage, source, note, createdAt and updatedAt are read directly.
                fun text(i: Int) = if (statement.isNull(columns[i])) null else statement.getText(columns[i])
                fun long(i: Int) = if (statement.isNull(columns[i])) null else statement.getLong(columns[i])
                result += LeadSnapshot(
                    statement.getLong(columns[0]), text(1), text(2), text(3),
                    toFollowUpStatus(statement.getText(columns[4])), toChannelType(statement.getText(columns[5])),
                    statement.getText(columns[6]), text(7)?.let(::toLead), text(8),
                    statement.getLong(columns[9]), statement.getLong(columns[10]), long(11), long(12), long(13),
                )
            }
            return result
        }
    }
}

/**
 * Lets a nullable Kotlin value bind as SQL NULL, which bindText and bindLong cannot accept.
 */
fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) =
    if (value == null) bindNull(index) else bindText(index, value)

fun SQLiteStatement.bindLongOrNull(index: Int, value: Long?) =
    if (value == null) bindNull(index) else bindLong(index, value)
