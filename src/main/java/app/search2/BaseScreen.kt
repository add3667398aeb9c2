package app.search2

import base.BasePresenter
import com.arellomobile.mvp.MvpView

/**
 * Screens that extend this share BasePresenter with the plain MvpView view type.
 */
abstract class BaseScreen : BasePresenter<MvpView>()
