/*
 * Tests the two capture paths into the ingestor. One is the notification listener, which turns
 * chat notifications into leads; the other is the call-log sync, which reads calls newer than a
 * stored floor. A helper posts a built notification to the listener, waits for the jobs still
 * active on the listener's scope, and returns how many there were, so 0 shows the post was dropped
 * before processing. A fake provider answers call-log queries with the rows dated after the floor
 * argument. Preferences are written straight into the DataStore to switch capture on and off.
 */
package com.lormerel.leadledger

import android.Manifest
import android.app.Notification
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Process
import android.provider.CallLog
import android.service.notification.StatusBarNotification
import androidx.datastore.preferences.core.edit
import com.lormerel.leadledger.capture.whatsapp.LeadNotificationListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences
import unnamed.ChannelType
import unnamed.PreferenceKey

class CaptureTest : AppTest() {
    private val leads get() = container.database.leadDao()

    /**
     * Stores the value under the key's typed DataStore key. runBlocking lets a test call this both
     * outside a coroutine and nested inside one.
     */
    private fun set(key: PreferenceKey, value: Any) = runBlocking {
        container.preferences.store.edit { it[key.key<Any>()] = value }
    }

    private fun LeadNotificationListener.post(
        title: String?, text: String? = "Need a quote", pkg: String = "com.whatsapp", flags: Int = 0,
        build: Notification.Builder.() -> Unit = {},
    ): Int {
        // The notification is handed straight to the listener rather than posted, so its channel
        // id plays no part.
        val notification = Notification.Builder(app, "x").setContentTitle(title).setContentText(text).apply(build).build()
        notification.flags = notification.flags or flags
        // The notification carries pkg as both package and op package, with id 1, no tag, the
        // current user and post time 5.
        onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, 5L))
        // children lists the jobs still active on the listener's scope; joining them lets this
        // post's processing finish before the caller asserts.
        val launched = scope.coroutineContext[Job]!!.children.toList()
        runBlocking { launched.forEach { it.join() } }
        return launched.size
    }

    @Test
    fun whatsAppMessagesBecomeLeadsOnlyFromUnknownNumbers() = runBlocking {
        // Start-up work is awaited first, so it has finished before leads are counted.
        awaitStartup()
        val listener = Robolectric.buildService(LeadNotificationListener::class.java).create().get()
        // The title carries a formatted number and a message-count suffix. The lead is expected
        // under the compact number, with the notification text as its last message.
        listener.post("\u200E+1 555 010 1234 (2 messages)", "Do you paint 2BHK flats?")
        val lead = leads.lookupByPhone("+15550101234")!!
        assertEquals(ChannelType.WHATSAPP, lead.source)
        assertEquals("Do you paint 2BHK flats?", lead.lastMessage)
        // A title that is only a name is skipped as NAME_ONLY_SENDER, and it shows as the log's
        // first, newest entry.
        listener.post("Priya")
        assertEquals("SKIP_NAME_ONLY_SENDER", container.database.captureLogDao().getAll().first().outcome)
        set(AppPreferences.CAPTURE_WHATSAPP, false)
        // With this capture switched off, a post from the business app's package makes no lead,
        // and the lead count stays at 1.
        listener.post("+44 7700 900123", pkg = "com.whatsapp.w4b")
        assertNull(leads.lookupByPhone("+447700900123"))
        assertEquals(1, leads.countAll())
    }

    @Test
    fun summariesGroupsOngoingAndBlankNotificationsAreIgnored() {
        val listener = Robolectric.buildService(LeadNotificationListener::class.java).create().get()
        // Each of these must launch no work: a group summary, an ongoing notification, a group
        // conversation, blank text, a title naming the app itself, a call-category notification
        // and an unknown package. Only the plain message at the end launches one job.
        assertEquals(0, listener.post("+15550101234", flags = Notification.FLAG_GROUP_SUMMARY))
        assertEquals(0, listener.post("+15550101234", flags = Notification.FLAG_ONGOING_EVENT))
        assertEquals(0, listener.post("+15550101234") { extras.putBoolean("android.isGroupConversation", true) })
        assertEquals(0, listener.post("+15550101234", text = "  "))
        assertEquals(0, listener.post("WhatsApp"))
        assertEquals(0, listener.post("+15550101234") { setCategory(Notification.CATEGORY_CALL) })
        assertEquals(0, listener.post("+15550101234", pkg = "com.example.chat"))
        assertEquals(1, listener.post("+15550101234"))
    }

    @Test
    fun callLogSyncTakesCallsNewerThanTheFloorAndAdvances() = runBlocking {
        awaitStartup()
        val floor = 1_000_000L
        set(AppPreferences.CALL_SYNC_FLOOR_AT, floor)
        val log = Robolectric.setupContentProvider(FakeCallLog::class.java, CallLog.AUTHORITY)
        // Floor trace with floor 1,000,000. Without READ_CALL_LOG nothing is read. Once it is
        // granted, row 1 at floor - 1 is excluded and row 2 becomes a lead. Row 3, an incoming
        // call with a cached name, makes no lead but still moves lastCallSyncAt to floor + 20.
        log.rows += arrayOf(1L, "+15550100001", CallLog.Calls.MISSED_TYPE, null, 0, floor - 1)
        log.rows += arrayOf(2L, "+15550100002", CallLog.Calls.MISSED_TYPE, null, 0, floor + 10)
        log.rows += arrayOf(3L, "+15550100003", CallLog.Calls.INCOMING_TYPE, "Mom", 300, floor + 20)
        container.callLogSync.run()
        assertEquals(0, leads.countAll())
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG)
        container.callLogSync.run()
        assertEquals(listOf("+15550100002"), leads.active().first().map { it.phone })
        assertEquals(floor + 20, container.preferences.settings.first().lastCallSyncAt)
        // Row 4 at floor + 15 is older than the sync point floor + 20, so it is never taken. Row 5
        // is held back while CAPTURE_CALLS is off and taken once it is on again, so the sync point
        // did not pass it while capture was off.
        log.rows += arrayOf(4L, "+15550100004", CallLog.Calls.MISSED_TYPE, null, 0, floor + 15)
        log.rows += arrayOf(5L, "+15550100005", CallLog.Calls.MISSED_TYPE, null, 0, floor + 30)
        set(AppPreferences.CAPTURE_CALLS, false)
        container.callLogSync.run()
        assertEquals(1, leads.countAll())
        set(AppPreferences.CAPTURE_CALLS, true)
        container.callLogSync.run()
        // active() is expected to list the more recent lead first.
        assertEquals(listOf("+15550100005", "+15550100002"), leads.active().first().map { it.phone })
    }

    @Test
    fun callLogSyncReadsNothingUntilTheFloorIsStored() = runBlocking {
        // A zero floor counts as not stored yet, so even a two-hour-old call makes no lead once
        // permission is granted.
        awaitStartup()
        set(AppPreferences.CALL_SYNC_FLOOR_AT, 0L)
        val log = Robolectric.setupContentProvider(FakeCallLog::class.java, CallLog.AUTHORITY)
        log.rows += arrayOf(1L, "+15550100001", CallLog.Calls.MISSED_TYPE, null, 0, System.currentTimeMillis() - 7_200_000L)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG)
        container.callLogSync.run()
        assertEquals(0, leads.countAll())
    }

    /** The call log: rows of (_ID, NUMBER, TYPE, CACHED_NAME, DURATION, DATE), answered after a DATE. */
    class FakeCallLog : ContentProvider() {
        /**
         * Each row holds (_ID, NUMBER, TYPE, CACHED_NAME, DURATION, DATE) by position, so the
         * cursor lines up only if the query's projection names the columns in that order.
         */
        val rows = mutableListOf<Array<Any?>>()

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // The first selection argument is read as the floor, and rows strictly after it are
            // returned oldest first. The selection text and the sort order passed in are not used,
            // and args must not be null.
            rows.filter { it[5] as Long > args!![0].toLong() }.sortedBy { it[5] as Long }.forEach(cursor::addRow)
            return cursor
        }

        /**
         * The provider starts without setup, and its write methods change nothing.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
