package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.common.Url
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Any key absent from the response stays null; balance is Int while promoBonusBalance is Long.
 */
data class NWWallet(

   @JsonKey("currentRankName") val currentRankName: String? = null,
   @JsonKey("bonusPercentage") val bonusPercentage: Double? = null,
   @JsonKey("balance") val balance: Int? = null,
   @JsonKey("promoBonusBalance") val promoBonusBalance: Long? = null,
   @JsonKey("ranks") val ranks: List<NWRank>? = null,
   @JsonKey("currentRank") val currentRank: NWCurrentRank? = null,
   @JsonKey("name") val name: String? = null,
   @JsonKey("logoImageUrl") val logoImageUrl: Url? = null
)
