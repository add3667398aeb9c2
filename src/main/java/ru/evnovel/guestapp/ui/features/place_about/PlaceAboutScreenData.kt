/*
 * Serializable screen input: the about type, plus an optional organization that only the RANK path
 * uses.
 */
package ru.evnovel.guestapp.ui.features.place_about

import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import java.io.Serializable
import ru.evnovel.guestapp.model.place.PlaceAboutType

data class PlaceAboutScreenData(
    val placeAboutType: PlaceAboutType,
    val organizationWithWallet: OrganizationWithWallet? = null
) : Serializable
