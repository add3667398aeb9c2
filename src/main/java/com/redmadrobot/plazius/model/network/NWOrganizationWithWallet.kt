package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.network.NWOrganizationInfo
import com.redmadrobot.evnovel.model.network.NWWallet

/**
 * A place with the guest's wallet there; the wallet is absent where the guest has none.
 */
data class NWOrganizationWithWallet(
    @c_2("organization")
    val organization: NWOrganizationInfo? = null,

    @c_2("wallet")
    val wallet: NWWallet? = null
)
