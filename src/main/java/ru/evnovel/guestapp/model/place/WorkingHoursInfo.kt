package ru.evnovel.guestapp.model.place

/**
 * Whether a place is open now, as its card tells it: [timeState] ("Open until 23:00", "Closed",
 * "24 hours"), [isClosed] when it is closed now, and [additionalInfo] such as when it opens, if
 * there is more to say.
 */
data class WorkingHoursInfo(
    val timeState: String,
    val isClosed: Boolean,
    val additionalInfo: String?
)
