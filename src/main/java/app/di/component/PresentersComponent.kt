/*
 * Module-less Dagger subcomponent for the profile, wallet, information, bonuses, feedback and
 * card-binding presenters; everything it injects comes from bindings visible through its parent.
 * Two presenters share the name InformationPresenter in different packages, so the app.profile one
 * is imported as InformationPresenter2, and overload resolution picks the inject method by that
 * exact type.
 */
package app.di.component

import app.bindcard.BindCardPresenter
import app.feature.feedback.FeedbackPresenter
import app.profile.AvatarPresenter
import app.profile.EditInfoPresenter
import app.profile.InformationPresenter as InformationPresenter2
import app.profile.ProfileMainPresenter2
import app.profile.WalletsPresenter2
import app.screen.InjectedScreen
import dagger.Subcomponent
import ru.evnovel.guestapp.presentation.presenter.information.InformationPresenter
import ru.evnovel.guestapp.presentation.presenter.places.wallet.BonusesInfoPresenter
import ru.evnovel.guestapp.presentation.presenter.profile.ProfileMainPresenter
import ru.evnovel.guestapp.presentation.presenter.profile.wallets.WalletsPresenter

@Subcomponent
interface PresentersComponent {

    fun inject(presenter: FeedbackPresenter)

    fun inject(presenter: BindCardPresenter)

    fun inject(presenter: InformationPresenter)

    fun inject(presenter: BonusesInfoPresenter)

    fun inject(presenter: ProfileMainPresenter)

    fun inject(presenter: WalletsPresenter)

    fun inject(avatarPresenter: AvatarPresenter)

    fun inject(presenter: WalletsPresenter2)

    fun inject(presenter: EditInfoPresenter)

    fun inject(presenter: ProfileMainPresenter2)

    fun inject(presenter: InformationPresenter2)

    /**
     * InjectedScreen calls this from its own init block, through AppComponentHolder.instance
     * .getProfile().
     */
    fun inject(presenter: InjectedScreen)

    /**
     * The builder has no module setters because the component declares no modules; the parent only
     * calls build().
     */
    @Subcomponent.Builder
    interface PresentersComponentBuilder {

        fun build(): PresentersComponent
    }
}
