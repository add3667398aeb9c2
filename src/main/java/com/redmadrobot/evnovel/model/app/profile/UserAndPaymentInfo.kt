/*
 * Pairs a user's profile info with their payment accounts info in one immutable value.
 */
package com.redmadrobot.evnovel.model.app.profile

import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.UserPaymentAccountsInfo

data class UserAndPaymentInfo(
    val userInfo: UserInfo,
    val userPaymentAccountsInfo: UserPaymentAccountsInfo
)
