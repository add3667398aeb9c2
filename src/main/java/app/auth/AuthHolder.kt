package app.auth

/**
 * The signed-in state of the app's user. The session implementation keeps it in the secure
 * storage, so it outlives the process.
 */
interface AuthHolder {

    /**
     * True while a user id is stored.
     */
    fun isLoggedIn(): Boolean

    /**
     * Null when nobody is signed in. Requests that need the user send this id.
     */
    fun getUserId(): String?

    fun getHashedPhone(): String?

    /**
     * Ends the session the user chose to leave; it ends the same way with or without [orderId].
     */
    fun logout(orderId: String? = null)

    /**
     * Ends the session because the server no longer accepts it, and shows [errorMessage] to the
     * user. Does nothing when nobody is signed in.
     */
    fun logoutWithMessage(errorMessage: String?)
}
