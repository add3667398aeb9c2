/*
 * Authentication target made of a URL, optional parameters and an optional redirect host.
 */
package com.redmadrobot.evnovel.model.app

import com.redmadrobot.plazius.model.common.Url

data class AuthData(
    val uri: Url,
    val params: List<AuthParam>?,
    val redirectHost: Url?,
)
