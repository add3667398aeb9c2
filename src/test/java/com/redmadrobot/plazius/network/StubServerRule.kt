package com.redmadrobot.plazius.network

import analytics.Analytics
import app.auth.AuthHolder
import app.repository.AuthRepositoryImpl
import app.repository2.AnalyticsReporter
import com.redmadrobot.plazius.model.analytics.report.BaseReport
import com.redmadrobot.plazius.model.network.NWUserIdAndToken
import com.redmadrobot.plazius.model.storage.ActiveSearchStorage
import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.model.storage.PlaceTagStorage
import com.redmadrobot.plazius.model.storage.ReportsStorage
import com.redmadrobot.plazius.model.storage.SecureStorage
import configuration.ConfigurationManager
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import ru.evnovel.guestapp.model.converter.InternalServerErrorConverter
import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import stubserver.StubServer

/**
 * Runs the stub backend for a test and points the app at it through the server URL setting
 * ([ConfigurationManager.SERVER_URL_PROPERTY]). [api] is the app's [Api] as [ApiHolder] builds it
 * (ApiFactory, ClientFactory's interceptors with the session kept in [secureStorage], the network
 * Gson, RxJava 2 adapters), held by [apiHolder]; [authRepository] is the app's [AuthRepositoryImpl] over the same holder.
 */
class StubServerRule : ExternalResource() {

    lateinit var server: StubServer
    lateinit var api: Api
    lateinit var apiHolder: ApiHolder<Api>
    lateinit var authRepository: AuthRepositoryImpl
    val secureStorage = InMemorySecureStorage()

    override fun before() {
        // The app's one navigation outlives a test's screens; a screen a previous test left
        // resumed must not receive this test's navigation.
        AppNavigation.navigatorHolder.removeNavigator()
        server = StubServer().start()
        System.setProperty(ConfigurationManager.SERVER_URL_PROPERTY, server.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        val analytics = Analytics(context, reporter)
        val clientFactory = ClientFactory(context, storage, InternalServerErrorConverter(), authHolder, analytics)
        apiHolder = ApiHolder(ConfigurationManager(), Api::class.java, ApiFactory(clientFactory, GsonFactory()))
        api = apiHolder.provide()
        authRepository = AuthRepositoryImpl(apiHolder, storage, analytics, authHolder)
    }

    override fun after() {
        System.clearProperty(ConfigurationManager.SERVER_URL_PROPERTY)
        server.stop()
    }

    /**
     * Asks for a code through [authRepository], reads it from the "SMS" the server printed and
     * signs in with it; the session is what the repository stored.
     */
    fun signIn(phone: String): NWUserIdAndToken {
        authRepository.signIn(phone, "").blockingAwait()
        authRepository.signUp(phone, smsCode(phone)).blockingAwait()
        return NWUserIdAndToken(secureStorage.getUserId(), secureStorage.getAccessToken())
    }

    fun smsCode(phone: String): String = Regex("\\d{4}").find(server.lastSmsTo(phone)!!)!!.value

    private val reporter = object : AnalyticsReporter {
        override fun sendReport(report: BaseReport) = Unit
        override fun sendReportImmediately(report: BaseReport) = Unit
    }

    /** The session as the app's holder sees it: signed in while a token is stored. */
    private val authHolder = object : AuthHolder {
        override fun isLoggedIn() = secureStorage.hasAccessToken()
        override fun getUserId() = secureStorage.getUserId().takeIf { it.isNotEmpty() }
        override fun getHashedPhone() = secureStorage.getHashedPhone()
        override fun logout(orderId: String?) = secureStorage.clearAuthData()
        override fun logoutWithMessage(errorMessage: String?) = secureStorage.clearAuthData()
    }

    private val storage = object : PersistentStorage {
        override fun secureStorage(): SecureStorage = secureStorage
        override fun storage(): CommonStorage = throw UnsupportedOperationException()
        override fun activeSearchStorage(): ActiveSearchStorage = throw UnsupportedOperationException()
        override fun placeTagStorage(): PlaceTagStorage = throw UnsupportedOperationException()
        override fun reportsStorage(): ReportsStorage = throw UnsupportedOperationException()
    }

    class InMemorySecureStorage : SecureStorage {
        private var token = ""
        private var userId = ""
        private var phone = ""
        private val agreements = mutableMapOf<String, Boolean>()

        override fun getAccessToken() = token
        override fun getUserId() = userId
        override fun getHashedPhone() = phone
        override fun setAuthData(userId: String, hashedPhone: String, accessToken: String) {
            this.userId = userId
            this.phone = hashedPhone
            this.token = accessToken
        }
        override fun clearAuthData() = setAuthData("", "", "")
        override fun hasAccessToken() = token.isNotEmpty()
        override fun addEvnovelAdsAgreement(approved: Boolean, placeId: String) {
            agreements[placeId] = approved
        }
        override fun getEvnovelAdsAgreementState(placeId: String) = agreements[placeId]
    }
}
