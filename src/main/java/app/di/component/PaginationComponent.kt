/*
 * Dagger subcomponent that injects the organization-info and feed presenters and also exposes
 * PaginationUseCase directly to callers through provision methods.
 */
package app.di.component

import feed.main.FeedMainPresenter
import evdadex.NearestOrganizationInfoPresenter
import mvp.OrganizationInfoPresenter
import app.places.load.PaginationUseCase
import dagger.Subcomponent

@Subcomponent
interface PaginationComponent {

    /**
     * Neither provision method carries a qualifier, so Dagger resolves both from the single
     * PaginationUseCase binding.
     */
    fun selectedLocationPaginationUseCase(): PaginationUseCase

    fun phoneLocationPaginationUseCase(): PaginationUseCase

    fun inject(presenter: NearestOrganizationInfoPresenter)

    fun inject(presenter: OrganizationInfoPresenter)

    fun inject(presenter: FeedMainPresenter)

    @Subcomponent.Builder
    interface PaginationComponentBuilder {
        fun build(): PaginationComponent
    }
}
