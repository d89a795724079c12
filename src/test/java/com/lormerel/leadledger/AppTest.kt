/*
 * Base class for the app's Robolectric tests. Each test runs with AppRunner and a lazily created
 * application. A rule clears process-wide singletons first, so every test starts like a fresh
 * process. Subclasses reach the application and its container through properties, install a
 * synchronous test WorkManager, wait for start-up work on the app scope, and build CallInput
 * events with defaults and unique keys.
 */
package com.lormerel.leadledger

import android.content.Context
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import androidx.startup.AppInitializer
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import unnamed.CallInput
import unnamed.InteractionType
import unnamed.LeadSource
import unnamed.PreferencesDelegates
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each test starts the app as a new process would: the process-wide settings store, WorkManager and
 * the startup initializers that set it up are made afresh.
 */
@RunWith(AppRunner::class)
@LazyApplication(LazyLoad.ON)
abstract class AppTest {
    /**
     * Order 0 makes this rule the outermost, so the singletons are cleared before any other rule
     * or the test body touches them.
     */
    @get:Rule(order = 0)
    val freshProcess = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                // Cleared so that no instance set in an earlier test is seen by this one.
                PreferencesDelegates.holder.instance = null
                for ((type, field) in listOf(WorkManagerImpl::class.java to "sDelegatedInstance",
                    WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance")) {
                    // The static fields are private, so reflection opens them and sets them to
                    // null; the receiver argument is ignored for static fields. If a field is
                    // absent, getDeclaredField throws and the test fails before its body runs.
                    type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
                }
                base.evaluate()
            }
        }
    }

    val app: LeadLedgerApp get() = ApplicationProvider.getApplicationContext()

    val container get() = app.getContainer()

    /**
     * The synchronous executor runs tasks on the calling thread. The context defaults to the app,
     * but a PRE_ON_CREATE callback passes the application that is starting.
     */
    fun testWorkManager(context: Context = app) = WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setMinimumLoggingLevel(Log.DEBUG).setExecutor(SynchronousExecutor()).build(),
    )

    /** Waits for the work the app started on its own scope (the startup task). */
    fun awaitStartup() = runBlocking { container.appScope.coroutineContext[Job]!!.children.toList().forEach { it.join() } }

    /**
     * Shared counter that gives each event a distinct default key (test:1, test:2, ...), so events
     * are never taken as duplicates unless a test repeats a key on purpose.
     */
    private val keys = AtomicInteger()

    /**
     * The parameters are in a different order from CallInput's constructor, which takes source
     * first and type second.
     */
    fun event(
        type: InteractionType = InteractionType.MISSED_CALL,
        number: String? = "+15550101234",
        name: String? = null,
        source: LeadSource = LeadSource.CALL,
        saved: Boolean = false,
        text: String? = null,
        duration: Int? = null,
        at: Long = System.currentTimeMillis(),
        key: String = "test:${keys.incrementAndGet()}",
    ) = CallInput(source, type, number, name, saved, text, duration, at, key)
}
