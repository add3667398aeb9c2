package com.redmadrobot.plazius.model.database

import io.requery.meta.EntityModel
import io.requery.meta.EntityModelBuilder

/**
 * The requery entity models of the app, as requery's annotation processor would list them.
 */
object Models {

    /** The model of the app's requery database: the map's places. */
    @JvmField
    val DEFAULT: EntityModel = EntityModelBuilder("default")
        .addType(DBOrganizationMapInfoEntity.TYPE)
        .build()
}
