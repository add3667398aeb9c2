/*
 * Stores NWReport.Type as its enum ordinal.
 */
package ru.evnovel.guestapp.model.db_converter

import com.redmadrobot.plazius.model.analytics.report.NWReport

/**
 *  Преобразователь репорта в базу.
 */
class ReportTypeConverter {
    companion object {

        @JvmStatic
        fun intToReportType(i: Int) = NWReport.Type.values()[i]

        @JvmStatic
        fun reportTypeToInt(type: NWReport.Type) = type.ordinal
    }
}
