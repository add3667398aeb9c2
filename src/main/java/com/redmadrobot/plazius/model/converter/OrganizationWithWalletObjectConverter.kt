package com.redmadrobot.plazius.model.converter

import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.network.NWOrganizationWithWalletDataObject

/** Converts the organization-with-wallet answer wrapped in "data"; the data is required. */
object OrganizationWithWalletObjectConverter {

    fun fromNetwork(source: NWOrganizationWithWalletDataObject): OrganizationWithWallet =
        OrganizationWithWalletConverter.fromNetwork(source.data.getOrDie("organizationWithWallet.data"))
}
