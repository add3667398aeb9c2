package ru.evnovel.guestapp.di.module.device.user.user

import dagger.Module

/**
 * The promo code flow. Its use cases (EnterPromocodeUseCase, PromocodeCampaignsUseCase) are
 * built by their own @Inject constructors from the user graph's repositories, so this module only
 * gives the flow its place in the graph.
 */
@Module
class EnterPromocodeModule
