package app.repository2

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import io.reactivex.Single

interface OrganizationWalletRepository {

    /**
     * Paged list. forceReload asks for fresh data.
     */
    fun getOrganizationsWithWallets(
        page: Int,
        pageSize: Int,
        latitude: Double?,
        longitude: Double?,
        forceReload: Boolean
    ): Single<List<OrganizationWithWallet>>

    /**
     * The places taking part in the campaign named by [name] (its id).
     */
    fun getOrganizationsByName(name: String): Single<List<OrganizationInfo>>
}
