package app.ui.mvp

import android.widget.RelativeLayout

/**
 * The protected constructor means only subclasses can create instances. No Context reaches the
 * superclass.
 */
abstract class BaseRelativeLayout protected constructor() : RelativeLayout(null)
