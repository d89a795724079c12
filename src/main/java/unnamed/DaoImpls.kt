/*
 * Implements the interaction, template and capture-log DAOs by hand on Room's connection API. Each
 * write runs through performSuspending inside a write transaction, using an insert, update or
 * delete adapter that holds its SQL and binds entity fields to positional parameters; each read
 * runs read-only outside a transaction. Observed lists use createFlow over one table, so the query
 * reruns and emits a new list whenever that table is written. Rows are mapped back by looking up
 * each column index by name, and enum columns are stored and read as the constant's name.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** The interaction DAO's implementation, written the way Room 2.7 generates one. */
class EventRepository_Impl(private val db: RoomDatabase) : EventRepository {

    /**
     * nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns the next autoincrement id;
     * a nonzero id is stored as given.
     */
    private val insertAdapter = object : EntityInsertAdapter<FollowUpRecord>() {
        override fun createQuery() =
            "INSERT OR ABORT INTO `interactions` (`id`,`leadId`,`kind`,`source`,`text`,`durationSeconds`," +
                "`timestamp`,`dedupKey`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        // Positions 1 to 8 must follow the column list in createQuery; kind and source are written
        // as enum names such as MISSED_CALL, and a null text or duration becomes SQL NULL.
        override fun bind(statement: SQLiteStatement, entity: FollowUpRecord) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.leadId)
            statement.bindText(3, entity.kind.name)
            statement.bindText(4, entity.source.name)
            statement.bindTextOrNull(5, entity.text)
            statement.bindLongOrNull(6, entity.durationSeconds?.toLong())
            statement.bindLong(7, entity.timestamp)
            statement.bindText(8, entity.dedupKey)
        }
    }

    /**
     * SELECT EXISTS yields one row holding 0 or 1, so step() is true and getBoolean reads that
     * flag.
     */
    override suspend fun existsByDedupKey(dedupKey: String): Boolean =
        performSuspending(db, true, false) { connection ->
            connection.prepare("SELECT EXISTS(SELECT 1 FROM interactions WHERE dedupKey = ?)").use {
                it.bindText(1, dedupKey)
                it.step() && it.getBoolean(0)
            }
        }

    /**
     * Returns the new rowid. The schema puts a unique index on dedupKey and the insert uses OR
     * ABORT, so a second record with the same key fails with a constraint error instead of being
     * skipped; existsByDedupKey tests for a key beforehand.
     */
    override suspend fun insert(interaction: FollowUpRecord): Long =
        performSuspending(db, false, true) { insertAdapter.insertAndReturnId(it, interaction) }

    /**
     * COUNT(*) yields one row even with no matches, so the 0 fallback covers only a step() that
     * reports no row; LeadSource.APP matches rows stored as the text APP.
     */
    override suspend fun countBySource(source: LeadSource): Int =
        performSuspending(db, true, false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM interactions WHERE source = ?").use {
                it.bindText(1, source.name)
                if (it.step()) it.getInt(0) else 0
            }
        }


    /**
     * Emits the lead's interactions newest first and reruns on any invalidation of the
     * interactions table, so an insert for another lead also produces a fresh list here.
     */
    override fun forLead(leadId: Long): Flow<List<FollowUpRecord>> =
        createFlow(db, false, arrayOf("interactions")) { connection ->
            connection.prepare("SELECT * FROM interactions WHERE leadId = ? ORDER BY timestamp DESC").use { statement ->
                statement.bindLong(1, leadId)
                // Index lookup runs once per query; c[0] to c[7] follow this name order, which the
                // constructor arguments below rely on.
                val c = listOf("id", "leadId", "kind", "source", "text", "durationSeconds", "timestamp", "dedupKey")
                    .map { CursorUtil.getColumnIndex(statement, it) }
                val result = mutableListOf<FollowUpRecord>()
                while (statement.step()) {
                    // valueOf throws IllegalArgumentException for an unknown kind or source name;
                    // text and duration are checked with isNull first, because getText and getInt
                    // have no null result.
                    result += FollowUpRecord(
                        statement.getLong(c[0]), statement.getLong(c[1]),
                        CallRecordSource.valueOf(statement.getText(c[2])), LeadSource.valueOf(statement.getText(c[3])),
                        if (statement.isNull(c[4])) null else statement.getText(c[4]),
                        if (statement.isNull(c[5])) null else statement.getInt(c[5]),
                        statement.getLong(c[6]), statement.getText(c[7]),
                    )
                }
                result
            }
        }
}

/** The template DAO's implementation, written the way Room 2.7 generates one. */
class TemplateDao_Impl(private val db: RoomDatabase) : TemplateDao {

