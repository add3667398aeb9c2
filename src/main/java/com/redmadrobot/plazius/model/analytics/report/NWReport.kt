package com.redmadrobot.plazius.model.analytics.report

import com.google.gson.annotations.SerializedName

/**
 * A report as sent to the report service. [messageId] is a fresh id per report that the service
 * and the app log use to match one another.
 */
data class NWReport(
    @SerializedName("messageId") val messageId: String,
    @SerializedName("eventType") val eventType: Type,
    @SerializedName("time") val time: Long,
    @SerializedName("errorText") val errorText: String? = null,
    @SerializedName("organizationId") val organizationId: String? = null,
    @SerializedName("mobileRequestId") val mobileRequestId: String? = null,
    @SerializedName("request") val serverRequest: String? = null,
    @SerializedName("response") val serverResponse: String? = null,
    @SerializedName("stackInfo") val stackInfo: String? = null,
    @SerializedName("errorCode") val errorCode: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("metricName") val metricName: String? = null
) {
    /** The kind of report; the database keeps its ordinal, so new kinds go at the end. */
    enum class Type {
        @SerializedName("error") ERROR,
        @SerializedName("metric") METRIC,
        @SerializedName("crash") CRASH
    }
}
