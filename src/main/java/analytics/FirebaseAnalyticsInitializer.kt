/*
 * Builds the app's Firebase-backed analytics by pairing a FirebaseAnalyticsAdapter for the given
 * application with the general-events configuration inside a ConfigurableAnalytics.
 */
package analytics

import android.app.Application
import com.redmadrobot.plazius.model.analytics.AnalyticConfiguration
import com.redmadrobot.plazius.model.analytics.AnalyticInitializer
import com.redmadrobot.plazius.model.analytics.ConfigurableAnalytics

class FirebaseAnalyticsInitializer : AnalyticInitializer {
    override fun init(application: Application): ConfigurableAnalytics {
        return ConfigurableAnalytics(
            FirebaseAnalyticsAdapter(application),
            AnalyticConfiguration.GeneralEventsConfiguration()
        )
    }
}
