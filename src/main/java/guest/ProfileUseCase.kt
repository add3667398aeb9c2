package guest

import analytics.Analytics
import app.repository2.UserProfileRepository

/**
 * The guest's profile as the payment screens see it.
 */
class ProfileUseCase(
    private val profileRepository: UserProfileRepository,
    private val analytics: Analytics
)
