package app.search2

import base.BasePresenter

/**
 * Screens that extend this share BasePresenter with an unconstrained Any view type.
 */
abstract class BaseScreen : BasePresenter<Any>()
