package ru.evnovel.guestapp.model.place

/**
 * The place as lists and analytics events take it: the full card's fields the short form holds.
 */
fun Place.toShortPlace(): ShortPlace = ShortPlace(
    idAfisha = idAfisha,
    idEvnovel = idEvnovel,
    network = network,
    cityId = cityId,
    name = name,
    rating = rating,
    coordinates = coordinates,
    address = address,
    coverUrl = coverUrl,
    logoUrl = logoUrl,
    tags = tags,
    currency = currency,
    verdict = verdict,
    workingHours = workingHours,
    reservationUrl = reservationUrl,
    isFavorite = isFavorite
)
