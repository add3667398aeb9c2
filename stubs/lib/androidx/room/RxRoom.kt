/*
 * Stand-in for androidx.room:room-rxjava2's RxRoom (no served version fits Room 2.4.2): the two
 * members the first commit's DAOs call. createFlowable emits the query's result on subscription
 * and again each time Room's InvalidationTracker reports a change to one of the tables.
 */
package androidx.room

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

object RxRoom {

    private val NOTHING = Any()

    @JvmStatic
    fun <T> createFlowable(
        database: RoomDatabase,
        inTransaction: Boolean,
        tableNames: Array<String>,
        callable: Callable<T>
    ): Flowable<T> {
        val executor = if (inTransaction) database.transactionExecutor else database.queryExecutor
        val scheduler = Schedulers.from(executor)
        val query = Maybe.fromCallable(callable)
        return Flowable.create<Any>({ emitter ->
            val observer = object : InvalidationTracker.Observer(tableNames) {
                override fun onInvalidated(tables: MutableSet<String>) {
                    if (!emitter.isCancelled) emitter.onNext(NOTHING)
                }
            }
            database.invalidationTracker.addObserver(observer)
            emitter.setDisposable(Disposables.fromAction { database.invalidationTracker.removeObserver(observer) })
            if (!emitter.isCancelled) emitter.onNext(NOTHING)
        }, BackpressureStrategy.LATEST)
            .subscribeOn(scheduler)
            .unsubscribeOn(scheduler)
            .observeOn(scheduler)
            .flatMapMaybe { query }
    }

    @JvmStatic
    fun <T> createSingle(callable: Callable<T>): Single<T> = Single.fromCallable(callable)
}
