/*
 * Checks app start-up. A synchronous test WorkManager is installed before Application.onCreate,
 * and start-up must then create three notification channels, enqueue the call-log sync and daily
 * digest as unique work, and store a call-sync floor. The boot broadcast must reach only
 * WorkManager's rescheduling receiver. A separate test drives MainActivity with intents to check
 * how a lead id extra selects a lead and keeps it selected.
 */
package com.lormerel.leadledger

import android.app.NotificationManager
import android.content.Intent
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.background.systemalarm.RescheduleReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AppStartTest : AppTest() {
    /** Starts the app once, with the test WorkManager in place before Application.onCreate. */
    private fun startWithTestWorkManager() {
        // Held here: the monitor keeps its callbacks only weakly.
        val beforeOnCreate = ApplicationLifecycleCallback { started, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) testWorkManager(started)
        }
        // Registered before awaitStartup reads the container; that read loads the lazily created
        // application, so the callback fires at PRE_ON_CREATE of this start.
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(beforeOnCreate)
        awaitStartup()
        // Removed so the callback does not outlive this start.
        ApplicationLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(beforeOnCreate)
    }

    @Test
    fun startCreatesChannelsAndSchedulesTheBackgroundWork() = runBlocking {
        startWithTestWorkManager()
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels
        assertEquals(setOf("missed_calls", "follow_ups", "daily_digest"), channels.map { it.id }.toSet())
        val work = WorkManager.getInstance(app)
        // Any state but CANCELLED passes for the sync work, since it may already have run. The
        // digest has an initial delay, so it must still be ENQUEUED.
        assertTrue(work.getWorkInfosForUniqueWork("call-log-sync").get().single().state != WorkInfo.State.CANCELLED)
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("daily-digest").get().single().state)
        // A positive floor shows that start-up stored the point the call log is read from;
        // CaptureTest shows that sync reads nothing while the floor is 0.
        assertTrue(container.preferences.settings.first().callSyncFloorAt > 0)
    }

    @Test
    fun aRebootReachesTheReceiverThatReschedulesTheWork() {
        startWithTestWorkManager()
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName)
        val receivers = app.packageManager.queryBroadcastReceivers(boot, 0).map { it.activityInfo.name }
        // Exactly one receiver in the package may answer the boot broadcast.
        assertEquals(listOf(RescheduleReceiver::class.java.name), receivers)
    }

    @Test
    fun leadIdFromAnIntentSelectsTheLead() {
        val start = Intent(app, MainActivity::class.java).putExtra("extra_lead_id", 5L)
        // setup() takes the activity through create, start and resume, so the extra is read on
        // first launch.
        val controller = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        assertEquals(5L, controller.get().selectedLeadId.value)
        // An intent without the extra must leave the earlier selection, 5, in place; one carrying
        // 7 replaces it.
        controller.newIntent(Intent(app, MainActivity::class.java))
        assertEquals(5L, controller.get().selectedLeadId.value)
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("extra_lead_id", 7L))
        assertEquals(7L, controller.get().selectedLeadId.value)
        controller.pause().stop().destroy()
    }
}
