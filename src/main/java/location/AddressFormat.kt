package location

import android.location.Address

/**
 * The address as one line: its address lines joined with ", ". An address without lines gives
 * its thoroughfare, house number and locality instead.
 */
fun parseFullAddress(address: Address): String {
    val lines = (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }
    if (lines.isNotEmpty()) return lines.joinToString(", ")
    return listOfNotNull(address.thoroughfare, address.subThoroughfare, address.locality)
        .joinToString(", ")
}
