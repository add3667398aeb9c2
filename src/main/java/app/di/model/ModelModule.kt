/*
 * Supplies the root component's process-wide objects: the Application under two types, Gson setup,
 * Firebase-backed crash reporting, database-backed storage, the session, configuration, the
 * network holders, push sending, analytics and location. Most providers are @Singleton, so each of
 * those objects is built once on first use and shared by every child component. On the network
 * path, ConfigurationManager and ApiFactory feed one ApiHolder per Retrofit interface. On the
 * analytics path, the report holder feeds the report queue and then the Analytics facade, which
 * both the session and the client factory consume.
 */
package app.di.model

import analytics.Analytics
import android.app.Application
import android.content.Context
import app.auth.AuthHolder
import app.notifications.PushNotificationSender
import common.PushSender
import app.session.SessionManager
import app.storage.DatabasePersistentStorage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.redmadrobot.evnovel.model.app.AppConfigDataManager
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiFactory
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.ClientFactory
import com.redmadrobot.plazius.network.GsonFactory
import com.redmadrobot.plazius.network.ReportApi
import com.redmadrobot.plazius.network.ReportApiHolder
import com.redmadrobot.plazius.network.UploadApi
import com.redmadrobot.plazius.network.UploadApiHolder
import config.AppConfigManager
import configuration.ConfigurationManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import resources.ResourceManager
import ru.evnovel.guestapp.model.converter.InternalServerErrorConverter
import ru.evnovel.guestapp.network.api.AbonementApi
import ru.evnovel.guestapp.network.api.CouponApi
import ru.evnovel.guestapp.network.api.GiftApi
import app.analytics.NetworkReportBuilder
import app.repository.ReportsDataRepository
import app.repository2.AnalyticsReporter
import permissions.PermissionsManager
import ru.evnovel.guestapp.business_logic.LocationDataRepository
import ru.evnovel.guestapp.business_logic.LocationDataTracker
import ru.evnovel.guestapp.data_providers.location.LocationTracker
import ru.evnovel.guestapp.repository.LocationRepository

/**
 * Application-wide bindings of the root component: the Application itself, local storage, the
 * session, crash reporting and the network stack (one client factory, one API holder per Retrofit
 * interface, all following the server address of [ConfigurationManager]).
 */
@Module
class ModelModule(private val application: Application) {

    /**
     * Application and Context resolve to the same object, the one passed to the module's
     * constructor.
     */
    @Provides
    fun provideApplication(): Application = application

    @Provides
    fun provideContext(): Context = application

    @Provides
    @Singleton
    fun provideGsonFactory(): GsonFactory = GsonFactory()

