/*
 * Outcomes of building the reservation page: nothing to show, or a URL to open.
 */
package ru.evnovel.guestapp.usecase.user.profile.webreservation

sealed class WebReservationAction {

    object ShowEmptyResult : WebReservationAction()

    data class ShowContent(
        val url: String
    ) : WebReservationAction()
}
