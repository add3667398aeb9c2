/*
 * Pages search results as organizations, using page, pageSize, optional coordinates and
 * forceReload.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.OrganizationInfo
import io.reactivex.Single

interface OrganizationSearchRepository {
    fun getOrganizationsByQuery(
        page: Int,
        pageSize: Int,
        latitude: Double?,
        longitude: Double?,
        forceReload: Boolean
    ): Single<List<OrganizationInfo>>
}
