/*
 * Checks two things through direct calls. The first is the oriented scroll layout modifier's
 * intrinsic size queries, using content that echoes the size it is given. The second is the saved
 * state built from a nav controller state, where each navigator's own bundle must be stored under
 * its name.
 */
package com.lormerel.leadledger

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.ControllerState
import unnamed.EntryList
import unnamed.IntrinsicMeasureScope
import unnamed.Measurable
import unnamed.NavHostState
import unnamed.NavState
import unnamed.NavigatorTable
import unnamed.OrientedLayoutModifier
import unnamed.Placeable
import unnamed.SwitchLambda

/** Tests of the scroll container's intrinsic sizes and the nav controller's saved state. */
class ScrollAndNavStateTest : AppTest() {
    /** Content whose intrinsic size along one axis is the size it is given on the other. */
    private val content = object : Measurable {
        // Intrinsic queries must never measure, so measuring throws.
        override fun measure(constraints: Long): Placeable = throw UnsupportedOperationException()
        override fun minIntrinsicWidth(height: Int) = height
        override fun maxIntrinsicWidth(height: Int) = height
        override fun minIntrinsicHeight(width: Int) = width
        override fun maxIntrinsicHeight(width: Int) = width
    }

    @Test
    fun scrollContainersAskTheirContentUnboundedAlongTheScrollAxisOnly() {
        val scope = object : IntrinsicMeasureScope {}
        val vertical = OrientedLayoutModifier().apply { this.vertical = true }
        // A height query passes the given width of 300 through unchanged, and the content echoes
        // it.
        assertEquals(300, vertical.minIntrinsicHeight(scope, content, 300))
        assertEquals(300, vertical.maxIntrinsicHeight(scope, content, 300))
        // A width query replaces the given height, the scroll axis, with Int.MAX_VALUE, and the
        // content echoes it back.
        assertEquals(Int.MAX_VALUE, vertical.minIntrinsicWidth(scope, content, 300))
        assertEquals(Int.MAX_VALUE, vertical.maxIntrinsicWidth(scope, content, 300))
        // Without setting vertical, the modifier scrolls horizontally, so the axes swap.
        val horizontal = OrientedLayoutModifier()
        assertEquals(300, horizontal.minIntrinsicWidth(scope, content, 300))
        assertEquals(300, horizontal.maxIntrinsicWidth(scope, content, 300))
        assertEquals(Int.MAX_VALUE, horizontal.minIntrinsicHeight(scope, content, 300))
        assertEquals(Int.MAX_VALUE, horizontal.maxIntrinsicHeight(scope, content, 300))
    }

    @Test
    fun eachNavigatorsStateIsSavedUnderItsName() {
        val navigator = object : Navigator<NavDestination>() {
            override fun createDestination() = NavDestination("pages")
            override fun onSaveState() = bundleOf("page" to 2)
        }
        // Empty entry and state maps; the navigator table holds only the one navigator, keyed
        // pages.
        val navState = NavState(LinkedHashMap(), EntryList(), LinkedHashMap(), NavigatorTable(mapOf("pages" to navigator)))
        val saved = SwitchLambda(25).invoke(object : NavHostState {}, ControllerState(navState, false)) as Bundle
        // The names list holds each navigator's name, and each navigator's own bundle sits under
        // that name, here carrying page 2.
        val navigators = saved.getBundle("android-support-nav:controller:navigatorState")!!
        assertEquals(listOf("pages"), navigators.getStringArrayList("android-support-nav:controller:navigatorState:names"))
        assertEquals(2, navigators.getBundle("pages")!!.getInt("page"))
    }
}
