package app.di

import dagger.Module

/**
 * The user's cached data. The caches live in PersistentStorage (root component) and in the
 * repositories of the other user modules, so this module adds no bindings of its own.
 */
@Module
class CacheModule
