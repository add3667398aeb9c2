package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.app.UserIdAndToken
import com.redmadrobot.plazius.model.network.NWUserIdAndToken

/** Converts the answer to a checked SMS code; the user id and the token are required. */
object UserIdAndTokenConverter {

    fun fromNetwork(source: NWUserIdAndToken): UserIdAndToken = UserIdAndToken(
        userId = source.userId.getOrDie("userId"),
        token = source.token.getOrDie("token")
    )
}
