/*
 * Declares persistence for analytics reports: save one or many, read all at once, and remove
 * exactly the ones passed in.
 */
package com.redmadrobot.plazius.model.storage

import com.redmadrobot.plazius.model.analytics.report.BaseReport
import io.reactivex.Completable
import io.reactivex.Single

interface ReportsStorage {
    fun saveReport(report: BaseReport): Completable
    fun saveReports(reports: List<BaseReport>): Completable
    fun getAllReports(): Single<List<BaseReport>>
    fun removerReports(reports: List<BaseReport>): Completable
}
