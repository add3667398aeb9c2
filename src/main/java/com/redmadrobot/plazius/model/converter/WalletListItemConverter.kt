package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.network.NWWalletListItem
import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import ru.evnovel.guestapp.model.converter.NetworkConverter

/**
 * Converts one row of the guest's wallets list: the wallet (required) with the network or the
 * single place it belongs to.
 */
object WalletListItemConverter {

    fun fromNetwork(source: NWWalletListItem): Triple<Network?, OrganizationInfo?, Wallet> = Triple(
        source.network?.let(NetworkConverter::fromNetwork),
        source.evdaDex?.let(OrganizationInfoConverter::fromNetwork),
        WalletConverter.fromNetwork(source.wallet.getOrDie("walletListItem.wallet"))
    )
}
