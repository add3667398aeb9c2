package app.di;

import app.repository2.FullOrganizationRepository;
import jm.a_2;
import nk.e_2;
import ru.evnovel.guestapp.usecase.place.PlaceRankUseCase;

/**
 * Builds a PlaceRankUseCase from a FullOrganizationRepository through OrganizationModule2.
 */
public final class PlaceRankUseCaseFactory implements a_2<PlaceRankUseCase> {
    private final OrganizationModule2 module;
    private final a_2<FullOrganizationRepository> serviceProvider;

    public PlaceRankUseCaseFactory(OrganizationModule2 module, a_2<FullOrganizationRepository> service) {
        this.module = module;
        this.serviceProvider = service;
    }

    public static PlaceRankUseCaseFactory create(OrganizationModule2 module, a_2<FullOrganizationRepository> service) {
        return new PlaceRankUseCaseFactory(module, service);
    }

    public static PlaceRankUseCase provide(OrganizationModule2 module, FullOrganizationRepository service) {
        return e_2.d(module.providePlaceRankUseCase(service));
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
