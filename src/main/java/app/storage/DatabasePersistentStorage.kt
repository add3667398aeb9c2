package app.storage

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.reflect.TypeToken
import com.redmadrobot.evnovel.model.analytics.CrashReporter
import com.redmadrobot.evnovel.model.storage.ActiveSearchStorage
import com.redmadrobot.evnovel.model.storage.CommonStorage
import com.redmadrobot.evnovel.model.storage.PersistentStorage
import com.redmadrobot.evnovel.model.storage.PlaceTagStorage
import com.redmadrobot.evnovel.model.storage.ReportsStorage
import com.redmadrobot.evnovel.model.storage.SecureStorage
import com.redmadrobot.plazius.network.GsonFactory
import app.resources.StringResources
import ru.evnovel.guestapp.model.converter.PlaceTagsConverter
import ru.evnovel.guestapp.model.db_converter.PlaceTagGroupStorageConverter
import ru.evnovel.guestapp.model.network.tag.NWPlaceTagGroup
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.storage.db.Database
import app.prefs.AppStorage
import app.properties.PropertiesHolder
import resources.ResourceManager

class DatabasePersistentStorage(
    private val context: Context,
    gsonFactory: GsonFactory,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter
) : PersistentStorage {
    /**
     * Kotlin runs property initializers and init blocks in source order. This mapper must be set
     * before the database is built and before the init block below uses it.
     */
    val propertiesJsonMapper = gsonFactory.createProperties()
    /**
     * Building does not create the file. The seed callback runs later, on first open, and reads
     * propertiesJsonMapper.
     */
    private val database = buildDatabase()

    /**
     * This runs before commonStorage and secureStorage are constructed, so AppStorage and
     * PropertiesHolder are already initialized when those objects are created.
     */
    init {
        AppStorage.init(
            propertiesJsonMapper,
            context
        )

        PropertiesHolder.init(
            propertiesJsonMapper,
            context
        )
    }

    private val commonStorage = CommonStorageImpl(context, crashReporter)
    private val secureStorage = SecureStorageImpl()

    /**
     * The file name is the string resource with ".db" appended.
     */
    private fun buildDatabase(): Database {
        return Room
            .databaseBuilder(
                context.applicationContext,
                Database::class.java,
                "${resourceManager.getString(StringResources.database_name)}.db"
            )
            .fallbackToDestructiveMigration()
            .addCallback(createSeedCallback())
            .build()
    }

    /**
     * Each call returns a new wrapper, but all wrappers share the same database DAOs.
     */
    override fun activeSearchStorage(): ActiveSearchStorage {
        return DbActiveSearchStorage(
            database.daoActiveSearch(),
            database.daoShortPlace(),
            database.daoPlaceTag()
        )
    }

    override fun placeTagStorage(): PlaceTagStorage {
        return RoomPlaceTagStorage(
            database.daoPlaceTagGroup(),
            database.daoPlaceTag()
        )
    }

    override fun reportsStorage(): ReportsStorage {
        return DbReportsStorage(database.daoReport())
    }

    /**
     * Unlike the DAO wrappers, this returns the same instance on every call.
     */
    override fun secureStorage(): SecureStorage = secureStorage

    override fun storage(): CommonStorage = commonStorage

    // Fills a freshly created database with the default tag groups from assets.
    private fun createSeedCallback(): RoomDatabase.Callback {
        return object : RoomDatabase.Callback() {
            /**
             * Room calls onCreate only when the database file is first created, not on later
             * opens, so seeding happens once.
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                val tags: List<PlaceTagGroup> = propertiesJsonMapper
                    .fromJson<List<NWPlaceTagGroup>>(
                        resourceManager.readAsset("default_tags.json"),
                        object : TypeToken<List<NWPlaceTagGroup>>() {}.type
                    )
                    .map { PlaceTagsConverter.fromNetwork(it) }

                val dbTags = PlaceTagGroupStorageConverter.toDatabaseList(tags)
                // Either all rows are seeded or none are. If an insert throws, endTransaction runs
                // without setTransactionSuccessful, and the inserts are rolled back.
                db.beginTransaction()
                try {
                    for (tagDb in dbTags) {
                        // Each group row goes in before its tag rows. The triple holds the table,
                        // the conflict algorithm and the values.
                        tagDb.placeTagGroup.toInsertField()
                            .let { db.insert(it.first, it.second, it.third) }
                        for (item in tagDb.tags) {
                            item.toInsertField().let {
                                db.insert(it.first, it.second, it.third)
                            }
                        }
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }
    }
}
