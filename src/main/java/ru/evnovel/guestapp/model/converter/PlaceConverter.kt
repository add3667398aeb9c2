/*
 * Maps a network place record into the app's Place model in one pass. Fields read through getOrDie
 * are treated as required, and whatever they raise is left to the caller. Tags, network and
 * currency are each converted inside their own try block, so a ConvertException there is logged
 * and drops only that one part.
 */
package ru.evnovel.guestapp.model.converter

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.converter.CurrencyInfoConverter
import com.redmadrobot.plazius.model.converter.OpeningHoursConverter
import com.redmadrobot.plazius.model.converter.getOrDie

import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.network.NWPlace
import ru.evnovel.guestapp.model.place.Place

import logging.Logger

object PlaceConverter {

    /**
     * Builds the Place in a single constructor call. Opening hours, contacts and photos are mapped
     * item by item with no catch, so an exception from any one element leaves this method without
     * a result.
     */
    fun fromNetwork(source: NWPlace): Place {
        return Place(
                idAfisha = source.idAfisha.getOrDie("place.afishaId"),
                idEvnovel = source.idEvnovel,
                name = source.name.getOrDie("place.name"),
                tags = source.tags?.let {
                    // A tag list that fails to convert is logged and becomes null, and orEmpty
                    // below turns both that and a missing list into an empty map, so Place gets a
                    // non-null tags value.
                    try {
                        PlaceTagsConverter.fromNetwork(it)
                    } catch (e: XException.ConvertException) {
                        Logger.recordException(e)
                        null
                    }
                }.orEmpty(),
                address = source.address.getOrDie("place.address"),
                coordinates = Coordinates(
                        source.lat.getOrDie("place.lat"),
                        source.lon.getOrDie("place.lon")
                ),
                workingHours = source.openingHours?.map { OpeningHoursConverter.fromNetwork(it) },
                logoUrl = source.logoUrl,
                state = source.state,
                contacts = source.contacts?.map { ContactConverter.fromNetwork(it) },
                verdict = source.verdict,
                description = source.description,
                photos = source.photos?.map { GalleryItemConverter.fromNetwork(it) },
                lastUpdateTimestamp = source.modified,
                shareUrl = source.shareUrl,
                network = source.network?.let {
                    // Unlike tags, a failed or absent network stays null.
                    try {
                        NetworkConverter.fromNetwork(it)
                    } catch (e: XException.ConvertException) {
                        Logger.recordException(e)
                        null
                    }
                },
                cityId = source.cityId,
                rating = source.rating,
                coverUrl = source.coverUrl,
                currency = source.currency?.let {
                    try {
                        CurrencyInfoConverter.fromNetwork(it)
                    } catch (e: XException.ConvertException) {
                        Logger.recordException(e)
                        null
                    }
                },
                reservationUrl = source.reservationURL
        )
    }
}
