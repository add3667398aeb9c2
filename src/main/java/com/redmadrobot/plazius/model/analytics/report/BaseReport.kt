package com.redmadrobot.plazius.model.analytics.report

/**
 * One entry of the report queue: what happened, when (epoch millis) and the context it happened
 * in. It is stored in `table_reports` until sent, then turned into an [NWReport].
 */
data class BaseReport(
    val eventType: NWReport.Type,
    val time: Long,
    val errorText: String? = null,
    val organizationId: String? = null,
    val mobileRequestId: String? = null,
    val serverRequest: String? = null,
    val serverResponse: String? = null,
    val stackInfo: String? = null,
    val errorCode: String? = null,
    val duration: String? = null,
    val metricName: String? = null
)
