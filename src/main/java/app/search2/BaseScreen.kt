package app.search2

import app.base.BasePresenter

/**
 * Screens that extend this share BasePresenter with an unconstrained Any view type.
 */
abstract class BaseScreen : BasePresenter<Any>()
