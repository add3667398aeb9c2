package ru.evnovel.guestapp.ui.adapters.organization.info

import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import ru.evnovel.guestapp.ui.model.organization.AddressBlock

/**
 * The place's address with its metro stations and city. A tap opens the address in a maps app
 * through [onMapClicked]; a block without coordinates is not tappable.
 */
class AddressBlockDelegate(
    private val onMapClicked: (String, LatLng) -> Unit
) : SingleRowDelegate<AddressBlock>(AddressBlock::class.java, R.layout.item_place_info_address) {

    override fun onBind(view: View, item: AddressBlock) {
        view.findViewById<TextView>(R.id.placeInfoAddress).text = item.address
        view.findViewById<TextView>(R.id.placeInfoMetro).apply {
            text = item.metro
            setVisible(item.metro != null)
        }
        view.findViewById<TextView>(R.id.placeInfoCity).apply {
            text = item.cityName
            setVisible(item.cityName != null)
        }
        val coordinates = item.coordinates
        if (coordinates != null) {
            view.setOnClickListener { onMapClicked(item.address, LatLng(coordinates.lat, coordinates.lon)) }
        } else {
            view.setOnClickListener(null)
            view.isClickable = false
        }
    }
}
