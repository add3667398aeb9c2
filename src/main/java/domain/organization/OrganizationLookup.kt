/*
 * Looks up a FullOrganization near an optional latitude and longitude, passing both straight to
 * the repository and returning its Single unchanged.
 */
package domain.organization

import app.repository2.FullOrganizationRepository
import app.visits.DisposableScope
import com.redmadrobot.plazius.model.app.FullOrganization
import io.reactivex.Single

class OrganizationLookup(private val organizationRepository: FullOrganizationRepository)
  : DisposableScope() {
  fun findOrganization(latitude: Double?, longitude: Double?): Single<FullOrganization> {
    // Nulls are passed through as given, so the repository decides what a missing coordinate
    // means.
    return organizationRepository.getNearestOrganization(latitude, longitude)
  }
}
