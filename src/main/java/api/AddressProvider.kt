package api

/**
 * Gives the base address of a server the app can talk to, ending in '/'.
 */
interface AddressProvider {
    fun getAddress(): String
}
