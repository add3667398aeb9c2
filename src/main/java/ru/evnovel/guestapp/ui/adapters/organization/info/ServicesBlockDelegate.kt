/*
 * Builds one button for each ServiceType in the block, in the order serviceTypes gives them. Each
 * button is a TextView with its title and an icon above it. A tap passes the service along with
 * the block's place, so the handler knows both what was tapped and where. titleRes and iconRes map
 * each type to its resources.
 */
package ru.evnovel.guestapp.ui.adapters.organization.info

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import ru.evnovel.guestapp.ui.model.ServiceType
import ru.evnovel.guestapp.ui.model.organization.ServicesBlock

/**
 * The buttons of the services the place offers (bill, preorder, table reservation, promo codes,
 * abonements); a tap goes to [onServiceClicked] with the service and the place.
 */
class ServicesBlockDelegate(
    private val onServiceClicked: (ServiceType, Place) -> Unit
) : SingleRowDelegate<ServicesBlock>(ServicesBlock::class.java, R.layout.item_place_info_services) {

    override fun onBind(view: View, item: ServicesBlock) {
        val container = view.findViewById<LinearLayout>(R.id.placeInfoServices)
        // Clearing first keeps a reused holder from keeping the buttons of the block it showed
        // before.
        container.removeAllViews()
        val padding = (view.resources.displayMetrics.density * SERVICE_PADDING_DP).toInt()
        item.serviceTypes.forEach { service ->
            container.addView(TextView(view.context).apply {
                setText(service.titleRes())
                // The second drawable slot is the top one, so the icon sits above the title.
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, service.iconRes(), 0, 0)
                setPadding(padding, padding, padding, padding)
                // The place comes from the item captured at this bind.
                setOnClickListener { onServiceClicked(service, item.place) }
            })
        }
    }

    /**
     * There is no else branch, so a new ServiceType does not compile until it has a title here and
     * an icon in iconRes below.
     */
    private fun ServiceType.titleRes(): Int = when (this) {
        ServiceType.PROMOCODE -> R.string.place_info_service_promocode
        ServiceType.CHECK_IN -> R.string.place_info_service_check_in
        ServiceType.PREORDER -> R.string.place_info_service_preorder
        ServiceType.RESERVATION -> R.string.place_info_service_reservation
        ServiceType.ABONEMENT -> R.string.place_info_service_abonement
    }

    private fun ServiceType.iconRes(): Int = when (this) {
        ServiceType.PROMOCODE -> R.drawable.ic_service_loyalty
        ServiceType.CHECK_IN -> R.drawable.ic_organization_info_checkin
        ServiceType.PREORDER -> R.drawable.ic_service_pre_order
        ServiceType.RESERVATION -> R.drawable.ic_service_reservation
        ServiceType.ABONEMENT -> R.drawable.ic_organization_info_abonement
    }

    private companion object {
        const val SERVICE_PADDING_DP = 8
    }
}
