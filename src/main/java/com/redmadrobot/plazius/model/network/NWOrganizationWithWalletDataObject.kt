package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * A place with the guest's wallet, wrapped in the data field.
 */
data class NWOrganizationWithWalletDataObject(
    @c_2("data")
    val data: NWOrganizationWithWallet? = null
)
