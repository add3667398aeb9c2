package app.scheduler

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the presenters move work to.
 */
object AppSchedulers {

    /** For requests and other blocking work off the main thread. */
    fun background(): Scheduler = Schedulers.io()
}
