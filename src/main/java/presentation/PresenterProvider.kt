package presentation

import javax.inject.Inject

/**
 * Presenter source handed out by the user graph to [app.inject.ActivityInjector]. One is created
 * for each injection.
 */
class PresenterProvider @Inject constructor()
