/*
 * Holds three fixed "sha256/" pin strings, used by the production environment's pin list.
 */
package net.torranor

object CertificatePins {
  val PINS: List<String> = listOf(
      "sha256/BxCIPry4wyEmfpc8bznWN1AfwA9YVwTxdZ2piiHvQ6I=",
      "sha256/Slt48iBVTjuRQJTjbzopminRrHSGtndY0/sj0lFf9Qk=",
      "sha256/h6801m+z8v3zbgkRHpq6L29Esgfzhj89C1SyUCOQmqU="
  )
}
