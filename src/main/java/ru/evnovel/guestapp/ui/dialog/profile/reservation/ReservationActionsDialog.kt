/*
 * Offers the actions for one reservation in a bottom sheet and forwards the pick to the host. Each
 * row's visibility follows the reservation's state. A click calls the matching method on every
 * host among activity, target fragment and parent fragment that implements
 * ReservationActionsInterface.
 */
package ru.evnovel.guestapp.ui.dialog.profile.reservation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ids.ViewIds
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.reservation.Reservation
import ru.evnovel.guestapp.ui.dialog.BaseBottomSheetDialogFragment

class ReservationActionsDialog : BaseBottomSheetDialogFragment() {

    companion object {
        private const val ARG_RESERVATION = "ReservationActionsDialog.arg.reservation"
        private const val TAG = "ReservationActionsDialog"

        fun newInstance(reservation: Reservation): ReservationActionsDialog {
            val bsdf = ReservationActionsDialog()
            val args = Bundle()
            args.putSerializable(ARG_RESERVATION, reservation)
            bsdf.arguments = args
            return bsdf
        }
    }

    private val reservation: Reservation by lazy {
        // Requires creation through newInstance: with no argument the value is null, and the cast
        // to the non-null type throws on first access.
        arguments?.getSerializable(ARG_RESERVATION) as Reservation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.layout_reservation_actions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reserve-again appears only for an inactive reservation with a non-blank URL; with a null
        // URL the row is left untouched, keeping the layout's own visibility and getting no
        // listener.
        reservation.reservationUrl?.let { reservationUrl ->
            requireView().findViewById<TextView>(ViewIds.actionReserveAgain).let { tv ->
                tv.setVisible(!reservation.isActive && reservationUrl.isNotBlank())
                tv.setOnClickListener {
                    listOf(activity, targetFragment, parentFragment)
                        .filter { it is ReservationActionsInterface }
                        .map { it as ReservationActionsInterface }
                        .forEach {
                            it.onReserveAgainChosen(reservationUrl, reservation.placeId)
                            // Dismissal sits inside the loop, so it runs once per matching host
                            // and not at all when no host matches.
                            requireDialog().dismiss()
                        }
                }
            }
        }
        // Cancelling is offered only while the reservation is active, and the host receives just
        // its id.
        requireView().findViewById<TextView>(ViewIds.actionCancel).let { tv ->
            tv.setVisible(reservation.isActive)
            tv.setOnClickListener {
                listOf(activity, targetFragment, parentFragment)
                    .filter { it is ReservationActionsInterface }
                    .map { it as ReservationActionsInterface }
                    .forEach {
                        it.onCancelChosen(reservation.id)
                        requireDialog().dismiss()
                    }
            }
        }
        requireView().findViewById<TextView>(ViewIds.actionCall).let { tv ->
            tv.setVisible(reservation.phone.isNotBlank())
            // The phone number fills the string resource's format argument; a blank number hides
            // the row, but the text is still set.
            tv.text = getString(R.string.reservations_action_call, reservation.phone)
            tv.setOnClickListener {
                listOf(activity, targetFragment, parentFragment)
                    .filter { it is ReservationActionsInterface }
                    .map { it as ReservationActionsInterface }
                    .forEach {
                        it.onCallChosen(reservation.phone)
                        requireDialog().dismiss()
                    }
            }
        }
        // Unlike the other rows, this one's visibility is not changed here; it forwards only the
        // place id.
        requireView().findViewById<TextView>(ViewIds.actionShowPlace).setOnClickListener {
            listOf(activity, targetFragment, parentFragment)
                .filter { it is ReservationActionsInterface }
                .map { it as ReservationActionsInterface }
                .forEach {
                    it.onShowPlaceChosen(reservation.placeId)
                    requireDialog().dismiss()
                }
        }
    }
}
