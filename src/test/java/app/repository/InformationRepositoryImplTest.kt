/*
 * Tests InformationRepositoryImpl against the stub backend. setUp initialises AppStorage and
 * builds a CommonStorageImpl over the Robolectric application. It wraps that storage and the
 * stub's secure storage in a PersistentStorage, and passes that with the stub's API holder to the
 * repository. Each test first runs confirmInformation to load the served documents, then checks
 * the URL list or needAcceptAgreements. The agreement test edits the stub server's state between
 * loads to change the version it serves.
 */
package app.repository

import app.prefs.AppStorage
import app.storage.CommonStorageImpl
import com.google.gson.Gson
import com.redmadrobot.evnovel.model.app.UrlType
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.ActiveSearchStorage
import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.model.storage.PlaceTagStorage
import com.redmadrobot.plazius.model.storage.ReportsStorage
import com.redmadrobot.plazius.model.storage.SecureStorage
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The agreements step of the start (DeepLinkUseCase.performStartNavigation sends a signed-in guest
 * to the agreements screen while [InformationRepositoryImpl.needAcceptAgreements] is true), with
 * the documents served by the stub backend and the accepted version kept in the app's storage.
 */
@RunWith(RobolectricTestRunner::class)
class InformationRepositoryImplTest {

    /**
     * Supplies the stub server, its API holder and its secure storage for each test.
     */
    @get:Rule
    val stub = StubServerRule()

    private lateinit var repository: InformationRepositoryImpl

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // AppStorage is initialised before CommonStorageImpl is built over the same application.
        AppStorage.init(Gson(), context)
        val common = CommonStorageImpl(context, crashReporter)
        val storage = object : PersistentStorage {
            override fun storage(): CommonStorage = common
            override fun secureStorage(): SecureStorage = stub.secureStorage
            // The storages the repository should not touch throw, so any use of them fails the
            // test.
            override fun activeSearchStorage(): ActiveSearchStorage = throw UnsupportedOperationException()
            override fun placeTagStorage(): PlaceTagStorage = throw UnsupportedOperationException()
            override fun reportsStorage(): ReportsStorage = throw UnsupportedOperationException()
        }
        repository = InformationRepositoryImpl(stub.apiHolder, storage)
    }

    @Test
    fun `the documents the server lists are loaded at start`() {
        // blockingAwait makes the load finish before anything is read.
        repository.confirmInformation().blockingAwait()

        val urls = repository.getInformationUrls().blockingGet()
        assertEquals(listOf(UrlType.AGREEMENT, UrlType.PRIVACY, UrlType.PERSONAL, UrlType.FAQ), urls.map { it.type })
        // The seeded agreement has major version 2.
        assertEquals(2L, urls.first { it.type == UrlType.AGREEMENT }.versionMajor)
    }

    @Test
    fun `a guest who never accepted the agreement has to accept it`() {
        repository.confirmInformation().blockingAwait()

        // The fresh storage holds no accepted version, so acceptance is needed.
        assertTrue(repository.needAcceptAgreements())
    }

    @Test
    fun `a signed agreement is asked again only for a new major version`() {
        repository.confirmInformation().blockingAwait()
        // Signing stores the version loaded by the confirmInformation just before it.
        repository.markAgreementsSigned().blockingAwait()
        assertFalse(repository.needAcceptAgreements())

        // A changed minor version alone must not ask the guest again.
        agreement().addProperty("versionMinor", 2)
        repository.confirmInformation().blockingAwait()
        assertFalse(repository.needAcceptAgreements())

        // Major 3 against the stored 2 makes acceptance needed again.
        agreement().addProperty("versionMajor", 3)
        repository.confirmInformation().blockingAwait()
        assertTrue(repository.needAcceptAgreements())
    }

    /**
     * Locks the server state while finding the agreement entry. The entry returned lives in that
     * state, so properties added to it change what the next load serves.
     */
    private fun agreement() = synchronized(stub.server.state) {
        stub.server.state.information.map { it.asJsonObject }.first { it.get("type").asString == "agreement" }
    }

    /**
     * Ignores every report, so errors recorded during storage setup do not affect the test.
     */
    private val crashReporter = object : CrashReporter {
        override fun recordException(throwable: Throwable) = Unit
        override fun logMessage(message: String) = Unit
        override fun setCustomKey(key: String, value: String) = Unit
    }
}
