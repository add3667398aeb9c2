package com.redmadrobot.plazius.model.database

import io.requery.Persistable

/**
 * A place of the map as kept in the requery database (table `DBOrganizationMapInfo`, keyed by
 * [id]). [DBOrganizationMapInfoEntity] is its stored form. Coordinates are plain doubles; the
 * feature codes are one comma-separated string; [source] is the name of its data source.
 */
interface DBOrganizationMapInfo : Persistable {
    var id: String?
    var name: String?
    var address: String?
    var logoImageUrl: String?
    var latitude: Double?
    var longitude: Double?
    var supportedFeatures: String?
    var source: String
}
