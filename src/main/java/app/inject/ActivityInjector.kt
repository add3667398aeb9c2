/*
 * Gets a Navigator, a PresenterProvider and an AuthHolder (kept as viewStateHolder) injected from
 * the user component as soon as it is constructed.
 */
package app.inject

import app.auth.AuthHolder
import base.Injector
import app.component.AppComponentHolder
import javax.inject.Inject
import presentation.PresenterProvider
import routing.Navigator

class ActivityInjector : Injector {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var presenterProvider: PresenterProvider

    @Inject
    lateinit var viewStateHolder: AuthHolder

    init {
        AppComponentHolder.instance.getUser().inject(this)
    }
}
