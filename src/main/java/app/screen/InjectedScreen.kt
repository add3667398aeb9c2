/*
 * Presenter typed to the plain MvpView that receives a ProfileInteractor from the profile
 * subcomponent while it is being constructed.
 */
package app.screen

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView
import app.component.AppComponentHolder
import app.profile.interactor.ProfileInteractor
import javax.inject.Inject

@InjectViewState
class InjectedScreen : BasePresenter<MvpView>() {
    @Inject
    lateinit var presenter: ProfileInteractor

    init {
        AppComponentHolder.instance.getProfile().inject(this)
    }

    companion object
}
