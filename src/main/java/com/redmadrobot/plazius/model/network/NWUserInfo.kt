package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.common.EvnovelDate
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.Gender

/**
 * The guest's profile as the server keeps it.
 */
data class NWUserInfo(
    @c_2("phone")
    val phone: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("middleName")
    val middleName: String? = null,
    @c_2("lastName")
    val lastName: String? = null,
    @c_2("nickName")
    val nickName: String? = null,
    @c_2("birthday")
    val birthday: EvnovelDate? = null,
    @c_2("email")
    val email: String? = null,
    @c_2("sex")
    val sex: Gender? = null,
    @c_2("shouldReceivePromoActionsInfo")
    val shouldReceivePromoActionsInfo: Boolean? = null,
    @c_2("imageUrl")
    val imageUrl: Url? = null
)
