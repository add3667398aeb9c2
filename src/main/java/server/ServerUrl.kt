package server

/**
 * The base URL the APIs are built on; Retrofit needs it to end in '/'.
 */
data class ServerUrl(val address: String)
