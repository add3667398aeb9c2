package com.redmadrobot.plazius.ui.view.temp

import android.content.Context
import android.util.AttributeSet
import com.redmadrobot.view.loading.UploadingViewGroup

/**
 * The loading cover of the network map: a layout that lays a progress cover over its content
 * while loading (the library's UploadingViewGroup under the name the map layout uses).
 */
class UpLoadingViewGroupTemp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UploadingViewGroup(context, attrs, defStyleAttr)
