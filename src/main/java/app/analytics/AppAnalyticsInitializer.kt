/*
 * Builds the app's analytics setup: init ignores the Application it is given and pairs a
 * ReportSender, which wraps the injected AnalyticsReporter, with an events configuration from
 * AnalyticConfiguration, returning both as one ConfigurableAnalytics.
 */
package app.analytics

import android.app.Application
import com.redmadrobot.plazius.model.analytics.AnalyticConfiguration
import com.redmadrobot.plazius.model.analytics.AnalyticInitializer
import com.redmadrobot.plazius.model.analytics.ConfigurableAnalytics
import reporting.ReportSender
import app.repository2.AnalyticsReporter

class AppAnalyticsInitializer(
    private val repository: AnalyticsReporter
) : AnalyticInitializer {

    override fun init(application: Application): ConfigurableAnalytics {
        return ConfigurableAnalytics(
            ReportSender(repository),
            AnalyticConfiguration.GrayLogEventsConfiguration()
        )
    }
}
