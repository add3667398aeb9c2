/*
 * Moves a pending analytics report between the BaseReport the app builds and the DBReport row that
 * waits until it is sent. Every field except error text and stack info is copied as it is.
 */
package ru.evnovel.guestapp.model.db_converter

import com.redmadrobot.plazius.model.analytics.report.BaseReport
import ru.evnovel.guestapp.model.db.DBReport

object ReportStorageConverter {

    /**
     * The error text and stack info columns are NOT NULL: an absent value is stored as an empty
     * string and read back as null.
     */
    fun fromDatabase(source: DBReport): BaseReport {
        // The empty-string mapping cannot be told apart from real data: an empty errorText written
        // on purpose also reads back as null.
        return BaseReport(
            eventType = source.eventType,
            time = source.time,
            errorText = source.errorText.takeIf { it.isNotEmpty() },
            organizationId = source.organizationId,
            mobileRequestId = source.mobileRequestId,
            serverRequest = source.serverRequest,
            serverResponse = source.serverResponse,
            stackInfo = source.stackInfo.takeIf { it.isNotEmpty() },
            errorCode = source.errorCode,
            duration = source.duration,
            metricName = source.metricName
        )
    }

    /**
     * orEmpty() fills the two NOT NULL columns, while the nullable columns keep their nulls.
     */
    fun toDatabase(source: BaseReport): DBReport {
        return DBReport(
            eventType = source.eventType,
            time = source.time,
            errorText = source.errorText.orEmpty(),
            organizationId = source.organizationId,
            mobileRequestId = source.mobileRequestId,
            serverRequest = source.serverRequest,
            serverResponse = source.serverResponse,
            stackInfo = source.stackInfo.orEmpty(),
            errorCode = source.errorCode,
            duration = source.duration,
            metricName = source.metricName
        )
    }
}
