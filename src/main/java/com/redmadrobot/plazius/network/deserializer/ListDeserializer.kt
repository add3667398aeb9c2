package com.redmadrobot.plazius.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import timber.log.Timber

/**
 * Main customization - elements that are null or fail to parse do not fail the whole array.
 * Such elements will be not added to result list
 */
class ListDeserializer : JsonDeserializer<List<*>> {

    companion object {
        val TAG = "ListDeserializer"
    }

    /**
     * Expects a parameterized List type; its first type argument is used for every element.
     */
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): List<*> {
        val array = json.asJsonArray

        val resultList = ArrayList<Any?>(array.size())
        val listType = (type as ParameterizedType).actualTypeArguments[0]

        for (jsonElement in array) {
            val tmp = try {
                // Only JsonParseException is caught and logged at debug level; any other exception
                // still fails the whole array.
                context.deserialize<Any>(jsonElement, listType)
            } catch (t: JsonParseException) {
                Timber.tag(TAG).d(t)
                null
            }

            // Null results are dropped, so the list can be shorter than the array.
            if (tmp != null) {
                resultList.add(tmp)
            }
        }

        return resultList
    }
}
