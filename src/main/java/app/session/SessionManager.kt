/*
 * Keeps the session for AuthHolder in persistent storage, where a stored user id means logged in.
 * Logging out first clears search history and the push token. Then, whatever their outcome, it
 * wipes auth and cached data, clears analytics and rebuilds the app component. pushUseCase is
 * injected only inside the private logout, so it stays unset until then.
 */
package app.session

import android.annotation.SuppressLint
import analytics.Analytics
import app.auth.AuthHolder
import app.component.AppComponentHolder
import push.RefreshPushUseCase
import app.rx.ioToMainCompletable
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import javax.inject.Inject

class SessionManager(private val storage: PersistentStorage,
                     private val analytics: Analytics,
                     private val crashReporter: CrashReporter) :
        AuthHolder {

    @Inject
    lateinit var pushUseCase: RefreshPushUseCase

    private fun clearSessionData(isTokenExpired: Boolean, errorMessage: String?) {
        storage.secureStorage().clearAuthData()
        storage.storage().clearRateInfo()
        storage.storage().clearLastSearchResults()
        storage.storage().clearOrganizationMapInfoCacheDate()
        storage.storage().clearCurrentCity()
        analytics.clear()

        AppComponentHolder.instance.reinitialize()

        // Only the logoutWithMessage path passes true, so only that path shows the message.
        if (isTokenExpired) {
            App.showLogoutMessage(errorMessage)
        }
    }

    @SuppressLint("CheckResult")
    private fun logout(isTokenExpired: Boolean, errorMessage: String?) {
        // This must come before pushUseCase is read just below; reading the lateinit field first
        // would throw.
        AppComponentHolder.instance.getRpk().inject(this)

        // Search history is cleared first, then the push token; local session data is wiped once
        // both finish, whether they succeed or fail.
        val logoutTask = storage.activeSearchStorage().clearSearchHistory()
                .andThen(pushUseCase.clearToken())

        logoutTask.ioToMainCompletable()
                .subscribe({ clearSessionData(isTokenExpired, errorMessage) },
                        { clearSessionData(isTokenExpired, errorMessage) })
    }

    override fun isLoggedIn(): Boolean {
        return storage.secureStorage().getUserId() != null
    }

    /**
     * orderId is not used. Both public logout methods do nothing when no user id is stored.
     */
    override fun logout(orderId: String?) {
        if (isLoggedIn()) {
            logout(false, null)
        }
    }

    override fun logoutWithMessage(errorMessage: String?) {
        if (isLoggedIn()) {
            logout(true, errorMessage)
        }
    }

    override fun getHashedPhone(): String? {
        return storage.secureStorage().getHashedPhone()
    }

    override fun getUserId(): String? {
        // Each non-null read also sets the crash reporter's userId key.
        val userId = storage.secureStorage().getUserId()
        if (userId != null) {
            crashReporter.setCustomKey("userId", userId)
        }
        return userId
    }

}
