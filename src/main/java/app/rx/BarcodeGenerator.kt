package app.rx

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * A payment code and its picture as a Code 128 barcode.
 */
class Barcode(val code: String, val image: Bitmap)

/**
 * Bar and space widths, in modules, of the Code 128 symbols 0..105 (103..105 start the code sets
 * A, B and C); each symbol is 11 modules wide.
 */
private val CODE_128_PATTERNS = arrayOf(
    "212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
    "221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
    "221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
    "212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
    "231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
    "231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
    "314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
    "112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
    "111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
    "214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
    "114131", "311141", "411131", "211412", "211214", "211232"
)

private const val CODE_128_START_B = 104
private const val CODE_128_STOP = "2331112"
private const val CODE_128_QUIET_MODULES = 10

/**
 * Draws the payment [code]'s digits as a Code 128 (code set B) barcode of [width] x [height]
 * pixels: black bars on white, with a quiet zone on both sides and the modulo-103 check symbol.
 */
fun generate(code: Int, width: Int, height: Int): Barcode {
    val text = code.toString()
    val symbols = ArrayList<Int>(text.length + 2)
    symbols.add(CODE_128_START_B)
    text.forEach { symbols.add(it.code - 32) }
    val checksum = symbols.foldIndexed(0) { index, sum, value -> sum + value * maxOf(index, 1) } % 103
    symbols.add(checksum)

    val widths = symbols.joinToString("") { CODE_128_PATTERNS[it] } + CODE_128_STOP
    val modules = widths.sumOf { it - '0' } + 2 * CODE_128_QUIET_MODULES
    val moduleWidth = width.toFloat() / modules

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)
    val paint = Paint().apply { color = Color.BLACK }
    var position = CODE_128_QUIET_MODULES
    // Even positions are bars, odd ones spaces.
    widths.forEachIndexed { index, char ->
        val modulesWide = char - '0'
        if (index % 2 == 0) {
            canvas.drawRect(
                position * moduleWidth, 0f,
                (position + modulesWide) * moduleWidth, height.toFloat(),
                paint
            )
        }
        position += modulesWide
    }
    return Barcode(text, bitmap)
}
