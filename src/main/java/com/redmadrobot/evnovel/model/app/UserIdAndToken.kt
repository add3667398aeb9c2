/*
 * Holds a user id and its token, both as non-null strings.
 */
package com.redmadrobot.evnovel.model.app

data class UserIdAndToken(
    val userId: String,
    val token: String
)
