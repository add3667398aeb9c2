package app.scheduler

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the presenters run their work on.
 */
object AppSchedulers {

    /** Work off the main thread: requests to the server and the storage. */
    fun background(): Scheduler = Schedulers.io()
}
