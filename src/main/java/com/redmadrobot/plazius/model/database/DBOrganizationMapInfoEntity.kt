/*
 * Requery entity for the map's places. Each overridden property reads and writes through an
 * EntityProxy, which reaches the private backing fields through the Property objects held by the
 * companion's attributes. The companion builds one attribute per column with the string and double
 * helpers and registers all of them in TYPE. TYPE's factory and proxy provider let requery create
 * entities and find each one's proxy. Per-column state lives in the states map, which is also
 * reached through the attributes.
 */
package com.redmadrobot.plazius.model.database

import io.requery.Persistable
import io.requery.meta.AttributeBuilder
import io.requery.meta.NumericAttributeDelegate
import io.requery.meta.StringAttributeDelegate
import io.requery.meta.Type
import io.requery.meta.TypeBuilder
import io.requery.proxy.EntityProxy
import io.requery.proxy.Property
import io.requery.proxy.PropertyState
import io.requery.util.function.Function
import io.requery.util.function.Supplier

/**
 * The requery entity of [DBOrganizationMapInfo], in the form requery's annotation processor
 * gives it: every property is read and written through the entity's [EntityProxy], and [TYPE]
 * describes the table to [Models.DEFAULT].
 */
class DBOrganizationMapInfoEntity : DBOrganizationMapInfo, Persistable {

    /**
     * Backing fields, touched only by the attributes' Property lambdas; the public properties
     * reach them only through the proxy.
     */
    private var idValue: String? = null
    private var nameValue: String? = null
    private var addressValue: String? = null
    private var logoImageUrlValue: String? = null
    private var latitudeValue: Double? = null
    private var longitudeValue: Double? = null
    private var supportedFeaturesValue: String? = null
    private var sourceValue: String? = null
    /**
     * Per-column PropertyState, keyed by column name; state(name) stores into it, and setting null
     * removes the entry.
     */
    private val states = HashMap<String, PropertyState>()

    /**
     * Uses TYPE, which the companion has already initialized by the time any instance is built;
     * transient keeps the proxy out of Java serialization.
     */
    @Transient
    private val proxy: EntityProxy<DBOrganizationMapInfoEntity> = EntityProxy(this, TYPE)

    override var id: String?
        get() = proxy.get(ID)
        set(value) = proxy.set(ID, value)

    override var name: String?
        get() = proxy.get(NAME)
        set(value) = proxy.set(NAME, value)

    override var address: String?
        get() = proxy.get(ADDRESS)
        set(value) = proxy.set(ADDRESS, value)

    override var logoImageUrl: String?
        get() = proxy.get(LOGO_IMAGE_URL)
        set(value) = proxy.set(LOGO_IMAGE_URL, value)

    override var latitude: Double?
        get() = proxy.get(LATITUDE)
        set(value) = proxy.set(LATITUDE, value)

    override var longitude: Double?
        get() = proxy.get(LONGITUDE)
        set(value) = proxy.set(LONGITUDE, value)

    override var supportedFeatures: String?
        get() = proxy.get(SUPPORTED_FEATURES)
        set(value) = proxy.set(SUPPORTED_FEATURES, value)

    /**
     * Throws IllegalStateException if read before a value is set, since the column is non-null
     * while the backing field starts out null.
     */
    override var source: String
        get() = checkNotNull(proxy.get(SOURCE)) { "source is not set" }
        set(value) = proxy.set(SOURCE, value)

    /**
     * Two entities are equal only when their proxies are equal, and hashCode below uses the same
     * proxy to stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is DBOrganizationMapInfoEntity && other.proxy == proxy

    override fun hashCode(): Int = proxy.hashCode()

    override fun toString(): String = proxy.toString()

    companion object {

        /** The column's class, typed for a nullable property. */
        @Suppress("UNCHECKED_CAST")
        private fun <V : Any> nullableClass(type: Class<V>): Class<V?> = type as Class<V?>

        // Wraps a getter and a setter lambda as a requery Property, so each attribute reaches its
        // private backing field directly.
        private fun <V> value(
            get: (DBOrganizationMapInfoEntity) -> V,
            set: (DBOrganizationMapInfoEntity, V) -> Unit
        ) = object : Property<DBOrganizationMapInfoEntity, V> {
            override fun get(entity: DBOrganizationMapInfoEntity): V = get(entity)
            override fun set(entity: DBOrganizationMapInfoEntity, value: V) = set(entity, value)
        }

