package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.network.NWOrganizationInfo
import com.redmadrobot.evnovel.model.network.NWWallet

/**
 * A place with the guest's wallet there; the wallet is absent where the guest has none.
 */
data class NWOrganizationWithWallet(
    @SerializedName("organization")
    val organization: NWOrganizationInfo? = null,

    @SerializedName("wallet")
    val wallet: NWWallet? = null
)
