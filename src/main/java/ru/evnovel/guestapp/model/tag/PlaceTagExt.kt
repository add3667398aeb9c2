package ru.evnovel.guestapp.model.tag

/** The id of the tag that marks a place taking part in the loyalty programme. */
private const val LOYALTY_TAG_ID = 110

/**
 * True when the place's tags (keyed by tag id) hold the loyalty tag.
 */
fun Map<Int, PlaceTag>.hasLoyalty(): Boolean = containsKey(LOYALTY_TAG_ID)
