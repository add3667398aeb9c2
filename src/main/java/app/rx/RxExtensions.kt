package app.rx

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Runs the work on the io scheduler and delivers the result on the main thread.
 */
fun <T> Single<T>.ioToMain(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.ioToMain(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.ioToMain(): Maybe<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.ioToMain(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.ioToMain(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * For retryWhen: every error resubscribes the source after [delaySeconds], with no limit.
 */
fun Observable<Throwable>.retryWithDelay(delaySeconds: Long = 3L): Observable<Long> =
    flatMap { Observable.timer(delaySeconds, TimeUnit.SECONDS) }

/**
 * Loads page after page with [loadPage] (limit, offset) until a page comes back shorter than
 * [pageSize], and gives all the items in order. An error of any page fails the whole load.
 */
fun <T> loadAllPages(pageSize: Int, loadPage: (limit: Int, offset: Int) -> Single<List<T>>): Single<List<T>> {
    fun loadFrom(offset: Int, loaded: List<T>): Single<List<T>> =
        loadPage(pageSize, offset).flatMap { page ->
            val all = loaded + page
            if (page.isEmpty() || page.size < pageSize) {
                Single.just(all)
            } else {
                loadFrom(offset + page.size, all)
            }
        }
    return Single.defer { loadFrom(0, emptyList()) }
}
