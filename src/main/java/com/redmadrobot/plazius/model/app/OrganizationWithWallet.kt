package com.redmadrobot.plazius.model.app

import java.io.Serializable

/** A place with the guest's wallet there, if the guest has one. */
data class OrganizationWithWallet(
    val organization: OrganizationInfo,
    val wallet: Wallet?
) : Serializable
