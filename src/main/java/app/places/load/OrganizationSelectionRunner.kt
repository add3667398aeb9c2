/*
 * A deferred step that reports an organization as selected by pushing a selection action; when
 * constructed with selected false, invoking it does nothing.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import com.redmadrobot.plazius.model.app.OrganizationMapInfo

/**
 * Runner for organization selection action.
 */
internal class OrganizationSelectionRunner(
    private val selected: Boolean,
    private val useCase: PlacesLoadUseCase,
    private val info: OrganizationMapInfo
) : () -> Unit {

    override fun invoke() {
        if (selected) {
            useCase.actions.accept(Action.OrganizationSelectedAction(info))
        }
    }
}
