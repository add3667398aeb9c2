/*
 * Maps a JSON string to Url and back through its value, without checking the text.
 */
package com.redmadrobot.plazius.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.redmadrobot.plazius.model.common.Url
import java.lang.reflect.Type

class UrlDeserializer : JsonDeserializer<Url>, JsonSerializer<Url> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Url {
        // asJsonPrimitive throws for arrays and objects, so only a primitive element can become a
        // Url.
        return Url(json.asJsonPrimitive.asString)
    }

    override fun serialize(src: Url, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return context.serialize(src.value)
    }
}
