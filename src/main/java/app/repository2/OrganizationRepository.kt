/*
 * Looks up organizations by id as full info, short info or only a name, plus a synchronous
 * hasOrganizations flag.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationInfoShort
import io.reactivex.Single

interface OrganizationRepository {
    fun getOrganizationInfo(orgId: String): Single<OrganizationInfo>
    fun getOrganizationName(organizationId: String): Single<String>
    fun hasOrganizations(): Boolean
    fun getOrganizationInfoShort(orgId: String): Single<OrganizationInfoShort>
}
