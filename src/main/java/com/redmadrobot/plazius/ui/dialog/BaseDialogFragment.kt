package com.redmadrobot.plazius.ui.dialog

import com.arellomobile.mvp.MvpAppCompatDialogFragment

/**
 * Base of the app's dialog fragments that build their own view (Moxy). The window keeps the theme's
 * dialog panel, inset from the screen's sides, as the other dialogs have: the view is drawn on it.
 */
abstract class BaseDialogFragment : MvpAppCompatDialogFragment()
