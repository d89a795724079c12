package unnamed

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Storage
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.core.okio.OkioStorage
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesSerializer
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import java.io.File

/** The process-wide settings store, as `preferencesDataStore(name = "settings")` keeps it. */
object PreferencesDelegates {
    @JvmField val holder = LazyHolder("settings")
}

class LazyHolder(@JvmField val name: String) {
    @JvmField var instance: StoreHandle? = null
    @JvmField val lock = Any()
    @JvmField val migrationsFactory = ResultSink { emptyList<DataMigration<Preferences>>() }
    @JvmField val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
}

/** The store's file, `<name>.preferences_pb` in the app's files. */
class StoreFileProducer(private val context: Context, private val holder: LazyHolder) : () -> File {
    override fun invoke(): File = context.preferencesDataStoreFile(holder.name)
}

/** The store's path; the file must be a preferences file. */
class ProducerLambda(private val file: () -> File, kind: Byte) : () -> Path {
    override fun invoke(): Path {
        val produced = file()
        check(produced.extension == "preferences_pb") {
            "File extension for file: $produced does not match required extension for Preferences file: preferences_pb"
        }
        return produced.absoluteFile.toOkioPath()
    }
}

class PreferenceStorage(producePath: () -> Path) :
    Storage<Preferences> by OkioStorage(FileSystem.SYSTEM, PreferencesSerializer, producePath = producePath)

/** No recovery from a corrupt file: the failure goes to the reader. */
class FallbackHandler(kind: Byte) : (CorruptionException) -> Preferences {
    override fun invoke(ex: CorruptionException): Preferences = throw ex
}

/** The store's init task: the migrations that run before the first read. */
class MigrationTask(
    val migrations: List<DataMigration<Preferences>>,
    continuation: kotlin.coroutines.Continuation<*>?,
    kind: Byte,
)

class PreferenceStoreCore(
    storage: Storage<Preferences>,
    initTasks: List<MigrationTask>,
    corruptionHandler: FallbackHandler,
    scope: CoroutineScope,
) : DataStore<Preferences> by DataStoreFactory.create(
    storage, ReplaceFileCorruptionHandler(corruptionHandler), initTasks.flatMap { it.migrations }, scope,
)

/** `store.edit { it[BUSINESS_NAME] = name }`. */
class SetBusinessName(
    private val name: String,
    continuation: kotlin.coroutines.Continuation<*>?,
    kind: Byte,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[AppPreferences.BUSINESS_NAME.key()] = name
    }
}

/** A stored setting's name; [key] is the DataStore key under that name. */
class PreferenceKey(val name: String) {
    /** The store keys values by name alone, so one key serves any value type. */
    @Suppress("UNCHECKED_CAST")
    fun <T> key(): Preferences.Key<T> = stringPreferencesKey(name) as Preferences.Key<T>
}

typealias PreferenceStore = AppPreferences

fun interface ResultSink {
    fun apply(obj: Any?): Any?
}
