package app.rx

import java.net.URI
import java.net.URL

/**
 * [url] with the characters a URI may not hold (spaces, non-ASCII letters…) percent-encoded, e.g.
 * "https://host/docs/My file.pdf" gives "https://host/docs/My%20file.pdf"; [url] itself when it is
 * not a well-formed URL.
 */
fun tryConvertToUri(url: String): String =
    try {
        val source = URL(url)
        URI(source.protocol, source.userInfo, source.host, source.port, source.path, source.query, source.ref)
            .toASCIIString()
            .replace(Regex("%25([0-9A-Fa-f]{2})"), "%$1")
    } catch (e: Exception) {
        url
    }
