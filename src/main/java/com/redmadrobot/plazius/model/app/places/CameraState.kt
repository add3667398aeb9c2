package com.redmadrobot.plazius.model.app.places

import com.google.android.gms.maps.model.LatLngBounds

/**
 * Сегментированый объект состояния камеры.
 *
 * @param latLngBounds [LatLngBounds] координаты видимой области карты.
 *
 * @param zoomLevel Зум карты.
 *
 */
data class CameraState(
    val latLngBounds: LatLngBounds? = null,
    val zoomLevel: Float? = null
)
