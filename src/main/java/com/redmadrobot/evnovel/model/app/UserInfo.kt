package com.redmadrobot.evnovel.model.app

import com.redmadrobot.evnovel.model.common.EvnovelDate
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import java.io.Serializable

/**
 * phone, sex and the promo flag are non-null; other fields may be null. EvnovelDate, Url and
 * Gender must stay serializable.
 */
data class UserInfo(
    val phone: String,
    val name: String?,
    val middleName: String?,
    val lastName: String?,
    val nickName: String?,
    val birthday: EvnovelDate?,
    val email: String?,
    val sex: Gender,
    val shouldReceivePromoActionsInfo: Boolean,
    val imageUrl: Url?
) : Serializable
