package app.di;

import app.repository2.FullOrganizationRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import ru.evnovel.guestapp.usecase.place.PlaceRankUseCase;

/**
 * Builds a PlaceRankUseCase from a FullOrganizationRepository through OrganizationModule2.
 */
public final class PlaceRankUseCaseFactory implements Provider<PlaceRankUseCase> {
    private final OrganizationModule2 module;
    private final Provider<FullOrganizationRepository> serviceProvider;

    public PlaceRankUseCaseFactory(OrganizationModule2 module, Provider<FullOrganizationRepository> service) {
        this.module = module;
        this.serviceProvider = service;
    }

    public static PlaceRankUseCaseFactory create(OrganizationModule2 module, Provider<FullOrganizationRepository> service) {
        return new PlaceRankUseCaseFactory(module, service);
    }

    public static PlaceRankUseCase provide(OrganizationModule2 module, FullOrganizationRepository service) {
        return Preconditions.checkNotNullFromProvides(module.providePlaceRankUseCase(service));
    }

    /**
     * The repository is fetched on each call, not at construction, and the module method runs
     * every time.
     */
    @Override
    public PlaceRankUseCase get() {
        return provide(module, serviceProvider.get());
    }
}
