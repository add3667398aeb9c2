package ru.evnovel.guestapp.model.tag

/** The id of the tag that marks a place taking part in the loyalty programme. */
private const val LOYALTY_TAG_ID = 110

/**
 * True when the place's tags (keyed by tag id) hold the loyalty tag.
 */
fun Map<Int, PlaceTag>.hasLoyalty(): Boolean = containsKey(LOYALTY_TAG_ID)

/** The id of the tag that marks a place taking no payment cards. */
private const val CARDS_NOT_ACCEPTED_TAG_ID = 12972

/** The highest cost rate a PRICE tag can give. */
const val MAX_COST_RATE = 4

/**
 * True when the place takes payment cards, i.e. none of its [tags] says cards are not accepted.
 */
fun hasCardPayment(tags: Collection<PlaceTag>): Boolean = tags.none { it.id == CARDS_NOT_ACCEPTED_TAG_ID }

/**
 * The cost rate (1..[MAX_COST_RATE]) a PRICE tag stands for: its weight within the PRICE group.
 * Null for a tag of another type or a weight outside that range.
 */
fun PlaceTag.toCostRateInt(): Int? =
    weight.takeIf { type == PlaceTag.Type.PRICE && it in 1..MAX_COST_RATE }

/**
 * The tag's cost rate as [currency] repeated once per level ("₽₽" for rate 2); the tag's name when
 * it gives no cost rate.
 */
fun getCostRateString(tag: PlaceTag, currency: String): String =
    tag.toCostRateInt()?.let { currency.repeat(it) } ?: tag.name
