package app.di;

import app.repository2.InformationRepository;
import jm.a_2;
import nk.e_2;
import ru.evnovel.guestapp.usecase.auth.AuthValidationUseCase;

public final class AuthValidationUseCaseFactory implements a_2<AuthValidationUseCase> {

    /**
     * Builds the use case from an InformationRepository that is already resolved. No sources are
     * held.
     */
    public static AuthValidationUseCase provide(AuthModule appModule, InformationRepository authRepository) {
        return e_2.d(appModule.provideAuthValidationUseCase(authRepository));
    }

}
