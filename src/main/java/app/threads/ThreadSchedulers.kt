package app.threads

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the domain layer hands its work to.
 */
object ThreadSchedulers {

    /** For network and disk work. */
    fun background(): Scheduler = Schedulers.io()

    /** The main (UI) thread. */
    fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
