package com.redmadrobot.plazius.network

import com.redmadrobot.plazius.model.network.NWUserIdAndToken
import com.redmadrobot.plazius.model.storage.ActiveSearchStorage
import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.model.storage.PlaceTagStorage
import com.redmadrobot.plazius.model.storage.ReportsStorage
import com.redmadrobot.plazius.model.storage.SecureStorage
import com.redmadrobot.plazius.network.request.CheckSmsRequest
import com.redmadrobot.plazius.network.request.SendSmsRequest
import configuration.ConfigurationManager
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * Runs the stub backend for a test and points the app at it through the server URL setting
 * ([ConfigurationManager.SERVER_URL_PROPERTY]). [api] is the app's [Api] as its holders build it:
 * ReportApiHolder's Retrofit (the app's network Gson, RxJava 2 adapters, SessionInterceptor with
 * the session kept in [secureStorage]); ApiHolder's ClientFactory does not compile yet.
 */
class StubServerRule : ExternalResource() {

    lateinit var server: StubServer
    lateinit var api: Api
    val secureStorage = InMemorySecureStorage()

    override fun before() {
        server = StubServer().start()
        System.setProperty(ConfigurationManager.SERVER_URL_PROPERTY, server.baseUrl)
        api = ReportApiHolder(ConfigurationManager(), Api::class.java, RuntimeEnvironment.getApplication(), storage).provide()
    }

    override fun after() {
        System.clearProperty(ConfigurationManager.SERVER_URL_PROPERTY)
        server.stop()
    }

    /** Asks for a code, reads it from the "SMS" the server printed and signs in with it. */
    fun signIn(phone: String): NWUserIdAndToken {
        api.sendSms(SendSmsRequest(phone, "")).blockingGet()
        val auth = api.checkSms(CheckSmsRequest(phone, smsCode(phone))).blockingGet()
        secureStorage.setAuthData(auth.token!!, auth.userId!!, phone)
        return auth
    }

    fun smsCode(phone: String): String = Regex("\\d{4}").find(server.lastSmsTo(phone)!!)!!.value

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
        override fun setAuthData(token: String, userId: String, hashedPhone: String) {
            this.token = token
            this.userId = userId
            this.phone = hashedPhone
        }
        override fun clearAuthData() = setAuthData("", "", "")
        override fun hasAccessToken() = token.isNotEmpty()
        override fun addEvnovelAdsAgreement(approved: Boolean, placeId: String) {
            agreements[placeId] = approved
        }
        override fun getEvnovelAdsAgreementState(placeId: String) = agreements[placeId]
    }
}
