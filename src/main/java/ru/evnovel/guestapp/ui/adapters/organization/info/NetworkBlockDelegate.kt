package ru.evnovel.guestapp.ui.adapters.organization.info

import android.view.View
import android.widget.TextView
import com.redmadrobot.plazius.model.app.Network
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import ru.evnovel.guestapp.ui.model.organization.NetworkBlock

/** The chain the place belongs to; a tap lists all of the chain's places ([onAllPlacesClicked]). */
class NetworkBlockDelegate(
    private val onAllPlacesClicked: (Network) -> Unit
) : SingleRowDelegate<NetworkBlock>(NetworkBlock::class.java, R.layout.item_place_info_network) {

    override fun onBind(view: View, item: NetworkBlock) {
        view.findViewById<TextView>(R.id.placeInfoNetworkName).text = item.network.name
        view.setOnClickListener { onAllPlacesClicked(item.network) }
    }
}
