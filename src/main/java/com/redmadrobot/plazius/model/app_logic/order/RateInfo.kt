package com.redmadrobot.plazius.model.app_logic.order

import java.io.Serializable

/** The last rating the guest gave the app; [NULL] means none was given. */
data class RateInfo(
    val rating: Int,
    /** The app version the guest was last asked to rate. */
    val version: String? = null
) : Serializable {

    companion object {
        val NULL = RateInfo(0)
    }
}
