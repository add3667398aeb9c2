/*
 * Loads one page of organizations with optional coordinates; forceReload travels with each page
 * request.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.OrganizationInfo
import io.reactivex.Single

interface OrganizationListRepository {
    fun getOrganizationsPage(
        page: Int,
        pageSize: Int,
        latitude: Double?,
        longitude: Double?,
        forceReload: Boolean
    ): Single<List<OrganizationInfo>>
}
