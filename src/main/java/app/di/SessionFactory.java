package app.di;

import auth.AuthValidationStore;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SessionFactory implements Provider<AuthValidationStore> {

    /**
     * Passes nothing to the module, so the auth state comes wholly from AuthModule.
     */
    public static AuthValidationStore provide(AuthModule appModule) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAuthState());
    }

}
