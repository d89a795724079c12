/*
 * Inserts seven leads with chosen stages and times, then checks which of them each of the DAO's
 * four list queries returns and in what order. The helper returns each lead's phone, so the lists
 * are compared by phone.
 */
package com.lormerel.leadledger

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.ChannelType
import unnamed.FollowUpStatus
import unnamed.FollowUpStatus.CONTACTED
import unnamed.FollowUpStatus.IGNORED
import unnamed.FollowUpStatus.NEW
import unnamed.FollowUpStatus.QUOTED
import unnamed.FollowUpStatus.WON
import unnamed.LeadSnapshot

class LeadListsTest : AppTest() {
    private val leads get() = container.database.leadDao()

    private suspend fun lead(
        phone: String, stage: FollowUpStatus, updatedAt: Long, inbound: Long? = null, outbound: Long? = null,
        followUp: Long? = null,
    ) = leads.insertRecord(
        LeadSnapshot(
            phone = phone, stage = stage, source = ChannelType.CALL, createdAt = 0L, updatedAt = updatedAt,
            lastInboundAt = inbound, lastContactedAt = outbound, followUpAt = followUp,
        ),
    ).let { phone }

    @Test
    fun eachListSelectsAndOrdersItsLeads() = runBlocking {
        val a = lead("+10000000001", NEW, updatedAt = 5, inbound = 1000, followUp = 300)
        val b = lead("+10000000002", CONTACTED, updatedAt = 9, inbound = 1000, outbound = 900, followUp = 100)
        val c = lead("+10000000003", QUOTED, updatedAt = 7, inbound = 1000, outbound = 1000)
        val d = lead("+10000000004", WON, updatedAt = 8, inbound = 2000, followUp = 50)
        val e = lead("+10000000005", IGNORED, updatedAt = 3, inbound = 3000)
        val f = lead("+10000000006", IGNORED, updatedAt = 6)
        val g = lead("+10000000007", NEW, updatedAt = 1, inbound = 1500)
        fun List<LeadSnapshot>.phones() = map { it.phone }
        // Ignored leads only, newest update first: f (6) before e (3).
        assertEquals(listOf(f, e), leads.ignored().first().phones())
        // Earliest follow-up first (100, then 300); won lead d, due at 50, is left out.
        assertEquals(listOf(b, a), leads.followUpsDue().first().phones())
        // All leads but the ignored ones, by updatedAt descending: 9, 8, 7, 5, 1.
        assertEquals(listOf(b, d, c, a, g), leads.active().first().phones())
        // Leads whose inbound is newer than their outbound: c ties at 1000 and drops out, as does
        // won d; g (1500) leads.
        assertEquals(listOf(g, a, b), leads.awaitingReply().first().phones())
    }
}
