/*
 * Dagger module giving AuthInterceptor its AuthHolder; being unscoped, each injection builds a new
 * interceptor.
 */
package app.di

import dagger.Module
import dagger.Provides
import interceptor.AuthInterceptor
import app.auth.AuthHolder

@Module
class AuthModule2 {
    @Provides
    fun provideAuthInterceptor(
        authHolder: AuthHolder
    ): AuthInterceptor {
        return AuthInterceptor(
            authHolder
        )
    }
}
