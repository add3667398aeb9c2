package bus

import flow.Direction

/** How a state sent through [CoachBus] enters the coach history: the Flow [direction] it takes. */
enum class DispatchMode(val direction: Direction) {
    /** The state replaces the whole history, so a single coach state is kept. */
    REPLACE(Direction.REPLACE)
}
