package com.redmadrobot.plazius.model.ui_data.places

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import icons.LoadedImageInfo

/**
 * A place as a marker on the map: the place and its prepared marker icons. Markers cluster by the
 * place's coordinates.
 */
data class MapPlacesItem(
    val place: OrganizationMapInfo,
    val loadedImageInfo: LoadedImageInfo
) : ClusterItem {

    override fun getPosition(): LatLng = LatLng(place.coordinates.lat, place.coordinates.lon)

    override fun getTitle(): String = place.name

    override fun getSnippet(): String? = place.address
}
