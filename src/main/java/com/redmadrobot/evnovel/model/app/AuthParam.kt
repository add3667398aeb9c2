/*
 * Holds a single name and value pair, such as the entries in AuthData's params.
 */
package com.redmadrobot.evnovel.model.app

data class AuthParam(
    val name: String,
    val value: String,
)
