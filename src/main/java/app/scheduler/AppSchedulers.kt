package app.scheduler

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the presenters move work to, off the main thread.
 */
object AppSchedulers {

    /** Blocking work: storage and network. */
    fun background(): Scheduler = Schedulers.io()

    /** Mapping loaded data into screen items (CPU work). */
    fun mapScheduler(): Scheduler = Schedulers.computation()
}
