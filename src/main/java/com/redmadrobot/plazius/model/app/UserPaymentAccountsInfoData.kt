/*
 * Wraps one UserPaymentAccountsInfo in a single data field.
 */
package com.redmadrobot.plazius.model.app

data class UserPaymentAccountsInfoData(val data: UserPaymentAccountsInfo)
