package com.redmadrobot.plazius.loyalty

import analytics.Analytics
import app.auth.AuthHolder
import app.repository.OrganizationRepository
import app.repository2.AnalyticsReporter
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.model.analytics.report.BaseReport
import com.redmadrobot.plazius.model.storage.ActiveSearchStorage
import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.model.storage.PlaceTagStorage
import com.redmadrobot.plazius.model.storage.ReportsStorage
import com.redmadrobot.plazius.model.storage.SecureStorage
import com.redmadrobot.plazius.network.ApiFactory
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.ClientFactory
import com.redmadrobot.plazius.network.GsonFactory
import com.redmadrobot.plazius.network.StubServerRule
import configuration.ConfigurationManager
import org.robolectric.RuntimeEnvironment
import ru.evnovel.guestapp.model.converter.InternalServerErrorConverter

/**
 * A place's loyalty as the place cards load it (the app's repositories over its Api holders, as
 * the app's model module builds them, against [server]), for the screens the cards hand it to.
 * The guest is the one [server] signed in.
 */
class PlaceLoyalty(server: StubServerRule) {

    private val session = server.secureStorage

    val authHolder = object : AuthHolder {
        override fun isLoggedIn() = session.hasAccessToken()
        override fun getUserId() = session.getUserId().takeIf { it.isNotEmpty() }
        override fun getHashedPhone() = session.getHashedPhone()
        override fun logout(orderId: String?) = Unit
        override fun logoutWithMessage(errorMessage: String?) = Unit
    }

    private val analytics = Analytics(RuntimeEnvironment.getApplication(), object : AnalyticsReporter {
        override fun sendReport(report: BaseReport) = Unit
        override fun sendReportImmediately(report: BaseReport) = Unit
    })

    private val storage = object : PersistentStorage {
        override fun secureStorage(): SecureStorage = session
        override fun storage(): CommonStorage = throw UnsupportedOperationException()
        override fun activeSearchStorage(): ActiveSearchStorage = throw UnsupportedOperationException()
        override fun placeTagStorage(): PlaceTagStorage = throw UnsupportedOperationException()
        override fun reportsStorage(): ReportsStorage = throw UnsupportedOperationException()
    }

    private val apiFactory = ApiFactory(
        ClientFactory(RuntimeEnvironment.getApplication(), storage, InternalServerErrorConverter(), authHolder, analytics),
        GsonFactory()
    )

    /** The app's holder of the API [api] (as ModelModule provides it). */
    fun <T> api(api: Class<T>): ApiHolder<T> = ApiHolder(ConfigurationManager(), api, apiFactory)

    val repository = OrganizationRepository(server.apiHolder, authHolder)

    companion object {
        /** Runs the main looper until [found] gives a value (io work finishing); null after [timeoutMs]. */
        fun <T> awaitMain(timeoutMs: Long = 10_000, found: () -> T?): T? {
            var value: T? = null
            Await.onMain(timeoutMs) { found().also { value = it } != null }
            return value
        }
    }
}
