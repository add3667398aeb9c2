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
     * name may be null.
     */
    fun getOrganizationsByName(name: String?): Single<List<OrganizationInfo>>
}
