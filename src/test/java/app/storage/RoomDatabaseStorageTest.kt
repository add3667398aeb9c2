/*
 * Builds the app's Room database under its resource-derived file name, with fallback to
 * destructive migration. The tests write rows through the storage wrappers or the raw DAOs and
 * compare what reads back. Reads and writes block on the test thread, some subscribed on
 * Schedulers.io. After each test the database is closed and its file deleted, so the next test
 * starts empty.
 */
package app.storage

import app.resources.StringResources
import androidx.room.Room
import com.redmadrobot.plazius.model.analytics.report.BaseReport
import com.redmadrobot.plazius.model.analytics.report.NWReport
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.ResourceManager
import ru.evnovel.guestapp.model.db.DBActiveSearchHistoryItem
import ru.evnovel.guestapp.model.db.DBCoordinates
import ru.evnovel.guestapp.model.db.DBPlaceTag
import ru.evnovel.guestapp.model.db.DBShortPlace
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.storage.db.Database

/**
 * Opens the app's Room [Database] as [DatabasePersistentStorage] builds it (same file name and
 * options) and round-trips rows through the Room DAOs and their storage wrappers.
 */
@RunWith(RobolectricTestRunner::class)
class RoomDatabaseStorageTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The database_name string resource plus ".db".
     */
    private val name = "${ResourceManager(context).getString(StringResources.database_name)}.db"

    /**
     * Built as a field, so JUnit's new test instance for each test gets its own database.
     */
    private val database = Room
        .databaseBuilder(context, Database::class.java, name)
        .fallbackToDestructiveMigration()
        .build()

    @After
    fun close() {
        database.close()
        // Deleting the file keeps rows from leaking into the next test.
        context.deleteDatabase(name)
    }

    @Test
    fun `tag groups, tags and reports read back as stored`() {
        val tags = RoomPlaceTagStorage(database.daoPlaceTagGroup(), database.daoPlaceTag())
        val steak = PlaceTag(501, "Steak", PlaceTag.Type.KITCHEN, 7)
        val group = PlaceTagGroup(5, "Cuisine", PlaceTag.Type.KITCHEN, listOf(steak), 100)
        tags.insertPlaceTagsGroups(listOf(group)).blockingAwait()
        assertEquals(listOf(group), tags.getPlaceTagsGroups().subscribeOn(Schedulers.io()).blockingGet())
        // getPlaceTags returns the tags stored with the group, here just the one.
        assertEquals(listOf(steak), tags.getPlaceTags().blockingGet())

        val reports = DbReportsStorage(database.daoReport())
        // The two reports set different optional fields, an error's and a metric's, so both field
        // sets must survive the round trip.
        val error = BaseReport(NWReport.Type.ERROR, 1_000L, errorText = "timeout", stackInfo = "at x", errorCode = "504")
        val metric = BaseReport(NWReport.Type.METRIC, 2_000L, duration = "120", metricName = "feed")
        reports.saveReports(listOf(error, metric)).subscribeOn(Schedulers.io()).blockingAwait()
        // Compared as sets, since the order of getAllReports is not asserted.
        assertEquals(setOf(error, metric), reports.getAllReports().subscribeOn(Schedulers.io()).blockingGet().toSet())
        // Removes only the error; the following read must hold the metric alone.
        reports.removerReports(listOf(error)).subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(listOf(metric), reports.getAllReports().subscribeOn(Schedulers.io()).blockingGet())
    }

    @Test
    fun `search history joins its place and tag, newest first`() {
        val place = DBShortPlace(
            77L, "ev-77", "Cafe", "Main street 1", 2L, null, null, emptyMap(), 4.5, null, null,
            true, null, null, null, DBCoordinates(55.75, 37.62)
        )
        val tag = DBPlaceTag(9, "Terrace", 3, PlaceTag.Type.OTHER)
        // All inserts run in one Completable on an io thread, so they finish before the history is
        // read.
        io.reactivex.Completable.fromAction {
            database.daoShortPlace().insert(place)
            database.daoPlaceTag().insert(tag)
            // Three history rows, each referring to just one of the place, the tag or a suggestion
            // text.
            database.daoActiveSearch().insert(DBActiveSearchHistoryItem(shortPlaceId = 77L))
            database.daoActiveSearch().insert(DBActiveSearchHistoryItem(tagId = 9))
            database.daoActiveSearch().insert(DBActiveSearchHistoryItem(suggest = "pizza"))
        }.subscribeOn(Schedulers.io()).blockingAwait()

        // history is a stream; blockingFirst takes its first emission.
        val history = database.daoActiveSearch().history.blockingFirst()
        // Newest first: "pizza" was inserted last, and the place row first.
        assertEquals(listOf("pizza", null, null), history.map { it.suggest })
        assertEquals(tag, history[1].placeTag)
        assertEquals(place, history[2].shortPlace)
        assertTrue(database.daoShortPlace().getAll().blockingFirst() == listOf(place))
    }
}
