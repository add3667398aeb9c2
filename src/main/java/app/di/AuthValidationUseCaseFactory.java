package app.di;

import app.repository2.InformationRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import ru.evnovel.guestapp.usecase.auth.AuthValidationUseCase;

public final class AuthValidationUseCaseFactory implements Provider<AuthValidationUseCase> {

    private final AuthModule module;

    private final Provider<InformationRepository> authRepositoryProvider;

    public AuthValidationUseCaseFactory(AuthModule module, Provider<InformationRepository> authRepositoryProvider) {
        this.module = module;
        this.authRepositoryProvider = authRepositoryProvider;
    }

    @Override
    public AuthValidationUseCase get() {
        return provide(module, authRepositoryProvider.get());
    }

    /**
     * Builds the use case from an InformationRepository that is already resolved. No sources are
     * held.
     */
    public static AuthValidationUseCase provide(AuthModule appModule, InformationRepository authRepository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAuthValidationUseCase(authRepository));
    }

}
