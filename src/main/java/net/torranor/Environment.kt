/*
 * Names the server environments, each building an API base address and carrying certificate pins.
 */
package net.torranor

import api.AddressProvider

enum class Environment(
    private val code: String,
    private val scheme: String,
    private val host: String,
    private val certificatePins: List<String>
) : AddressProvider {

  PROD("prod", "https", "loyalty-app.example", CertificatePins.PINS);

  /**
   * Joins scheme and host, then appends the fixed api/mobile path with a trailing slash.
   */
  override fun getAddress() = "$scheme://$host/api/mobile/"
  /**
   * The short code is returned, not the enum constant's name.
   */
  override fun toString() = code
}
