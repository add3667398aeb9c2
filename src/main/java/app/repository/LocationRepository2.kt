/*
 * Sets up a location repository from an API holder, persistent storage and an auth holder, and
 * keeps a PublishSubject of Address, which delivers only items emitted after a subscriber joins.
 */
package app.repository

import android.location.Address
import app.auth.AuthHolder
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import domain.LocationDataSource
import io.reactivex.subjects.PublishSubject

class LocationRepository2(
        private val api: ApiHolder<Api>,
        private val storage: PersistentStorage,
        authHolder: AuthHolder
) : BaseAuthRepository(authHolder), LocationDataSource {

    // rl.b_2 taken as PublishSubject (cannot be settled; a_2 is the BehaviorSubject)
    private val addressSubject = PublishSubject.create<Address>()

}
