package app.analytics

import com.redmadrobot.plazius.model.analytics.report.BaseReport
import com.redmadrobot.plazius.model.analytics.report.NWReport
import java.util.UUID
import javax.inject.Inject

/**
 * Turns a queued [BaseReport] into the [NWReport] the report service takes. Every build gets a
 * fresh message id, so a report sent twice is seen as two messages.
 */
class NetworkReportBuilder @Inject constructor() {

    fun build(report: BaseReport): NWReport =
        NWReport(
            messageId = UUID.randomUUID().toString(),
            eventType = report.eventType,
            time = report.time,
            errorText = report.errorText,
            organizationId = report.organizationId,
            mobileRequestId = report.mobileRequestId,
            serverRequest = report.serverRequest,
            serverResponse = report.serverResponse,
            stackInfo = report.stackInfo,
            errorCode = report.errorCode,
            duration = report.duration,
            metricName = report.metricName
        )
}
