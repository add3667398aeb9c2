package ru.evnovel.guestapp.model.db

import com.redmadrobot.plazius.model.analytics.report.NWReport

/**
 * Row of `table_reports`: a report waiting to be sent. The time is the row's key; the event type
 * is kept as its ordinal.
 */
data class DBReport(
    var eventType: NWReport.Type,
    var time: Long,
    var errorText: String,
    var organizationId: String?,
    var mobileRequestId: String?,
    var serverRequest: String?,
    var serverResponse: String?,
    var stackInfo: String,
    var errorCode: String?,
    var duration: String?,
    var metricName: String?
)
