/*
 * Starts a refresh of organization map data and ignores its result; only failures are acted on, by
 * logging them and passing them to the crash reporter.
 */
package app.visits

import android.annotation.SuppressLint
import app.repository2.OrganizationMapRepository
import com.redmadrobot.plazius.model.analytics.CrashReporter
import timber.log.Timber

class PreFetchMapInfoUseCase(
    private val mapInfoRepository: OrganizationMapRepository,
    private val crashReporter: CrashReporter
) {
    /**
     * The returned Disposable is dropped, so nothing can cancel the refresh once it starts.
     */
    @SuppressLint("CheckResult")
    fun preFetchMapInfo() {
        mapInfoRepository
            .refreshOrganizations()
            .subscribe(
                {},
                { error ->
                    Timber.tag("PreFetchUseCase").e(error, "Pre-fetching error")
                    crashReporter.recordException(error)
                }
            )
    }
}
