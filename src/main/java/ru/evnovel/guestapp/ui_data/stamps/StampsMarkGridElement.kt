package ru.evnovel.guestapp.ui_data.stamps

/** One stamp of the grid, earned or still to earn. */
class StampsMarkGridElement(
    stampNumber: Int,
    earned: Boolean
) : StampsGridElement(stampNumber, earned)
