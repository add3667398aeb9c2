/*
 * Queues analytics reports, stores them and sends them to the report API in batches. When the
 * repository is built, it loads the stored reports into an in-memory pending list. sendReport
 * saves a report, adds it to that list and starts a send loop, while sendReportImmediately saves
 * and sends one report without touching the list. The loop takes up to BATCH_SIZE reports, waits
 * five seconds, sends them and repeats until the list is empty. The pending list and the loop's
 * disposable are guarded by this instance's monitor.
 */
package app.repository

import android.annotation.SuppressLint
import android.content.Context
import app.analytics.AppInfoProvider
import app.analytics.NetworkReportBuilder
import app.repository2.AnalyticsReporter
import app.rx.ioToIoCompletable
import app.rx.ioToMainCompletable
import app.rx.ioToMainMaybe
import app.rx.subscribeCompletableReport
import app.rx.subscribeMaybeReport
import com.redmadrobot.plazius.model.analytics.report.BaseReport
import com.redmadrobot.plazius.model.analytics.report.NWReport
import com.redmadrobot.plazius.model.analytics.report.ReportRequest
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.ReportApi
import com.redmadrobot.plazius.network.ReportApiHolder
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import timber.log.Timber
import io.reactivex.disposables.Disposable

class ReportsDataRepository(
    private val reportApiHolder: ReportApiHolder<ReportApi>,
    private val persistentStorage: PersistentStorage,
    private val networkReportBuilder: NetworkReportBuilder,
    context: Context
) : AnalyticsReporter {
    /**
     * Holds the running send loop. A null or disposed value means no loop is active, so
     * scheduleSendReports may start one.
     */
    private var disposable: Disposable? = null
    private val appInfoProvider: AppInfoProvider = AppInfoProvider(context)

    private val pendingReports = mutableListOf<BaseReport>()

    init {
        // Restoring starts as soon as the repository is built.
        restoreReports()
    }

    /**
     * Each report becomes an NWReport through networkReportBuilder, and each messageId is logged
     * before the list is wrapped in one ReportRequest.
     */
    private fun buildReportRequest(reports: List<BaseReport>): ReportRequest {
        val nwReports: List<NWReport> = reports.map { item ->
            networkReportBuilder.build(item)
        }
        for (item in nwReports) {
            Timber.tag("ReportsDataRepository").d("correlationId = ${item.messageId}")
        }
        return ReportRequest(nwReports)
    }

    private fun restoreReports() {
        val maybe = appInfoProvider.prepare()
            .toSingleDefault(Unit)
            .onErrorReturn {
                ignoreError(it)
            }
            .flatMap {
                persistentStorage.reportsStorage().getAllReports()
            }
            .filter {
                it.isNotEmpty()
            }

        maybe.ioToMainMaybe().subscribeMaybeReport { reports ->  
            synchronized(this@ReportsDataRepository) { pendingReports.addAll(reports) }
            scheduleSendReports()
        }
    }

    private fun ignoreError(throwable: Throwable) {
        // Ошибка игнорируется, восстановление отчётов продолжается
    }

    @Synchronized
    private fun scheduleSendReports() {
        // Allows only one loop at a time. isQueueEmpty sets disposable to null when the loop ends,
        // which lets a later call start a new loop.
        if (disposable != null && disposable?.isDisposed!= true) {
            return
        }
        // fromCallable runs takeBatch on each subscription, and repeatUntil resubscribes, so every
        // round takes a fresh batch after a five-second delay. Example: 45 pending reports are
        // sent as batches of 20, 20 and 5, and then the loop stops.
        val completable: Completable = Observable.fromCallable { takeBatch() }
            .delay(5, TimeUnit.SECONDS)
            .flatMapCompletable { reports ->                
                buildReportRequest(reports).run {
                    reportApiHolder.provide().sendEvents(this)
                        .toSingleDefault(Unit)
                        .flatMapCompletable {
                            //Чистка базы при слуачной успешной отправки
                            //Если упало, то данный по прежнему в базе
                            persistentStorage.reportsStorage().removerReports(reports)
                        }
                }
                    .doOnComplete {                          
                        // The batch leaves memory on success and on error alike, so a failed batch
                        // is not retried in this loop. Because removerReports runs only after a
                        // successful send, a failed batch stays in storage and restoreReports can
                        // load it again.
                        synchronized(this@ReportsDataRepository) { pendingReports.removeAll(reports) }
                    }
                    .onErrorResumeNext {
                        //Любая ошибка не фатальная
                        synchronized(this@ReportsDataRepository) { pendingReports.removeAll(reports) }
                        Completable.complete()
                    }
            }
            .repeatUntil { isQueueEmpty() }
    

        disposable = completable.ioToIoCompletable().subscribeCompletableReport {
            Timber.tag("ReportsDataRepository").d("Reports sent or backed up")
        }
    }

    @Synchronized
    private fun takeBatch(): List<BaseReport> {
        // take returns a new list of at most 20 items, so the pending list can change while the
        // batch is being sent.
        return pendingReports.take(BATCH_SIZE)
    }

    @Synchronized
    private fun isQueueEmpty(): Boolean {
        val empty = pendingReports.size <= 0
        if (empty) disposable = null
        return empty
    }

    /**
     * The report joins the pending list only after the save completes, so a report whose save
     * fails is never queued.
     */
    override fun sendReport(report: BaseReport) {
        val completable: Completable = persistentStorage.reportsStorage()
            .saveReport(report)
        val observable = completable.ioToMainCompletable()
        observable.subscribeCompletableReport {
            synchronized(this@ReportsDataRepository) { pendingReports.add(report) }
            scheduleSendReports()
        }
    }

    @SuppressLint("CheckResult")
    override fun sendReportImmediately(report: BaseReport) {
        // The save happens first, and defer builds the request only after it. onErrorComplete
        // covers only the send and the removal, so a report that fails to send stays in storage.
        // This path never adds the report to pendingReports.
        val completable: Completable = persistentStorage.reportsStorage().saveReport(report)
            .andThen(Completable.defer {
                reportApiHolder.provide().sendEvents(buildReportRequest(listOf(report)))
                    .andThen(persistentStorage.reportsStorage().removerReports(listOf(report)))
            }.onErrorComplete())
        completable.ioToIoCompletable().subscribe()
    }

    companion object {
        /**
         * Upper limit on reports per request in the send loop.
         */
        const val BATCH_SIZE = 20
    }
}
