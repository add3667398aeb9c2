package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import com.google.gson.annotations.SerializedName as c_2

/**
 * name is nullable but has no default, so it must be passed explicitly, even as null.
 */
data class NWReferrerUserInfo(
    @c_2("name") val name: String?,
    @c_2("sex") val sex: Gender? = null, // FIXME: Why enum could be null?
    @c_2("imageUrl") val imageUrl: Url? = null
)
