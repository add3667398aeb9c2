package app.storage

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.report.BaseReport
import com.redmadrobot.plazius.model.analytics.report.NWReport
import com.redmadrobot.plazius.network.GsonFactory
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.ResourceManager
import ru.evnovel.guestapp.model.tag.PlaceTag

/**
 * Opens the app's Room database the way the app builds it ([DatabasePersistentStorage]) and
 * round-trips rows through the Room DAOs.
 */
@RunWith(RobolectricTestRunner::class)
class DatabasePersistentStorageTest {

    private val context = RuntimeEnvironment.getApplication()

    private val storage = DatabasePersistentStorage(
        context,
        GsonFactory(),
        ResourceManager(context),
        NoCrashReporter
    )

    @After
    fun deleteDatabase() {
        context.deleteDatabase("guestapp.db")
    }

    @Test
    fun `a new database is seeded with the default tag groups of the assets`() {
        val groups = storage.placeTagStorage().getPlaceTagsGroups()
            .subscribeOn(Schedulers.io())
            .blockingGet()

        assertEquals(listOf("Cuisine", "Price", "Features"), groups.sortedByDescending { it.weight }.map { it.name })
        val price = groups.single { it.type == PlaceTag.Type.PRICE }
        assertEquals(4, price.tags!!.size)
        assertTrue(price.tags!!.all { it.type == PlaceTag.Type.PRICE })
    }

    @Test
    fun `tags and reports read back as stored`() {
        val tag = PlaceTag(501, "Steak", PlaceTag.Type.KITCHEN, 7)
        storage.placeTagStorage().insertPlaceTags(listOf(tag)).subscribeOn(Schedulers.io()).blockingAwait()
        assertTrue(tag in storage.placeTagStorage().getPlaceTags().blockingGet())

        val error = BaseReport(NWReport.Type.ERROR, 1_000L, errorText = "timeout", stackInfo = "at x", errorCode = "504")
        val metric = BaseReport(NWReport.Type.METRIC, 2_000L, duration = "120", metricName = "feed")
        val reports = storage.reportsStorage()
        reports.saveReports(listOf(error, metric)).subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(setOf(error, metric), reports.getAllReports().subscribeOn(Schedulers.io()).blockingGet().toSet())

        reports.removerReports(listOf(error)).subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(listOf(metric), reports.getAllReports().subscribeOn(Schedulers.io()).blockingGet())
    }

    private object NoCrashReporter : CrashReporter {
        override fun recordException(throwable: Throwable) = Unit
        override fun logMessage(message: String) = Unit
        override fun setCustomKey(key: String, value: String) = Unit
    }
}
