package com.redmadrobot.plazius.model.app.organization

import com.redmadrobot.plazius.model.app.FullOrganization
import java.io.Serializable

/**
 * What a place's card shows once loaded: the place with the guest's wallet there, its campaigns
 * and the guest's gifts there.
 */
data class OrganizationInfoData(
    val fullOrganization: FullOrganization
) : Serializable
