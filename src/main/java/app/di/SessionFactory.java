package app.di;

import auth.AuthValidationStore;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SessionFactory implements Provider<AuthValidationStore> {

    private final AuthModule module;

    public SessionFactory(AuthModule module) {
        this.module = module;
    }

    @Override
    public AuthValidationStore get() {
        return provide(module);
    }

    /**
     * Passes nothing to the module, so the auth state comes wholly from AuthModule.
     */
    public static AuthValidationStore provide(AuthModule appModule) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAuthState());
    }

}
