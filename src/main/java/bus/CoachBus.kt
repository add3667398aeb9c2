package bus

import android.content.Context
import coach.CoachState
import flow.Flow

/**
 * The activity-wide coach bus: sends a [CoachState] to the Flow the activity's CoachDispatcher
 * installed, without going through the dispatcher itself.
 */
class CoachBus private constructor(private val flow: Flow) {

    companion object {

        /** The bus of the activity [context] belongs to; Flow must be installed on it. */
        fun from(context: Context): CoachBus = CoachBus(Flow.get(context))
    }

    /** Sets [state] in the coach history as [mode] says. */
    fun dispatch(state: CoachState, mode: DispatchMode) {
        flow.replaceHistory(state, mode.direction)
    }
}
