package ru.evnovel.guestapp.business_logic.main_search

import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.model.storage.PlaceTagStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import ru.evnovel.guestapp.model.converter.PlaceTagsConverter
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.repository.PlaceTagRepository

class PlaceTagDataRepository(
    private val api: ApiHolder<Api>,
    private val placeTagStorage: PlaceTagStorage,
    private val commonStorage: CommonStorage
): PlaceTagRepository {

    /**
     * Request [api] for tagGroups, convert network model to [PlaceTagGroup] and
     * save it in [placeTagStorage] for future use (for example if network unavailable or user doesn't have
     * any connection)
     *
     * @return [Single] with [List] on [PlaceTagGroup] got from network or local storage
     */
    override fun getPlaceTagGroups(): Single<List<PlaceTagGroup>> {
        // The city comes from commonStorage at call time. Any failure in the request, the mapping
        // or the conversion falls back to the stored groups. The save is subscribed separately and
        // not awaited, so the Single can emit before the groups are stored.
        return api.provide().getTagGroups(commonStorage.getCurrentCityId())
            .map { it.data }
            .map { PlaceTagsConverter.fromNetworkGroups(it) }
            .doOnSuccess { placeTagStorage.insertPlaceTagsGroups(it).subscribe() }
            .onErrorResumeNext { placeTagStorage.getPlaceTagsGroups() }
    }


}
