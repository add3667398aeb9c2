package com.redmadrobot.plazius.model.app

import ru.evnovel.guestapp.model.place.PlaceId

/** A link to a place's card. */
data class OrganizationDeepLink(
    val placeId: PlaceId
) : DeepLink()
