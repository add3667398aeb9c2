/*
 * Binds ReferralRepository to the app.repository class of the same simple name, imported under the
 * alias ReferralDataRepository to avoid the clash. ReferralUseCase is built from it, the
 * ReferrerRepository bound in ReferrerModule, and analytics.
 */
package app.di

import dagger.Module
import dagger.Provides
import app.repository.ReferralRepository as ReferralDataRepository
import app.repository2.ReferralRepository
import app.repository2.ReferrerRepository
import analytics.Analytics
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import referral.ReferralUseCase
import app.auth.AuthHolder

@Module
class ReferralModule {
    @Provides
    fun provideReferralRepository(api: ApiHolder<Api>, authHolder: AuthHolder): ReferralRepository {
        return ReferralDataRepository(api, authHolder)
    }

    @Provides
    fun provideReferralUseCase(referralRepository: ReferralRepository,
                               referrerRepository: ReferrerRepository, analytics: Analytics
    ): ReferralUseCase {
        return ReferralUseCase(referralRepository, referrerRepository, analytics)
    }
}
