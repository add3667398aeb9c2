/*
 * Gives -1 for any window; CheckActivity passes it to ViewUtils.setupWindowInsets.
 */
package com.redmadrobot.plazius.ui.activity.check

import android.view.Window

internal object DefaultInsetProvider : (Window) -> Int {

    override fun invoke(window: Window): Int {
        return -1
    }
}
