/*
 * Pairs a check-in place with whether other places also exist.
 */
package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

data class PopupData(
        val placeInfo: OrganizationCheckInInfo,
        val hasOtherPlaces: Boolean)
