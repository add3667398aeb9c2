package altmap

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView

/**
 * Presenter of the alternative places map.
 * No screen of the app binds it yet and nothing calls into it, so it holds no state of its own;
 * the component that names it can still inject it.
 */
@InjectViewState
class PlacesMap2Presenter : BasePresenter<MvpView>()
