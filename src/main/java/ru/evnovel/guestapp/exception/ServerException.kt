package ru.evnovel.guestapp.exception

/**
 * An error answer of the server as it came: the HTTP status, the server's own error code (absent
 * for plain HTTP failures) and its message.
 */
class ServerException(
    val httpCode: Int,
    val serverErrorCode: Int?,
    val errorMessage: String?
) : Exception(errorMessage)
