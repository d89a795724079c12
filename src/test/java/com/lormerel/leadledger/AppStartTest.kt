package com.lormerel.leadledger

import android.app.NotificationManager
import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import unnamed.WindowInsetsProvider

class AppStartTest : AppTest() {
    @Test
    fun startCreatesChannelsAndSchedulesTheBackgroundWork() = runBlocking {
        testWorkManager()
        app.onCreate()
        awaitStartup()
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels
        assertEquals(setOf("missed_calls", "follow_ups", "daily_digest"), channels.map { it.id }.toSet())
        val work = WorkManager.getInstance(app)
        assertTrue(work.getWorkInfosForUniqueWork("call-log-sync").get().single().state != WorkInfo.State.CANCELLED)
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("daily-digest").get().single().state)
        assertTrue(container.preferences.settings.first().callSyncFloorAt > 0)
    }

    @Test
    fun sampleEventsLeaveTheirLeads() = runBlocking {
        WindowInsetsProvider.INSTANCE_KIND_2.seedDebugEvents(container)
        val leads = container.database.leadDao()
        assertEquals(4, leads.countAll())
        assertEquals("@sample_customer", leads.lookupBySender("@sample_customer")!!.senderName)
    }

    @Test
    fun leadIdFromAnIntentSelectsTheLead() {
        val start = Intent(app, MainActivity::class.java).putExtra("extra_lead_id", 5L)
        val controller = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        assertEquals(5L, controller.get().selectedLeadId.value)
        controller.newIntent(Intent(app, MainActivity::class.java))
        assertEquals(5L, controller.get().selectedLeadId.value)
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("extra_lead_id", 7L))
        assertEquals(7L, controller.get().selectedLeadId.value)
        controller.pause().stop().destroy()
    }
}
