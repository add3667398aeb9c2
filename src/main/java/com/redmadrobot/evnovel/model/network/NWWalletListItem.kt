package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as JsonKey
import ru.evnovel.guestapp.model.network.NWNetwork

/**
 * All three parts are optional; callers must handle each being null.
 */
data class NWWalletListItem(

   @JsonKey("network") val network: NWNetwork? = null,
   @JsonKey("evdaDex") val evdaDex: NWOrganizationInfo? = null,
   @JsonKey("wallet") val wallet: NWWallet? = null
)
