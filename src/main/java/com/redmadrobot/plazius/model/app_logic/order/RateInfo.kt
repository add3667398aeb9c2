package com.redmadrobot.plazius.model.app_logic.order

import java.io.Serializable

/** The last rating the guest gave the app; [NULL] means none was given. */
data class RateInfo(
    val rating: Int
) : Serializable {

    companion object {
        val NULL = RateInfo(0)
    }
}
