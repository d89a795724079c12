/*
 * Routes Room's RoomDatabase hooks to abstract members that a concrete database supplies, and
 * defines the schema for four tables. Room's requests for the invalidation tracker,
 * auto-migrations, migration specs and type converters forward to those members, and
 * clearAllTables reads the table names back from the TableTracker. OpenDelegateImpl creates the
 * tables and the identity row in room_master_table, drops tables when Room asks, starts the
 * tracker on open and checks each table's column names against COLUMNS. DaoFactory builds a DAO by
 * kind, and LazyDao holds the result after its first use.
 */
package unnamed

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/** The app's RoomDatabase: takes the generated class's members under the names Room calls. */
abstract class LeadDatabaseScope : RoomDatabase() {
    abstract fun createTableTracker(): TableTracker

    abstract fun createMigrations(
        specs: LinkedHashMap<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration>

    abstract fun getMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>>

    abstract fun getDaoConverters(): Map<KClass<*>, List<KClass<*>>>

    /**
     * createTableTracker must return the TableTracker that clearAllTables later casts to for the
     * table names.
     */
    override fun createInvalidationTracker(): InvalidationTracker = createTableTracker()

    /**
     * Copies into a LinkedHashMap because createMigrations takes that type; the copy keeps the
     * iteration order of Room's map.
     */
    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = createMigrations(LinkedHashMap(autoMigrationSpecs))

    override fun getRequiredAutoMigrationSpecClasses() = getMigrationSpecClasses()

    override fun getRequiredTypeConverterClasses() = getDaoConverters()

    /**
     * Clears every table named when the TableTracker was built; a tracker of another type would
     * fail the cast with ClassCastException.
     */
    override fun clearAllTables() = performClear(false, *(invalidationTracker as TableTracker).tables)

    /** Lets the open delegate start the tracker, as the generated inner delegate does. */
    fun initTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}

/** The invalidation tracker over the app's tables. */
class TableTracker(
    database: RoomDatabase,
    shadowTablesMap: Map<String, String>,
    viewTables: Map<String, Set<String>>,
    vararg val tables: String,
) : InvalidationTracker(database, shadowTablesMap, viewTables, *tables)

abstract class OpenDelegate(version: Int, identityHash: String, legacyIdentityHash: String) :
    RoomOpenDelegate(version, identityHash, legacyIdentityHash)

/** The schema: creates, drops and checks the four tables. */
class OpenDelegateImpl(private val db: LeadDatabaseScope) : OpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
    /**
     * IF NOT EXISTS keeps these statements harmless when a table is already there; the column
     * names must match COLUMNS, or onValidateSchema rejects the database.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `leads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneE164` TEXT, " +
                "`waLabel` TEXT, `displayName` TEXT, `stage` TEXT NOT NULL, `source` TEXT NOT NULL, " +
                "`note` TEXT NOT NULL DEFAULT '', `lastType` TEXT, `lastText` TEXT, `createdAt` INTEGER NOT NULL, " +
                "`updatedAt` INTEGER NOT NULL, `lastInboundAt` INTEGER, `lastOutboundAt` INTEGER, `followUpAt` INTEGER)",
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `interactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`leadId` INTEGER NOT NULL, `kind` TEXT NOT NULL, `source` TEXT NOT NULL, `text` TEXT, " +
                "`durationSeconds` INTEGER, `timestamp` INTEGER NOT NULL, `dedupKey` TEXT NOT NULL)",
        )
        // This unique index is what makes a second interaction with the same dedupKey fail its
        // INSERT OR ABORT.
        connection.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_interactions_dedupKey` ON `interactions` (`dedupKey`)",
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`title` TEXT NOT NULL, `body` TEXT NOT NULL)",
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `capture_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`timestamp` INTEGER NOT NULL, `source` TEXT NOT NULL, `outcome` TEXT NOT NULL, `detail` TEXT NOT NULL)",
        )
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // OR REPLACE keeps a single row with id 42 holding IDENTITY_HASH, however often this runs.
        connection.prepare("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)").use {
            it.bindText(1, IDENTITY_HASH)
            it.step()
        }
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Drops the four tables listed in COLUMNS; room_master_table is not in that map and is
        // left in place.
        for (table in COLUMNS.keys) connection.execSQL("DROP TABLE IF EXISTS `$table`")
    }

    override fun onCreate(connection: SQLiteConnection) {}

    /**
     * Starts the invalidation tracker on each open, which the createFlow queries rely on to rerun
     * after writes.
     */
    override fun onOpen(connection: SQLiteConnection) = db.initTracker(connection)

    override fun onPreMigrate(connection: SQLiteConnection) {}

    override fun onPostMigrate(connection: SQLiteConnection) {}

    /**
     * Compares only column-name sets, not types, nullability or indexes. The first table that
     * differs fails: a templates table without body gives a message starting templates(expected
     * [id, title, body], found followed by the columns present.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        for ((table, columns) in COLUMNS) {
            val found = TableInfo.read(connection, table).columns.keys
            if (found != columns) return ValidationResult(false, "$table(expected $columns, found $found)")
        }
        return ValidationResult(true, null)
    }

    companion object {
        /**
         * Used as both identity and legacy hash and written into room_master_table, so the stored
         * row and the delegate agree.
         */
        const val IDENTITY_HASH = "6c1f5e0a8f3b4d2e9a7c1b0d3e5f7a92"

        /**
         * The one list of columns that both dropAllTables and onValidateSchema use; it has to stay
         * in step with createAllTables.
         */
        private val COLUMNS = mapOf(
            "leads" to setOf(
                "id", "phoneE164", "waLabel", "displayName", "stage", "source", "note", "lastType", "lastText",
                "createdAt", "updatedAt", "lastInboundAt", "lastOutboundAt", "followUpAt",
            ),
            "interactions" to setOf("id", "leadId", "kind", "source", "text", "durationSeconds", "timestamp", "dedupKey"),
            "templates" to setOf("id", "title", "body"),
            "capture_log" to setOf("id", "timestamp", "source", "outcome", "detail"),
        )
    }
}

/** Builds DAO [kind]: 0 templates, 1 interactions, 2 capture log, 3 leads. */
class DaoFactory(private val db: RoomDatabase, private val kind: Byte) : () -> Any {
    /**
     * Byte 3 and any value not listed build DbScope; each call makes a new instance, so LazyDao is
     * what keeps one per kind.
     */
    override fun invoke(): Any = when (kind.toInt()) {
        0 -> TemplateDao_Impl(db)
        1 -> EventRepository_Impl(db)
        2 -> CallDao_Impl(db)
        else -> DbScope(db)
    }
}

/** Builds its DAO once, on the first [getValue]. */
class LazyDao(factory: () -> Any) : Lazy<Any> by lazy(factory)

/**
 * Converts a Java Class to its Kotlin KClass for Java callers.
 */
object KClassFactory {
    @JvmStatic
    fun classOf(type: Class<*>): KClass<*> = type.kotlin
}

/** The (empty) list of type converters a DAO needs. */
object DaoMarker : List<KClass<*>> by emptyList()
