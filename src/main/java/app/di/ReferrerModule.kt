/*
 * Binds ReferrerRepository to ReferralRepository2 over the API holder and auth holder.
 * CampaignInfoUseCase and ReferralInteractor are both built on that same interface, together with
 * analytics. ReferralModule's use case also consumes this ReferrerRepository binding, so changing
 * the implementation here affects both modules.
 */
package app.di

import dagger.Module
import dagger.Provides
import app.repository.ReferralRepository2
import app.repository2.ReferrerRepository
import analytics.Analytics
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import referral.CampaignInfoUseCase
import referral.ReferralInteractor
import app.auth.AuthHolder

@Module
class ReferrerModule {
    @Provides
    fun provideReferrerUseCase(referrerRepository: ReferrerRepository, analytics: Analytics
    ): CampaignInfoUseCase {
        return CampaignInfoUseCase(referrerRepository, analytics)
    }

    @Provides
    fun provideReferrerRepository(api: ApiHolder<Api>, authHolder: AuthHolder
    ): ReferrerRepository {
        return ReferralRepository2(api, authHolder)
    }

    @Provides
    fun provideReferralInteractor(
        referralRepository: ReferrerRepository, analytics: Analytics
    ): ReferralInteractor {
        return ReferralInteractor(referralRepository, analytics)
    }
}
