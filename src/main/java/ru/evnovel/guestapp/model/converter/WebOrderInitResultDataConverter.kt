package ru.evnovel.guestapp.model.converter

import android.net.Uri
import com.redmadrobot.evnovel.model.network.NWAuthData
import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.model.web_order.WebOrderInitResult

/**
 * Builds the web order page's address from the server's sign-in answer: the page's address with
 * the sign-in parameters added to its query, and the host the page returns to on cancel.
 */
object WebOrderInitResultDataConverter {

    fun fromNetwork(source: NWAuthData): Result {
        val builder = Uri.parse(source.uri.getOrDie("webOrder.uri").value).buildUpon()
        source.params.orEmpty().forEach { param ->
            val name = param.name
            if (name != null) builder.appendQueryParameter(name, param.value.orEmpty())
        }
        return Result(
            WebOrderInitResult(
                webOrderUrl = builder.build().toString(),
                cancelUrl = source.redirectHost.getOrDie("webOrder.redirectHost").value
            )
        )
    }

    /** The converted answer. */
    class Result(val data: WebOrderInitResult)
}
