package app.di

import dagger.Module

/**
 * The split-bill invitation, opened from a deep link before sign-in. Its use case is built by its
 * own @Inject constructor from the device graph.
 */
@Module
class SplitInviteModule
