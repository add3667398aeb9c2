/*
 * States pushed into Flow history by CoachDispatcher. The geo and update states carry the overlay
 * flag and button callback, and the other states carry no data.
 */
package coach

sealed class CoachState {

    class Idle: CoachState()

    class ShowFeedCoach: CoachState()

    class AppGeoCoach(val dismissOverlay: Boolean, val geoButtonClickAction: (() -> Unit)): CoachState()

    class DeviceGeoCoach(val dismissOverlay: Boolean, val geoButtonClickAction: (() -> Unit)): CoachState()

    class UpdateCoach(val dismissOverlay: Boolean, val onUpdateButtonClickAction: (() -> Unit)): CoachState()

    class HideCoach: CoachState()

    class ResultState protected constructor() : CoachState() {

        var result = false
            private set
    }

}
