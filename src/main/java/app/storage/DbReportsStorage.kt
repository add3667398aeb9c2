/*
 * Stores analytics reports through DaoReport, converting each BaseReport to and from its database
 * model with ReportStorageConverter. Every write or delete is wrapped in Completable.fromAction,
 * so nothing reaches the DAO until subscription.
 */
package app.storage

import com.redmadrobot.plazius.model.analytics.report.BaseReport
import com.redmadrobot.plazius.model.storage.ReportsStorage
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.model.db.DBReport
import ru.evnovel.guestapp.model.db_converter.ReportStorageConverter
import ru.evnovel.guestapp.storage.db.dao.DaoReport

class DbReportsStorage(
    private val dao: DaoReport
): ReportsStorage {
    /**
     * The mapper converts every row without catching, so an exception from fromDatabase fails the
     * whole Single.
     */
    override fun getAllReports(): Single<List<BaseReport>> =
        dao.getAll().map(ReportListMapper)

    override fun removerReports(reportsToSend: List<BaseReport>): Completable =
        Completable.fromAction { deleteReports(reportsToSend) }

    override fun saveReport(report: BaseReport): Completable =
        Completable.fromAction { insertReport(report) }

    override fun saveReports(reports: List<BaseReport>): Completable =
        Completable.fromAction { insertReports(reports) }

    /**
     * Inserts one report at a time; if one throws, the loop stops, the reports before it stay
     * inserted and the Completable errors.
     */
    private fun insertReports(reports: List<BaseReport>) {
        reports.forEach { insertReport(it) }
    }

    private fun insertReport(report: BaseReport) {
        val reportDb = ReportStorageConverter.toDatabase(report)
        dao.insert(reportDb)
    }

    private fun deleteReports(reportsToSend: List<BaseReport>) {
        reportsToSend.forEach { deleteReport(it) }
    }

    /**
     * Deletion builds a fresh database model from the report and hands that to dao.delete.
     */
    private fun deleteReport(report: BaseReport) {
        val dbModel = ReportStorageConverter.toDatabase(report)
        dao.delete(dbModel)
    }

    private object ReportListMapper : Function1<List<DBReport>, List<BaseReport>> {
        override fun invoke(dbReports: List<DBReport>): List<BaseReport> {
            return dbReports.map { ReportStorageConverter.fromDatabase(it) }
        }
    }

    companion object
}
