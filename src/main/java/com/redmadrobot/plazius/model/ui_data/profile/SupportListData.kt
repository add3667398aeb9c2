/*
 * Holds a list of support options and is Serializable, as each SupportTypeData also is.
 */
package com.redmadrobot.plazius.model.ui_data.profile

import java.io.Serializable

data class SupportListData(
    val list: List<SupportTypeData>
): Serializable
