package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import com.redmadrobot.plazius.model.network.NWUserInfo

/**
 * Converts the guest's profile between its server form and the app's.
 */
object UserInfoConverter {

    /** The phone is required; an unknown gender and a missing promo flag read as not given. */
    fun fromNetwork(source: NWUserInfo): UserInfo = UserInfo(
        phone = source.phone.getOrDie("userInfo.phone"),
        name = source.name,
        middleName = source.middleName,
        lastName = source.lastName,
        nickName = source.nickName,
        birthday = source.birthday,
        email = source.email,
        sex = source.sex ?: Gender.UNKNOWN,
        shouldReceivePromoActionsInfo = source.shouldReceivePromoActionsInfo ?: false,
        imageUrl = source.imageUrl
    )

    fun toNetwork(source: UserInfo): NWUserInfo = NWUserInfo(
        phone = source.phone,
        name = source.name,
        middleName = source.middleName,
        lastName = source.lastName,
        nickName = source.nickName,
        birthday = source.birthday,
        email = source.email,
        sex = source.sex,
        shouldReceivePromoActionsInfo = source.shouldReceivePromoActionsInfo,
        imageUrl = source.imageUrl
    )
}
