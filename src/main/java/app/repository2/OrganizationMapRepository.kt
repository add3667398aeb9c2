/*
 * Supplies map data: a capped nearby list (a Single of a nullable list), a refresh Completable and
 * an Observable of map place items.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface OrganizationMapRepository {
    fun getOrganizationsNearby(lat: Double, lon: Double, maxItems: Int): Single<List<OrganizationInfo>?>
    fun refreshOrganizations(): Completable
    val organizationMapInfoData: Observable<List<MapPlacesItem>>
}
