/*
 * Referrer details as Gson reads them: a nullable name, the Gender read from the "sex" key, and an
 * image Url; each may be null.
 */
package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import com.google.gson.annotations.SerializedName

data class NWReferrerUserInfo(
    @SerializedName("name") val name: String?,
    @SerializedName("sex") val sex: Gender? = null, // FIXME: Why enum could be null?
    @SerializedName("imageUrl") val imageUrl: Url? = null
)
