/*
 * One entry of a wallet list, parsed from JSON, that pairs a network and organization info with
 * its NWWallet; any missing key stays null.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.network.NWNetwork

data class NWWalletListItem(

   @SerializedName("network") val network: NWNetwork? = null,
   @SerializedName("evdaDex") val evdaDex: NWOrganizationInfo? = null,
   @SerializedName("wallet") val wallet: NWWallet? = null
)
