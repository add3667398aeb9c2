/*
 * Pairs a place with the guest's wallet by delegating to OrganizationInfoConverter and
 * WalletConverter. A ConvertException from the place's required fields propagates out unchanged.
 */
package com.redmadrobot.plazius.model.converter

import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.network.NWOrganizationWithWallet

object OrganizationWithWalletConverter {

    /** The place is required; a missing wallet stays null. */
    fun fromNetwork(source: NWOrganizationWithWallet): OrganizationWithWallet = OrganizationWithWallet(
        organization = OrganizationInfoConverter.fromNetwork(source.organization.getOrDie("organizationWithWallet.organization")),
        wallet = source.wallet?.let(WalletConverter::fromNetwork)
    )
}
