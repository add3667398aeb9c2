/*
 * Binds CodeValidationRepository to ChequeRepository over the API holder and auth holder.
 * ValidateCodeUseCase is then built from it, the PreChequeUseCase from the graph, and analytics.
 * Both providers are unscoped, so each use case gets a new repository.
 */
package app.di

import dagger.Module
import dagger.Provides
import app.checkout.ValidateCodeUseCase
import app.cheque.ChequeRepository
import app.repository2.CodeValidationRepository
import analytics.Analytics
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import app.auth.AuthHolder
import ru.evnovel.guestapp.usecase.pre_cheque.PreChequeUseCase

@Module
class ValidateCodeModule {
    @Provides
    fun provideValidateCodeRepository(api: ApiHolder<Api>, authHolder: AuthHolder
    ): CodeValidationRepository {
        return ChequeRepository(api, authHolder)
    }

    @Provides
    fun provideValidateCodeUseCase(validateCodeRepository: CodeValidationRepository,
                                   preChequeUseCase: PreChequeUseCase,
                                   analytics: Analytics
    ): ValidateCodeUseCase {
        return ValidateCodeUseCase(validateCodeRepository, preChequeUseCase, analytics)
    }
}
