/*
 * Turns a campaign item id and the user's coordinates into a list of ShortPlace by calling one of
 * several API clients and converting the response with ShortPlaceConverter.fromNetwork. The
 * abonement, coupon and gift lookups read places from response.data.organizations and drop null
 * entries first. The campaign and bribe-ria lookups hand response.data to the converter unchanged.
 * The class keeps no state beyond the injected API holders.
 */
package ru.evnovel.guestapp.business_logic.place

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import app.repository.BaseAuthRepository
import app.auth.AuthHolder
import ru.evnovel.guestapp.model.converter.ShortPlaceConverter
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.network.api.AbonementApi
import ru.evnovel.guestapp.network.api.CouponApi
import ru.evnovel.guestapp.network.api.GiftApi
import ru.evnovel.guestapp.repository.place.NetworkCampaignPlacesRepository

/**
 * Each lookup returns the places linked to one campaign item, given the user's coordinates; every
 * method except getBribeRia runs through makeAuthRequestSingle.
 */
class NetworkCampaignPlacesDataRepository constructor(
    val api: ApiHolder<Api>,
    val couponApi: ApiHolder<CouponApi>,
    val abonementApi: ApiHolder<AbonementApi>,
    val giftApi: ApiHolder<GiftApi>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), NetworkCampaignPlacesRepository {
    /**
     * If organizations is null, the converter gets null rather than an empty list; any null
     * entries inside the list are removed by filterNotNull before conversion.
     */
    override fun getAbonementPlaces(id: String, coordinates: Coordinates): Single<List<ShortPlace>> = makeAuthRequestSingle { token ->
        abonementApi.provide().getOrganizationsByAbonement(
            id,
            coordinates.lat,
            coordinates.lon
        ).map { response ->
            ShortPlaceConverter.fromNetwork(
                response.data.organizations?.filterNotNull()
            )
        }
    }

    /**
     * The whole response.data goes to the converter here, with no null filtering, unlike the
     * organization-based lookups.
     */
    override fun getCampaignPlaces(id: String, coordinates: Coordinates): Single<List<ShortPlace>> = makeAuthRequestSingle { token ->
        api.provide().getCampaignPlaces(id, coordinates.lat, coordinates.lon)
            .map { networkResponse ->
                ShortPlaceConverter.fromNetwork(networkResponse.data)
            }
    }

    /**
     * Named arguments map the longitude onto the lng parameter of the coupon API.
     */
    override fun getCouponPlaces(id: String, coordinates: Coordinates): Single<List<ShortPlace>> = makeAuthRequestSingle { token ->
        couponApi.provide().getOrganizationsByCoupon(
            couponId = id,
            lat = coordinates.lat,
            lng = coordinates.lon
        ).map { response ->
            ShortPlaceConverter.fromNetwork(
                response.data.organizations?.filterNotNull()
            )
        }
    }

    /**
     * Gift ids are Long while the other lookups take String ids; the null handling matches the
     * abonement and coupon lookups.
     */
    override fun getGiftPlaces(id: Long, coordinates: Coordinates): Single<List<ShortPlace>> = makeAuthRequestSingle { token ->
        giftApi.provide().getOrganizationsByGift(id, coordinates.lat, coordinates.lon)
            .map { response -> ShortPlaceConverter.fromNetwork(response.data.organizations?.filterNotNull()) }
    }

    /**
     * Since this lookup is not wrapped in makeAuthRequestSingle, api.provide() and getBribeRia run
     * as soon as this method is called.
     */
    override fun getBribeRia(id: String, coordinates: Coordinates): Single<List<ShortPlace>> =
        api.provide().getBribeRia(
            id,
            coordinates.lat,
            coordinates.lon
        )
            .map { placesResponse ->
                ShortPlaceConverter.fromNetwork(placesResponse.data)
            }
}
