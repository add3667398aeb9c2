/*
 * Loads the user's wallet for one organisation and pages through the list of wallets with their
 * network and organisation. Both public methods read the user id from secure storage and return
 * processAuthorizationErrorSingle when it is missing. For paging, a CoordinatesRelay turns the
 * caller's offset and coordinates into a start offset and limit and then records each loaded page.
 * RequestHelper.loadPage runs the API call and the conversion.
 */
package app.repository

import app.auth.AuthHolder
import app.repository2.WalletRepository
import app.rx.CoordinatesRelay
import app.rx.RequestHelper
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.converter.WalletConverter
import com.redmadrobot.plazius.model.converter.WalletListItemConverter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import ru.evnovel.guestapp.exception.XException

class WalletsDataRepository(
    private val apiHolder: ApiHolder<Api>,
    private val persistentStorage: PersistentStorage,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), WalletRepository {
    /**
     * One relay is shared by every paging call. It receives each loaded page together with the
     * coordinates used to load it.
     */
    @Volatile
    private var coordinatesSubject: CoordinatesRelay<in Coordinates> = CoordinatesRelay()

    override fun getWallet2(organisationId: String): Single<Wallet> {
        val authResponse = persistentStorage.secureStorage().getUserId()
        if (authResponse != null) {
            val singleSubscribe =
                fetchWallet(authResponse, organisationId)
            if (singleSubscribe != null) {
                return singleSubscribe
            }
        }
        // Reached only when no user id is stored.
        return processAuthorizationErrorSingle()
    }

    /**
     * Public, and it takes userId from the caller instead of reading it from storage.
     */
    fun fetchWallet(userId: String, organisationId: String): Single<Wallet> =
        apiHolder.provide().getWallet(userId, organisationId)
            .map { from -> WalletConverter.fromNetwork(from) }
            .onErrorResumeNext {
                // && binds tighter than ||, so the fallback applies to an HTTP 500 whose server
                // code is null or 0, or to any ConvertException. Example: a 500 with
                // serverErrorCode null gives Wallet.NULL, while a 500 with code 7 is passed on as
                // an error.
                if (it is XException && it.httpCode == 500 && (it.serverErrorCode ?: 0) == 0 || it is XException.ConvertException) {
                    // Wallet.NULL is emitted as a successful value in place of the error.
                    Single.fromCallable {
                        Wallet.NULL
                    }

                } else {
                    Single.error(it)
                }
            }


    override fun getWalletsWithOrganizations(
        pageSize: Int,
        offset: Int,
        latitude: Double?,
        longitude: Double?,
        isNextPage: Boolean
    ): Single<List<Triple<Network?, OrganizationInfo?, Wallet>>> {
        val authResponse = persistentStorage.secureStorage().getUserId()
        if (authResponse != null) {
            val singleSubscribe =
                processRequest(authResponse, offset, pageSize, latitude, longitude, isNextPage)
            if (singleSubscribe != null) {
                return singleSubscribe
            }
        }
        // A missing user id takes the same authorization error path as getWallet2.
        return processAuthorizationErrorSingle()
    }

    private fun processRequest(
        userId: String,
        offset: Int,
        pageSize: Int,
        latitude: Double?,
        longitude: Double?,
        isNextPage: Boolean
    ): Single<List<Triple<Network?, OrganizationInfo?, Wallet>>> {
        // getPage starts the list again from offset 0 when the coordinates changed.
        val coordinated: Coordinates? = Coordinates.of(latitude, longitude)
        val requestParams =
            coordinatesSubject.getPage(
                pageSize, offset, coordinated, isNextPage
            )
        return requestParams.run {
            // loadPage gets startOffset and limit from the relay, not the caller's offset and
            // pageSize. The lambda's own offset parameter shadows processRequest's offset, so the
            // API receives the value that loadPage supplies. The raw latitude and longitude are
            // sent even when coordinated is null.
            RequestHelper.loadPage(
            TAG,
            emptyList(),
            startOffset,
            limit,
            converter = {
                WalletListItemConverter.fromNetwork(it)
            },
            apiExecutor = { offset, size ->
                apiHolder.provide().getWalletList(
                    userId,
                    latitude,
                    longitude,
                    offset,
                    size
                )
            },
            onResponseSuccess = {
                coordinatesSubject.onPageLoaded(it, coordinated)
            }
        )
    }
    }

    companion object {
        /**
         * Tag passed to RequestHelper.loadPage.
         */
        const val TAG = "WalletsDataRepository"
    }


}
