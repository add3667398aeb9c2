package com.redmadrobot.plazius.ui.activity.reservation

/**
 * Host of the table reservation pages (the activity, a target or a parent fragment): the pages
 * tell it where the guest goes, and it shows the page of that step.
 */
interface ReservationManager {

    /** The day, the guests and the time are chosen: the guest goes on to the details. */
    fun onReservationStart()

    /** The table is reserved: the guest sees the result. */
    fun onReserved()

    /** The details are kept but not sent: the guest goes back to the first page. */
    fun onCancelled()
}