    /**
     * Same nullif(?, 0) rule as the interaction insert: a template with id 0 gets a generated id,
     * which insert returns.
     */
    private val insertAdapter = object : EntityInsertAdapter<Template>() {
        override fun createQuery() = "INSERT OR ABORT INTO `templates` (`id`,`title`,`body`) VALUES (nullif(?, 0),?,?)"

        override fun bind(statement: SQLiteStatement, entity: Template) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.body)
        }
    }

    /**
     * The fourth parameter repeats the id for WHERE, so the row keeps its id; a template whose id
     * has no row changes nothing and raises no error.
     */
    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<Template>() {
        override fun createQuery() = "UPDATE OR ABORT `templates` SET `id` = ?,`title` = ?,`body` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: Template) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.body)
            statement.bindLong(4, entity.id)
        }
    }

    /**
     * Matches on id alone, so title and body play no part in which row is deleted.
     */
    private val deleteAdapter = object : EntityDeleteOrUpdateAdapter<Template>() {
        override fun createQuery() = "DELETE FROM `templates` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: Template) = statement.bindLong(1, entity.id)
    }

    /**
     * Sorts by title with SQLite's default BINARY collation, which is case-sensitive: "Zeta" comes
     * before "alpha". Reruns on every change to templates.
     */
    override fun all(): Flow<List<Template>> =
        createFlow(db, false, arrayOf("templates")) { connection ->
            connection.prepare("SELECT * FROM templates ORDER BY title").use { statement ->
                val c = listOf("id", "title", "body").map { CursorUtil.getColumnIndex(statement, it) }
                val result = mutableListOf<Template>()
                while (statement.step()) {
                    result += Template(statement.getLong(c[0]), statement.getText(c[1]), statement.getText(c[2]))
                }
                result
            }
        }

    override suspend fun insert(template: Template): Long =
        performSuspending(db, false, true) { insertAdapter.insertAndReturnId(it, template) }

    /**
     * update and delete discard the affected-row count that handle returns, so a missing row goes
     * unreported.
     */
    override suspend fun update(template: Template) {
        performSuspending(db, false, true) { updateAdapter.handle(it, template) }
    }

    override suspend fun delete(template: Template) {
        performSuspending(db, false, true) { deleteAdapter.handle(it, template) }
    }

}

/** The capture log DAO's implementation, written the way Room 2.7 generates one. */
class CallDao_Impl(private val db: RoomDatabase) : CallDao {

    /**
     * All five columns are NOT NULL, so each text field is bound with plain bindText.
     */
    private val insertAdapter = object : EntityInsertAdapter<AuditLogEntry>() {
        override fun createQuery() =
            "INSERT OR ABORT INTO `capture_log` (`id`,`timestamp`,`source`,`outcome`,`detail`) " +
                "VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: AuditLogEntry) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.timestamp)
            statement.bindText(3, entity.source)
            statement.bindText(4, entity.outcome)
            statement.bindText(5, entity.detail)
        }
    }

    /**
     * Uses insert rather than insertAndReturnId, so the generated id is not handed back.
     */
    override suspend fun insert(entry: AuditLogEntry) {
        performSuspending(db, false, true) { insertAdapter.insert(it, entry) }
    }

    /**
     * With 205 rows, the subquery keeps the CAPTURE_LOG_CAP (200) newest by timestamp, with equal
     * timestamps ordered by higher id, and deletes the other 5; with 200 or fewer rows nothing is
     * removed. A single step() runs the whole DELETE.
     */
    override suspend fun prune() {
        performSuspending(db, false, true) { connection ->
            connection.prepare(
                "DELETE FROM capture_log WHERE id NOT IN " +
                    "(SELECT id FROM capture_log ORDER BY timestamp DESC, id DESC LIMIT ?)",
            ).use {
                it.bindLong(1, CAPTURE_LOG_CAP.toLong())
                it.step()
            }
        }
    }

    /**
     * Uses the same order as prune, so the list starts with the entries prune keeps longest; this
     * is a one-shot read, not a Flow.
     */
    override suspend fun getAll(): List<AuditLogEntry> =
        performSuspending(db, true, false) { connection ->
            connection.prepare("SELECT * FROM capture_log ORDER BY timestamp DESC, id DESC").use { statement ->
                val c = listOf("id", "timestamp", "source", "outcome", "detail")
                    .map { CursorUtil.getColumnIndex(statement, it) }
                val result = mutableListOf<AuditLogEntry>()
                while (statement.step()) {
                    result += AuditLogEntry(
                        statement.getLong(c[0]), statement.getLong(c[1]), statement.getText(c[2]),
                        statement.getText(c[3]), statement.getText(c[4]),
                    )
                }
                result
            }
        }

}
