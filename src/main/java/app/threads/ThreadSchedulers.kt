package app.threads

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the domain layer hands its work to.
 */
object ThreadSchedulers {

    /** For network and disk work. */
    fun background(): Scheduler = Schedulers.io()
}
