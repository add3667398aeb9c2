package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * A nearby place as a row of the nearby places pager.
 */
data class NearbyPlacesListItem(val place: OrganizationCheckInInfo) : DisplayableItem
