/*
 * A wallet as parsed by Gson, holding balances, a bonus percentage, the list of ranks and the
 * current rank, plus the wallet name and logo URL.
 */
package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.common.Url
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any key missing from the JSON leaves that field null.
 */
data class NWWallet(

   @SerializedName("currentRankName") val currentRankName: String? = null,
   @SerializedName("bonusPercentage") val bonusPercentage: Double? = null,
   @SerializedName("balance") val balance: Int? = null,
   @SerializedName("promoBonusBalance") val promoBonusBalance: Long? = null,
   @SerializedName("ranks") val ranks: List<NWRank>? = null,
   @SerializedName("currentRank") val currentRank: NWCurrentRank? = null,
   @SerializedName("name") val name: String? = null,
   @SerializedName("logoImageUrl") val logoImageUrl: Url? = null
)
