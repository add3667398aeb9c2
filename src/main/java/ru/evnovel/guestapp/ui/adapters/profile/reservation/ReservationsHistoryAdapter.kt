/*
 * Feeds a RecyclerView from a flat list of AdapterItem rows that changeItems replaces as a whole.
 * getItemViewType splits ITEM rows into section headers and reservation cards, while loader and
 * error rows keep their own ViewType value. onCreateViewHolder turns each code into a layout, and
 * unknown codes get the page loader. onBindViewHolder sets the header text from isActive, fills
 * cards through bindReservation and gives error rows a retry listener.
 */
package ru.evnovel.guestapp.ui.adapters.profile.reservation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.AdapterItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.reservation.Reservation
import ru.evnovel.guestapp.ui.model.profile.reservation.ReservationHistoryData

/**
 * The guest's reservations: a header above the active ones and above the past ones, each
 * reservation as a card, between the loaders (or the errors) of the previous and the next page.
 * A tap on a card goes to [onItemClick]; a tap on a page's error retries it through [loadPrev] or
 * [loadNext].
 */
class ReservationsHistoryAdapter(
    private val onItemClick: (ReservationHistoryData) -> Unit,
    private val loadPrev: () -> Unit,
    private val loadNext: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows in display order. getItemViewType and onBindViewHolder index it with the same
     * position, so it changes only through changeItems, which notifies right after.
     */
    private val items = mutableListOf<AdapterItem<ReservationHistoryData>>()

    /** Shows [newItems] in place of the rows shown before. */
    fun changeItems(newItems: List<AdapterItem<ReservationHistoryData>>) {
        items.clear()
        items.addAll(newItems)
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item.type) {
            AdapterItem.ViewType.ITEM ->
                if (item.item is ReservationHistoryData.ReservationHistoryHeader) VIEW_TYPE_HEADER else VIEW_TYPE_RESERVATION
            else -> item.type.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            VIEW_TYPE_HEADER -> R.layout.item_reservation_history_header
            VIEW_TYPE_RESERVATION -> R.layout.item_reservation_history
            // Reuses the page error and page loader layouts of the history list.
            AdapterItem.ViewType.ERROR_PREV.value, AdapterItem.ViewType.ERROR_NEXT.value -> R.layout.item_history_page_error
            else -> R.layout.item_history_page_loader
        }
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adapterItem = items[position]
        val view = holder.itemView
        when (adapterItem.type) {
            // A tap on a page's error row retries that page; loader rows fall to the else branch
            // and are left as inflated.
            AdapterItem.ViewType.ERROR_PREV -> view.setOnClickListener { loadPrev() }
            AdapterItem.ViewType.ERROR_NEXT -> view.setOnClickListener { loadNext() }
            AdapterItem.ViewType.ITEM -> when (val item = adapterItem.item) {
                is ReservationHistoryData.ReservationHistoryHeader ->
                    view.findViewById<TextView>(R.id.reservationHistoryHeader).setText(
                        if (item.isActive) R.string.reservation_history_active else R.string.reservation_history_past
                    )
                is ReservationHistoryData.ReservationHistoryItem -> {
                    // The card is filled from the reservation, but the listener hands over the
                    // whole ReservationHistoryItem.
                    bindReservation(holder, item.reservation)
                    view.setOnClickListener { onItemClick(item) }
                }
                // An ITEM row without a payload is left as inflated.
                null -> Unit
            }
            else -> Unit
        }
    }

    private fun bindReservation(holder: RecyclerView.ViewHolder, reservation: Reservation) {
        val view = holder.itemView
        val context = view.context
        Glide.with(context)
            .load(reservation.cover)
            .placeholder(R.drawable.placeholder_place_large)
            .into(view.findViewById<ImageView>(R.id.reservationCover))
        view.findViewById<TextView>(R.id.reservationPlaceName).text = reservation.name
        view.findViewById<TextView>(R.id.reservationAddress).text = reservation.address
        // The time is formatted with TIME_PATTERN. The guest count both picks the plural form and
        // fills its placeholder, so 2 guests get the form for 2 and show the number 2.
        view.findViewById<TextView>(R.id.reservationTime).text = context.getString(
            R.string.reservation_history_time_and_guests,
            reservation.time.value.toString(TIME_PATTERN),
            context.resources.getQuantityString(R.plurals.reservation_history_guests, reservation.guests, reservation.guests)
        )
        // Each of the four statuses has its own label; with no else branch, a new Status value
        // does not compile until it gets one here.
        view.findViewById<TextView>(R.id.reservationStatus).setText(
            when (reservation.status) {
                Reservation.Status.NEW -> R.string.reservation_status_new
                Reservation.Status.CONFIRMED -> R.string.reservation_status_confirmed
                Reservation.Status.CANCELLED -> R.string.reservation_status_cancelled
                Reservation.Status.COMPLETED -> R.string.reservation_status_completed
            }
        )
    }

    private companion object {
        const val VIEW_TYPE_HEADER = 100
        const val VIEW_TYPE_RESERVATION = 101
        /**
         * Day, month and four-digit year, then the hours and minutes on a 24-hour clock.
         */
        const val TIME_PATTERN = "dd.MM.yyyy HH:mm"
    }
}
