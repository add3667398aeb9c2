package app.places.load

import com.jakewharton.rxrelay2.BehaviorRelay
import com.redmadrobot.plazius.model.app.places.CameraState
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The camera of the places map: the visible area and zoom the map reports after each move.
 * The app shows one places map at a time, so the camera is kept once for the whole app and read
 * by [PlacesLoadUseCase] to choose the visible places.
 */
class PlacesMapCameraUseCase @Inject constructor() {

    /**
     * The latest camera; emits at once when one is known.
     */
    val cameraStates: Observable<CameraState>
        get() = cameraRelay.distinctUntilChanged()

    fun updateCamera(cameraState: CameraState) {
        cameraRelay.accept(cameraState)
    }

    fun onDestroy() {
        cameraRelay.accept(CameraState())
    }

    companion object {
        private val cameraRelay = BehaviorRelay.createDefault(CameraState())
    }
}
