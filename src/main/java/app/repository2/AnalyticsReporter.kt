package app.repository2

import com.redmadrobot.plazius.model.analytics.report.BaseReport

/**
 * Both methods return Unit, so callers get no signal about delivery failures.
 */
interface AnalyticsReporter {
    /**
     * Пометить отчет к отправке
     *
     * @param report - отчет
     */
    fun sendReport(report: BaseReport)

    /**
     * Немедленно поставить отчет к отправке
     *
     * @param report - отчет
     */
    fun sendReportImmediately(report: BaseReport)
}
