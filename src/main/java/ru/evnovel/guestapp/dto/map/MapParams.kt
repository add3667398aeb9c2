/*
 * Describes which set of places a map screen should show: each subclass of the sealed params type
 * carries one identifier (or, for fixed places, an optional compilation id and a ready place list)
 * plus a title and a full-screen-list flag. Because the base type is Serializable, a whole
 * instance can be stored or passed as a single value.
 */
package ru.evnovel.guestapp.dto.map

import java.io.Serializable
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * Sealed, so a when over MapParams can cover every variant without an else branch; title and
 * allowFullScreenList are shared by all six subclasses, and each subclass defaults the flag to
 * true.
 */
sealed class MapParams(
    val title: String,
    val allowFullScreenList: Boolean
) : Serializable {

    /**
     * The only variant whose other fields all have defaults, so FixedPlacesParams(title) yields a
     * null compilation id and an empty place list.
     */
    class FixedPlacesParams(
        title: String,
        val compilationId: Long? = null,
        val places: List<ShortPlace> = emptyList(),
        allowFullScreenList: Boolean = true
    ) : MapParams(title, allowFullScreenList)

    class BribeRiaPrams(
        title: String,
        val networkId: String,
        allowFullScreenList: Boolean = true
    ) : MapParams(title, allowFullScreenList)

    class CampaignPlacesParams(
        title: String,
        val campaignId: String,
        allowFullScreenList: Boolean = true
    ) : MapParams(title, allowFullScreenList)

    class CouponPlacesParams(
        title: String,
        val couponId: String,
        allowFullScreenList: Boolean = true
    ) : MapParams(title, allowFullScreenList)

    class AbonementPlacesParams(
        title: String,
        val abonementId: String,
        allowFullScreenList: Boolean = true
    ) : MapParams(title, allowFullScreenList)

    class GiftPlacesParams(
        title: String,
        val giftId: Long,
        allowFullScreenList: Boolean = true
    ) : MapParams(title, allowFullScreenList)
}
