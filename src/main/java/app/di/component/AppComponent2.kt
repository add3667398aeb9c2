/*
 * Dagger subcomponent that fills the @Inject members of authorization and sign-up presenters and
 * activities. It declares no modules, so each dependency it supplies comes from its parent
 * component or from an @Inject constructor.
 */
package app.di.component

import app.auth.presenter.AuthorizationPresenter
import app.auth.presenter.CheckSmsPresenter
import app.auth.presenter.CountryCodesPresenter
import com.redmadrobot.plazius.ui.activity.auth.AuthorizationCheckSmsActivity
import dagger.Subcomponent
import ru.evnovel.guestapp.presentation.presenter.auth.EnterNamePresenter
import ru.evnovel.guestapp.presentation.presenter.auth.EnterPhonePresenter
import ru.evnovel.guestapp.ui.activity.auth.EnterCodeActivity
import ru.evnovel.guestapp.ui.activity.auth.EnterNameActivity

@Subcomponent
interface AppComponent2 {
    fun inject(presenter: CheckSmsPresenter)
    fun inject(presenter: CountryCodesPresenter)
    fun inject(authorizationPresenter: AuthorizationPresenter)
    fun inject(presenter: EnterNamePresenter)
    fun inject(presenter: EnterPhonePresenter)
    fun inject(activity: EnterCodeActivity)
    fun inject(activity: EnterNameActivity)
    fun inject(activity: AuthorizationCheckSmsActivity)

    @Subcomponent.Builder
    interface AppComponentBuilder {
        fun build(): AppComponent2
    }
}
