/*
 * Pages wallets, each in a Triple with its network and organization, either of which may be null,
 * and fetches a single wallet by network id.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import io.reactivex.Single

interface WalletRepository {
    fun getWalletsWithOrganizations(
        pageSize: Int,
        page: Int,
        latitude: Double?,
        longitude: Double?,
        forceReload: Boolean
    ): Single<List<Triple<Network?, OrganizationInfo?, Wallet>>>

    fun getWallet2(networkId: String): Single<Wallet>
}
