package ru.evnovel.guestapp.ui.features.city_select

import android.content.Context
import android.content.Intent
import app.component.ComponentControllerImpl
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.ui.activity.BaseActivity
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.presentation.presenter.city_select.ChooseUserLocationPresenter
import ru.evnovel.guestapp.presentation.router.user_location.UserLocationNavigator
import ru.evnovel.guestapp.presentation.view.city_select.ChooseUserLocationView
import ru.evnovel.guestapp.usecase.city_select.UserLocationData
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.android.support.SupportAppNavigator

/**
 * Host of the manual choice of the guest's country and then city ([CountrySelectionFragment],
 * [CitySelectionFragment]); its presenter opens the country list and the location router moves
 * between the two in the screen's container.
 */
class ChooseUserLocationActivity : BaseActivity(), ChooseUserLocationView {

    companion object {

        private const val KEY_USER_LOCATION_DATA = "ChooseUserLocationActivity.user_location_data"

        /**
         * [action] goes on with the start flow once a city is chosen; [isChangeCityMode] is set
         * when the guest changes the city from the app rather than during the start.
         */
        fun getIntent(context: Context, action: ExternalAction?, isChangeCityMode: Boolean): Intent =
            Intent(context, ChooseUserLocationActivity::class.java)
                .putExtra(KEY_USER_LOCATION_DATA, UserLocationData(action, isChangeCityMode))
    }

    @Inject
    @InjectPresenter
    internal lateinit var presenter: ChooseUserLocationPresenter

    @Inject
    internal lateinit var locationNavigatorHolder: NavigatorHolder

    @ProvidePresenter
    fun providePresenter(): ChooseUserLocationPresenter = presenter

    override val injector: (ComponentController) -> Unit = { di ->
        (di as ComponentControllerImpl)
            .getUserLocation(intent.getSerializableExtra(KEY_USER_LOCATION_DATA) as UserLocationData)
            .inject(this)
    }

    override val contentViewId: Int = R.layout.activity_choose_user_location

    override val navigator: SupportAppNavigator by lazy {
        UserLocationNavigator(this, R.id.choose_user_location_container)
    }

    override val navigatorHolder: NavigatorHolder?
        get() = locationNavigatorHolder
}
