package com.redmadrobot.plazius.model.app.organization

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import java.io.Serializable

/**
 * What a place's screen hands on to the screens it opens: the place and the guest's wallet there,
 * if the guest has one.
 */
data class OrganizationInfoShortData(
    val organization: OrganizationInfo,
    val wallet: Wallet?
) : Serializable