    /**
     * Crashes and messages go to Firebase Crashlytics, which App initialises at start.
     */
    @Provides
    @Singleton
    fun provideCrashReporter(): CrashReporter = object : CrashReporter {

        // Sent to Crashlytics as a non-fatal exception; the app keeps running.
        override fun recordException(throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }

        // Added to the Crashlytics log that is kept with the next crash report.
        override fun logMessage(message: String) {
            FirebaseCrashlytics.getInstance().log(message)
        }

        // Attached as a key-value pair to later Crashlytics reports.
        override fun setCustomKey(key: String, value: String) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        }
    }

    /**
     * One database-backed storage per process. The session, the client factory, the report holder
     * and several repositories all take it.
     */
    @Provides
    @Singleton
    fun providePersistentStorage(
        context: Context,
        gsonFactory: GsonFactory,
        resourceManager: ResourceManager,
        crashReporter: CrashReporter
    ): PersistentStorage = DatabasePersistentStorage(context, gsonFactory, resourceManager, crashReporter)

    /**
     * Unscoped: each request calls storage() on the singleton PersistentStorage, so CommonStorage
     * depends on that storage being built first.
     */
    @Provides
    fun provideCommonStorage(persistentStorage: PersistentStorage): CommonStorage =
        persistentStorage.storage()

    /**
     * One session per process: logging out drops the user-scoped components, not this object.
     */
    @Provides
    @Singleton
    fun provideAuthHolder(
        persistentStorage: PersistentStorage,
        analytics: Analytics,
        crashReporter: CrashReporter
    ): AuthHolder = SessionManager(persistentStorage, analytics, crashReporter)

    /**
     * Reads the app configuration with the propertiesGson of the shared GsonFactory.
     */
    @Provides
    @Singleton
    fun provideAppConfigManager(context: Context, gsonFactory: GsonFactory): AppConfigManager =
        AppConfigDataManager(context, gsonFactory.propertiesGson)

    /**
     * The single source of the server address: every API holder below receives this instance.
     */
    @Provides
    @Singleton
    fun provideConfigurationManager(): ConfigurationManager = ConfigurationManager()

    /**
     * ApiFactory needs AuthHolder, which needs Analytics, which needs AnalyticsReporter and
     * therefore ReportApiHolder. The report holder is built without ApiFactory, which keeps this
     * chain from looping back. The factory wraps one ClientFactory with a new
     * InternalServerErrorConverter.
     */
    @Provides
    @Singleton
    fun provideApiFactory(
        context: Context,
        persistentStorage: PersistentStorage,
        authHolder: AuthHolder,
        analytics: Analytics,
        gsonFactory: GsonFactory
    ): ApiFactory = ApiFactory(
        ClientFactory(context, persistentStorage, InternalServerErrorConverter(), authHolder, analytics),
        gsonFactory
    )

    /**
     * Unlike the coupon, abonement, gift and upload holders, this holder has apply called with the
     * current server address as it is built.
     */
    @Provides
    @Singleton
    fun provideApi(configurationManager: ConfigurationManager, apiFactory: ApiFactory): ApiHolder<Api> =
        // The holder learns the server's address at once, so serverUrl() is known before the first provide().
        ApiHolder(configurationManager, Api::class.java, apiFactory).also { it.apply(configurationManager.currentServerUrl()) }

    /**
     * Each Retrofit interface gets its own singleton holder. All of them share the
     * ConfigurationManager and ApiFactory, so they differ only in the interface class.
     */
    @Provides
    @Singleton
    fun provideCouponApi(
        configurationManager: ConfigurationManager,
        apiFactory: ApiFactory
    ): ApiHolder<CouponApi> = ApiHolder(configurationManager, CouponApi::class.java, apiFactory)

    @Provides
    @Singleton
    fun provideAbonementApi(
        configurationManager: ConfigurationManager,
        apiFactory: ApiFactory
    ): ApiHolder<AbonementApi> = ApiHolder(configurationManager, AbonementApi::class.java, apiFactory)

    @Provides
    @Singleton
    fun provideGiftApi(
        configurationManager: ConfigurationManager,
        apiFactory: ApiFactory
    ): ApiHolder<GiftApi> = ApiHolder(configurationManager, GiftApi::class.java, apiFactory)

    /**
     * Uploads use UploadApiHolder, a separate holder type that is still fed by the same
     * configuration and factory.
     */
    @Provides
    @Singleton
    fun provideUploadApi(
        configurationManager: ConfigurationManager,
        apiFactory: ApiFactory
    ): UploadApiHolder<UploadApi> = UploadApiHolder(configurationManager, UploadApi::class.java, apiFactory)

    /**
     * The report holder takes context and storage instead of ApiFactory, so it does not depend on
     * the session or the client factory.
     */
    @Provides
    @Singleton
    fun provideReportApi(
        configurationManager: ConfigurationManager,
        context: Context,
        persistentStorage: PersistentStorage
    ): ReportApiHolder<ReportApi> =
        ReportApiHolder(configurationManager, ReportApi::class.java, context, persistentStorage)

    /**
     * One sender per process; creating it registers the app's notification channel.
     */
    @Provides
    @Singleton
    fun providePushSender(context: Context, resourceManager: ResourceManager): PushSender =
        PushNotificationSender(context, resourceManager)

    /**
     * One report queue per process: it restores the stored reports once and sends them in batches.
     */
    @Provides
    @Singleton
    fun provideAnalyticsReporter(
        reportApiHolder: ReportApiHolder<ReportApi>,
        persistentStorage: PersistentStorage,
        networkReportBuilder: NetworkReportBuilder,
        context: Context
    ): AnalyticsReporter = ReportsDataRepository(reportApiHolder, persistentStorage, networkReportBuilder, context)

    /**
     * One facade per process, so the analytics services are set up once.
     */
    @Provides
    @Singleton
    fun provideAnalytics(context: Context, reporter: AnalyticsReporter): Analytics = Analytics(context, reporter)

    /**
     * One tracker per process: it keeps the location listeners and the platform's location
     * callback.
     */
    @Provides
    @Singleton
    fun provideLocationTracker(context: Context): LocationTracker = LocationDataTracker(context)

    /**
     * A singleton built over the singleton LocationTracker; it receives both CommonStorage and the
     * PersistentStorage that CommonStorage comes from. PermissionsManager is not bound in this
     * module.
     */
    @Provides
    @Singleton
    fun provideLocationRepository(
        locationTracker: LocationTracker,
        permissionsManager: PermissionsManager,
        commonStorage: CommonStorage,
        persistentStorage: PersistentStorage,
        crashReporter: CrashReporter
    ): LocationRepository =
        LocationDataRepository(locationTracker, permissionsManager, commonStorage, persistentStorage, crashReporter)
}
