package app.di.module

import android.content.Context
import app.location.LocationProvider
import dagger.Module
import dagger.Provides
import location.LocationTracker2
import permissions.PermissionsManager

/**
 * The device's location, read from the platform's location services once permission is granted.
 */
@Module
class LocationModule {

    @Provides
    fun provideLocationProvider(context: Context, permissionsManager: PermissionsManager): LocationProvider =
        LocationTracker2(context, permissionsManager)
}
