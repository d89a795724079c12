/*
 * Builds one shared preference store per process and exposes it through a settings view and a
 * fixed set of string-named keys. The constructor reads a lazily filled holder. Only when the
 * holder is still empty does it lock and check again. It then assembles a core from a file
 * producer, a migration init task, a corruption fallback and the holder's coroutine scope, and
 * wraps that core twice in StoreHandle. The settings view is built from the repository flow of the
 * store's provider. setBusinessName runs a suspending edit block against the store.
 */
package unnamed;

import android.content.Context;

import com.lormerel.leadledger.LeadLedgerApp;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class AppPreferences {
    public static final PreferenceKey ONBOARDING_DONE;
    public static final PreferenceKey BUSINESS_NAME;
    public static final PreferenceKey CAPTURE_CALLS;
    public static final PreferenceKey CAPTURE_WHATSAPP;
    public static final PreferenceKey MISSED_CALL_ALERTS;
    public static final PreferenceKey DIGEST_ENABLED;
    public static final PreferenceKey DIGEST_HOUR;
    public static final PreferenceKey DIGEST_MINUTE;
    public static final PreferenceKey CALL_SYNC_FLOOR_AT;
    public static final PreferenceKey LAST_CALL_SYNC_AT;
    public static final PreferenceKey FIRST_LAUNCH_AT;
    public static final PreferenceKey ACTIVE_DAYS;

    public final StoreHandle store;
    public final SettingsStore settings;

    public AppPreferences(LeadLedgerApp app) {
        Context applicationContext = app.getApplicationContext();
        LazyHolder holder = PreferencesDelegates.holder;
        // This first read happens without the lock, so once the instance is set, later
        // constructions skip synchronization entirely.
        StoreHandle instance = holder.instance;
        // The shared store is created once, under the holder's lock.
        if (instance == null) {
            synchronized (holder.lock) {
                // Checked again inside the lock because another thread may have created the
                // instance between the unlocked read and acquiring the lock. Without this check, a
                // second store would be built over the same producer.
                if (holder.instance == null) {
                    Context context = applicationContext.getApplicationContext();
                    ResultSink migrationsFactory = holder.migrationsFactory;
                    // The holder's migrations factory is applied to the application context, and
                    // its result is cast to List. A non-List result throws here, before anything
                    // is stored in the holder.
                    List migrations = (List) migrationsFactory.apply(context);
                    CoroutineScope scope = holder.scope;
                    StoreFileProducer fileProducer = new StoreFileProducer(context, holder);
                    PreferenceStorage storage = new PreferenceStorage(new ProducerLambda(fileProducer, (byte) 10));
                    FallbackHandler corruptionHandler = new FallbackHandler((byte) 27);
                    List initTasks = Helpers.listOf(new MigrationTask(migrations, null, (byte) 16));
                    PreferenceStoreCore core = new PreferenceStoreCore(storage, initTasks, corruptionHandler, scope);
                    StoreHandle inner = new StoreHandle(core, (byte) 22);
                    holder.instance = new StoreHandle(inner, (byte) 22);
                }
                // Read back under the lock, so a thread that lost the race receives the instance
                // the winning thread created.
                instance = holder.instance;
            }
        }
        this.store = instance;
        // The cast requires the store's provider to implement SessionProvider. If it does not,
        // construction fails with ClassCastException after the shared instance already exists.
        this.settings = new SettingsStore(((SessionProvider) this.store.provider).getRepository(), (byte) 2);
    }

    static {
        // Each key is created once, at class load, from its string. Keys are therefore shared by
        // every AppPreferences instance.
        ONBOARDING_DONE = new PreferenceKey("onboarding_done");
        BUSINESS_NAME = new PreferenceKey("business_name");
        CAPTURE_CALLS = new PreferenceKey("capture_calls");
        CAPTURE_WHATSAPP = new PreferenceKey("capture_whatsapp");
        MISSED_CALL_ALERTS = new PreferenceKey("missed_call_alerts");
        DIGEST_ENABLED = new PreferenceKey("digest_enabled");
        DIGEST_HOUR = new PreferenceKey("digest_hour");
        DIGEST_MINUTE = new PreferenceKey("digest_minute");
        CALL_SYNC_FLOOR_AT = new PreferenceKey("call_sync_floor_at");
        LAST_CALL_SYNC_AT = new PreferenceKey("last_call_sync_at");
        FIRST_LAUNCH_AT = new PreferenceKey("first_launch_at");
        ACTIVE_DAYS = new PreferenceKey("active_days");
    }

    public final Object setBusinessName(String string, Continuation<? super Unit> continuation) {
        SetBusinessName block = new SetBusinessName(string, null, (byte) 3);
        Object result = CoroutineDelays.runSuspend(store, block, continuation);
        // When runSuspend suspends, its marker must be returned unchanged so the calling coroutine
        // is resumed later. Any other result means the edit finished synchronously, and Unit is
        // returned instead.
        if (result == SuspendState.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }
}