        // State accessor for one column, backed by the entity's states map; a null state means
        // none is recorded.
        private fun state(name: String) = object : Property<DBOrganizationMapInfoEntity, PropertyState> {
            override fun get(entity: DBOrganizationMapInfoEntity): PropertyState? = entity.states[name]
            override fun set(entity: DBOrganizationMapInfoEntity, value: PropertyState?) {
                if (value == null) entity.states.remove(name) else entity.states[name] = value
            }
        }

        // Builds a non-generated, eager, non-unique, writable string column whose property name is
        // the getter name, for example logoImageUrl gives getLogoImageUrl.
        private fun string(
            name: String,
            key: Boolean,
            nullable: Boolean,
            property: Property<DBOrganizationMapInfoEntity, String?>
        ) = StringAttributeDelegate(
            AttributeBuilder<DBOrganizationMapInfoEntity, String?>(name, nullableClass(String::class.java))
                .setProperty(property)
                .setPropertyName("get" + name.replaceFirstChar { it.uppercaseChar() })
                .setPropertyState(state(name))
                .setKey(key)
                .setNullable(nullable)
                .setGenerated(false)
                .setReadOnly(false)
                .setLazy(false)
                .setUnique(false)
                .buildString()
        )

        // Like string, but numeric, always nullable and never a key; javaObjectType gives
        // java.lang.Double, so a null fits.
        private fun double(
            name: String,
            property: Property<DBOrganizationMapInfoEntity, Double?>
        ) = NumericAttributeDelegate(
            AttributeBuilder<DBOrganizationMapInfoEntity, Double?>(name, nullableClass(Double::class.javaObjectType))
                .setProperty(property)
                .setPropertyName("get" + name.replaceFirstChar { it.uppercaseChar() })
                .setPropertyState(state(name))
                .setNullable(true)
                .setGenerated(false)
                .setReadOnly(false)
                .setLazy(false)
                .setUnique(false)
                .buildNumeric()
        )

        @JvmField
        val ID = string("id", key = true, nullable = false, property = value({ it.idValue }, { e, v -> e.idValue = v }))

        @JvmField
        val NAME = string("name", key = false, nullable = true, property = value({ it.nameValue }, { e, v -> e.nameValue = v }))

        @JvmField
        val ADDRESS = string("address", key = false, nullable = true, property = value({ it.addressValue }, { e, v -> e.addressValue = v }))

        @JvmField
        val LOGO_IMAGE_URL = string("logoImageUrl", key = false, nullable = true, property = value({ it.logoImageUrlValue }, { e, v -> e.logoImageUrlValue = v }))

        @JvmField
        val LATITUDE = double("latitude", value({ it.latitudeValue }, { e, v -> e.latitudeValue = v }))

        @JvmField
        val LONGITUDE = double("longitude", value({ it.longitudeValue }, { e, v -> e.longitudeValue = v }))

        @JvmField
        val SUPPORTED_FEATURES = string("supportedFeatures", key = false, nullable = true, property = value({ it.supportedFeaturesValue }, { e, v -> e.supportedFeaturesValue = v }))

        // The only non-key column declared non-nullable, which matches the checkNotNull in the
        // source getter.
        @JvmField
        val SOURCE = string("source", key = false, nullable = false, property = value({ it.sourceValue }, { e, v -> e.sourceValue = v }))

        // Cacheable, mutable table named DBOrganizationMapInfo. It must stay below the attributes,
        // because companion values initialize in order, and a TYPE placed earlier would register
        // null attributes.
        @JvmField
        val TYPE: Type<DBOrganizationMapInfoEntity> =
            TypeBuilder(DBOrganizationMapInfoEntity::class.java, "DBOrganizationMapInfo")
                .setBaseType(DBOrganizationMapInfo::class.java)
                .setCacheable(true)
                .setImmutable(false)
                .setReadOnly(false)
                .setStateless(false)
                .setView(false)
                .setFactory(Supplier { DBOrganizationMapInfoEntity() })
                .setProxyProvider(Function { it.proxy })
                .addAttribute(ID)
                .addAttribute(NAME)
                .addAttribute(ADDRESS)
                .addAttribute(LOGO_IMAGE_URL)
                .addAttribute(LATITUDE)
                .addAttribute(LONGITUDE)
                .addAttribute(SUPPORTED_FEATURES)
                .addAttribute(SOURCE)
                .build()
    }
}
