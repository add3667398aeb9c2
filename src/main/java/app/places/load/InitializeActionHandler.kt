/*
 * Turns an initialize action into a stream of places results, reusing the stored server places
 * when present and fetching them otherwise. Either way it also pushes a follow-up action onto the
 * use case's action relay: zoom to nearby when the permission type is ALL, plain show places
 * otherwise. Fetch and load errors are logged and turned into an error action instead of ending
 * the stream.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import com.redmadrobot.plazius.model.app.LocationPermissionType
import com.redmadrobot.evnovel.model.common.ProcessingState
import io.reactivex.ObservableSource
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Handler for initialize action.
 */
internal class InitializeActionHandler(private val useCase: PlacesLoadUseCase) :
    (Action.InitializeAction) -> ObservableSource<out Action> {

    override fun invoke(
        initializeAction: Action.InitializeAction
    ): ObservableSource<out Action> {
        val permission = useCase.locationPermission.permissionType()
        // The delay is in milliseconds and applies only on the fetch path, after organizations
        // arrive and before location places are loaded.
        val delay = if (initializeAction.isDelayed()) 1500L else 0L
        val historicalListState = useCase.placesState.currentValue()
        val serverPlaces = historicalListState?.serverPlaces ?: ProcessingState.default()
        // A forced action skips the stored result and always refetches.
        return if (serverPlaces.result != null && !initializeAction.isForced()) {
            Single.just<Action>(Action.PlacesResultAction(serverPlaces))
                .doOnSuccess {
                    when (permission) {
                        LocationPermissionType.ALL -> useCase.actions.accept(
                            Action.ZoomToNearbyAction(serverPlaces.result)
                        )
                        else -> useCase.actions.accept(
                            Action.ShowPlacesAction(serverPlaces.result)
                        )
                    }
                }
                .toObservable()
        } else {
            // The follow-up action is pushed in doOnSuccess, so it reaches the relay before the
            // PlacesResultAction carrying the same data is emitted.
            useCase.fetchOrganizations(initializeAction.region())
                .delay(delay, TimeUnit.MILLISECONDS)
                .flatMap { useCase.loadLocationPlaces(it) }
                .doOnSuccess {
                    when (permission) {
                        LocationPermissionType.ALL -> useCase.actions.accept(
                            Action.ZoomToNearbyAction(it)
                        )
                        else -> useCase.actions.accept(
                            Action.ShowPlacesAction(it)
                        )
                    }
                }
                .map<Action> { Action.PlacesResultAction(ProcessingState(result = it)) }
                .doOnError { e -> Timber.tag("PlacesLoadUseCase").e(e, "error on init") }
                .onErrorResumeNext { error: Throwable ->
                    useCase.toErrorAction(error)
                }
                .toObservable()
                .startWith(Action.PlacesResultAction(ProcessingState(true)))
        }
    }
}
