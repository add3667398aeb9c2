package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.common.EvnovelDate
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.Gender

/**
 * The guest's profile as the server keeps it.
 */
data class NWUserInfo(
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("middleName")
    val middleName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("nickName")
    val nickName: String? = null,
    @SerializedName("birthday")
    val birthday: EvnovelDate? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("sex")
    val sex: Gender? = null,
    @SerializedName("shouldReceivePromoActionsInfo")
    val shouldReceivePromoActionsInfo: Boolean? = null,
    @SerializedName("imageUrl")
    val imageUrl: Url? = null
)
