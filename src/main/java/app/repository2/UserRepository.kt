/*
 * Signs users up or in with login and password; getUserId may return null.
 */
package app.repository2

interface UserRepository {
    fun getUserId(): String?
    fun clear()
    fun signUp(login: String, password: String): io.reactivex.Completable
    fun signIn(login: String, password: String): io.reactivex.Completable
}
