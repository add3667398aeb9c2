/*
 * Provides two Gson configurations, each built lazily once per factory and then returned by every
 * call of its create method. The network one adds custom deserializers for booleans, URLs, the
 * date and time types and lists. The properties one reads joda DateTime through the same date-time
 * parsing.
 */
package com.redmadrobot.plazius.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.redmadrobot.evnovel.model.common.EvnovelDate
import com.redmadrobot.evnovel.model.common.EvnovelTime
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.network.deserializer.BooleanDeserializer
import com.redmadrobot.plazius.network.deserializer.DateDeserializer
import com.redmadrobot.plazius.network.deserializer.DateTimeDeserializer
import com.redmadrobot.plazius.network.deserializer.ListDeserializer
import com.redmadrobot.plazius.network.deserializer.TimeDeserializer
import com.redmadrobot.plazius.network.deserializer.UrlDeserializer
import org.joda.time.DateTime
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

class GsonFactory {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * instance.
     */
    val networkGson: Gson by lazy {
        GsonBuilder().apply {
            // Only the primitive type is registered, so nullable Boolean? fields, which map to
            // java.lang.Boolean, bypass BooleanDeserializer.
            registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanDeserializer())
            registerTypeAdapter(Url::class.java, UrlDeserializer())
            registerTypeAdapter(EvnovelDate::class.java, DateDeserializer())
            registerTypeAdapter(EvnovelTime::class.java, TimeDeserializer())
            registerTypeAdapter(EvnovelDateTime::class.java, DateTimeDeserializer())
            registerTypeAdapter(List::class.java, ListDeserializer())
        }.create()
    }

    /**
     * Used for properties rather than network responses; reads joda DateTime in
     * DateTimeDeserializer's formats, unwrapped from the EvnovelDateTime it gives.
     */
    val propertiesGson: Gson by lazy {
        GsonBuilder().apply {
            // A null EvnovelDateTime from the deserializer yields a null DateTime rather than an
            // exception.
            registerTypeAdapter(DateTime::class.java, JsonDeserializer<DateTime> { json, type, context -> DateTimeDeserializer().deserialize(json, type, context)?.value })
            registerTypeAdapter(List::class.java, ListDeserializer())
            registerTypeAdapter(List::class.java, ListDeserializer())
        }.create()
    }

    fun createNetwork(): Gson {
        return networkGson
    }

    fun createProperties(): Gson {
        return propertiesGson
    }
}
