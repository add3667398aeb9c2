package ru.evnovel.guestapp.ui.fragment.user_activities

/**
 * Implemented by a host (activity or fragment) of the user's activity lists (orders,
 * reservations) that follows how far the shown list is scrolled.
 */
interface UserActivitiesScrollListener {

    /** The list's absolute vertical scroll offset in pixels. */
    fun onTabScroll(scrollOffset: Int)
}
