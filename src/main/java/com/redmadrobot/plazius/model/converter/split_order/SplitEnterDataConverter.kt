package com.redmadrobot.plazius.model.converter.split_order

import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.split_order.NWSplitEnterData

/** Reads the name of the place whose split order the guest entered by an invite; it is required. */
object SplitEnterDataConverter {

    fun fromNetwork(source: NWSplitEnterData): String =
        source.organizationName.getOrDie("NWSplitEnterData.organizationName")
}
