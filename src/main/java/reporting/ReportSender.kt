package reporting

import app.repository2.AnalyticsReporter
import com.redmadrobot.plazius.model.analytics.Analytic
import com.redmadrobot.plazius.model.analytics.AnalyticEvent

/**
 * The app's own report service: an event that carries a report is queued for sending, an error
 * is sent at once. The reports hold no user id, so the user id calls do nothing here.
 */
class ReportSender(private val reporter: AnalyticsReporter) : Analytic {

    override fun logEvent(event: AnalyticEvent) {
        event.report?.let(reporter::sendReport)
    }

    override fun logError(event: AnalyticEvent) {
        event.report?.let(reporter::sendReportImmediately)
    }

    override fun setUserId(userId: String) = Unit

    override fun clearUserId() = Unit
}
