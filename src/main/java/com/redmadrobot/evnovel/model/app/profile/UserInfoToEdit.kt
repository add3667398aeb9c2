/*
 * Holds optional profile edits, where null means keep the current value, and merges them onto an
 * existing UserInfo to build the updated one.
 */
package com.redmadrobot.evnovel.model.app.profile

import android.net.Uri
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.evnovel.model.common.EvnovelDate
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import org.joda.time.DateTime

data class UserInfoToEdit(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val birthDay: DateTime? = null,
    val gender: Gender? = null,
    val photo: Uri? = null,
    val shouldReceivePromoActionsInfo: Boolean? = null
) {

    /**
     * Each edited field wins when non-null; phone, middleName, nickName and imageUrl always come
     * from userInfo, and photo is not used. Example: with only email set, the result keeps the old
     * name and takes the new email.
     */
    fun mapToUserInfo(userInfo: UserInfo) =
        UserInfo(
            phone = userInfo.phone,
            name = firstName ?: userInfo.name,
            middleName = userInfo.middleName,
            lastName = lastName ?: userInfo.lastName,
            nickName = userInfo.nickName,
            birthday = birthDay?.let { EvnovelDate(it) } ?: userInfo.birthday,
            email = email ?: userInfo.email,
            sex = gender ?: userInfo.sex,
            shouldReceivePromoActionsInfo = shouldReceivePromoActionsInfo
                ?: userInfo.shouldReceivePromoActionsInfo,
            imageUrl = userInfo.imageUrl
        )
}
