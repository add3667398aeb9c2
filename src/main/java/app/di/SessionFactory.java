package app.di;

import auth.AuthValidationStore;
import jm.a_2;
import nk.e_2;

public final class SessionFactory implements a_2<AuthValidationStore> {

    /**
     * Passes nothing to the module, so the auth state comes wholly from AuthModule.
     */
    public static AuthValidationStore provide(AuthModule appModule) {
        return e_2.d(appModule.provideAuthState());
    }

}
