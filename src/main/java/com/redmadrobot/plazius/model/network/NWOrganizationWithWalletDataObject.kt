package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName

/**
 * A place with the guest's wallet, wrapped in the data field.
 */
data class NWOrganizationWithWalletDataObject(
    @SerializedName("data")
    val data: NWOrganizationWithWallet? = null
)
