package app.repository

import android.location.Address
import app.auth.AuthHolder
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import domain.LocationDataSource
import rl.b_2

/**
 * None of the LocationDataSource members is overridden here, so each must come from BaseRepository
 * or the interface.
 */
class LocationRepository2(
        private val api: ApiHolder<Api>,
        private val storage: PersistentStorage,
        authHolder: AuthHolder
) : BaseRepository(authHolder), LocationDataSource {

    private val addressSubject = b_2.e<Address>()

}
