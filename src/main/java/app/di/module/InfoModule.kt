package app.di.module

import dagger.Module

/**
 * The app's information pages (agreements, rules, support). The information repository is bound
 * where its implementation lives; this module gives the device graph its place for it.
 */
@Module
class InfoModule
