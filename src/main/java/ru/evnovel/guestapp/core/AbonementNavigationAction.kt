package ru.evnovel.guestapp.core

import ru.evnovel.guestapp.dto.map.MapParams

/**
 * Where the abonement screen leads.
 */
sealed class AbonementNavigationAction {

    /** The places where the abonement is valid. */
    class SwitchToPlacesAction(val params: MapParams) : AbonementNavigationAction()
}
