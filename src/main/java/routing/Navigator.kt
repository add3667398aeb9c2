package routing

import javax.inject.Inject

/**
 * Navigation entry point handed out by the user graph to [app.inject.ActivityInjector]. One is
 * created for each injection.
 */
class Navigator @Inject constructor()
