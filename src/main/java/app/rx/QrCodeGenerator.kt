package app.rx

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Draws the guest's payment code as a QR code: byte mode, error correction level M, the smallest
 * version from 1 to 6 that holds the text (up to 106 bytes), data mask 0.
 */
object QrCodeGenerator {

    private const val MAX_VERSION = 6

    /** Error correction codewords per block at level M, by version (index 0 unused). */
    private val EC_CODEWORDS_PER_BLOCK = intArrayOf(0, 10, 16, 26, 18, 24, 16)

    /** Number of blocks at level M, by version (index 0 unused); the blocks are of equal size. */
    private val BLOCK_COUNT = intArrayOf(0, 1, 1, 1, 2, 2, 4)

    /** Format bits of level M. */
    private const val LEVEL_M_FORMAT_BITS = 0

    private const val MASK = 0

    /**
     * Returns a [width] x [height] bitmap with the QR code of [code] (its decimal digits) centred on
     * white, scaled by whole pixels per module, with [margin] light modules around it.
     */
    fun generate(code: Int, width: Int, height: Int, margin: Int = 4): Bitmap {
        val modules = encode(code.toString().toByteArray(Charsets.UTF_8))
        val size = modules.size
        val fullSize = size + 2 * margin
        val scale = maxOf(1, minOf(width / fullSize, height / fullSize))
        val left = (width - size * scale) / 2
        val top = (height - size * scale) / 2
        val pixels = IntArray(width * height) { Color.WHITE }
        for (y in 0 until size) {
            for (x in 0 until size) {
                if (!modules[y][x]) continue
                for (dy in 0 until scale) {
                    val py = top + y * scale + dy
                    if (py !in 0 until height) continue
                    for (dx in 0 until scale) {
                        val px = left + x * scale + dx
                        if (px in 0 until width) pixels[py * width + px] = Color.BLACK
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** The module grid of [data]: true is dark; rows first. */
    private fun encode(data: ByteArray): Array<BooleanArray> {
        val version = (1..MAX_VERSION).firstOrNull { dataCodewords(it) >= data.size + 2 }
            ?: throw IllegalArgumentException("The code is too long for a QR code of version $MAX_VERSION")
        val codewords = addErrorCorrection(version, dataBits(version, data))
        val size = 17 + 4 * version
        val modules = Array(size) { BooleanArray(size) }
        val isFunction = Array(size) { BooleanArray(size) }
        drawFunctionPatterns(version, modules, isFunction)
        drawCodewords(codewords, modules, isFunction)
        for (y in 0 until size) {
            for (x in 0 until size) {
                if (!isFunction[y][x] && (x + y) % 2 == 0) modules[y][x] = !modules[y][x]
            }
        }
        drawFormatBits(modules, isFunction)
        return modules
    }

    private fun rawCodewords(version: Int): Int = when (version) {
        1 -> 26
        2 -> 44
        3 -> 70
        4 -> 100
        5 -> 134
        else -> 172
    }

    private fun dataCodewords(version: Int): Int =
        rawCodewords(version) - EC_CODEWORDS_PER_BLOCK[version] * BLOCK_COUNT[version]

    /** Mode, length, the bytes, the terminator and the pad codewords. */
    private fun dataBits(version: Int, data: ByteArray): ByteArray {
        val capacity = dataCodewords(version)
        val bits = ArrayList<Boolean>()
        fun append(value: Int, length: Int) {
            for (i in length - 1 downTo 0) bits += (value ushr i) and 1 != 0
        }
        append(0x4, 4)
        append(data.size, 8)
        data.forEach { append(it.toInt() and 0xFF, 8) }
        append(0, minOf(4, capacity * 8 - bits.size))
        append(0, (8 - bits.size % 8) % 8)
        val result = ByteArray(capacity)
        for (i in bits.indices) {
            if (bits[i]) result[i / 8] = (result[i / 8].toInt() or (1 shl (7 - i % 8))).toByte()
        }
        var pad = 0xEC
        for (i in bits.size / 8 until capacity) {
            result[i] = pad.toByte()
            pad = pad xor 0xEC xor 0x11
        }
        return result
    }

    /** Splits [data] into blocks, adds each block's Reed-Solomon codewords and interleaves them. */
    private fun addErrorCorrection(version: Int, data: ByteArray): ByteArray {
        val blockCount = BLOCK_COUNT[version]
        val ecLength = EC_CODEWORDS_PER_BLOCK[version]
        val blockLength = data.size / blockCount
        val divisor = reedSolomonDivisor(ecLength)
        val blocks = (0 until blockCount).map { data.copyOfRange(it * blockLength, (it + 1) * blockLength) }
        val ecBlocks = blocks.map { reedSolomonRemainder(it, divisor) }
        val result = ByteArray(rawCodewords(version))
        var index = 0
        for (i in 0 until blockLength) for (block in blocks) result[index++] = block[i]
        for (i in 0 until ecLength) for (block in ecBlocks) result[index++] = block[i]
        return result
    }

    private fun reedSolomonDivisor(degree: Int): IntArray {
        val result = IntArray(degree)
        result[degree - 1] = 1
        var root = 1
        for (i in 0 until degree) {
            for (j in result.indices) {
                result[j] = multiply(result[j], root)
                if (j + 1 < result.size) result[j] = result[j] xor result[j + 1]
            }
            root = multiply(root, 0x02)
        }
        return result
    }

    private fun reedSolomonRemainder(data: ByteArray, divisor: IntArray): ByteArray {
        val result = IntArray(divisor.size)
        for (byte in data) {
            val factor = (byte.toInt() and 0xFF) xor result[0]
            System.arraycopy(result, 1, result, 0, result.size - 1)
            result[result.size - 1] = 0
            for (i in result.indices) result[i] = result[i] xor multiply(divisor[i], factor)
        }
        return ByteArray(result.size) { result[it].toByte() }
    }

    /** Product in GF(256) with the QR code's polynomial 0x11D. */
    private fun multiply(x: Int, y: Int): Int {
        var z = 0
        for (i in 7 downTo 0) {
            z = (z shl 1) xor ((z ushr 7) * 0x11D)
            z = z xor (((y ushr i) and 1) * x)
        }
        return z
    }

    private fun drawFunctionPatterns(version: Int, modules: Array<BooleanArray>, isFunction: Array<BooleanArray>) {
        val size = modules.size
        fun set(x: Int, y: Int, dark: Boolean) {
            modules[y][x] = dark
            isFunction[y][x] = true
        }
        for (i in 0 until size) {
            set(6, i, i % 2 == 0)
            set(i, 6, i % 2 == 0)
        }
        for ((cx, cy) in listOf(3 to 3, size - 4 to 3, 3 to size - 4)) {
            for (dy in -4..4) for (dx in -4..4) {
                val x = cx + dx
                val y = cy + dy
                if (x in 0 until size && y in 0 until size) {
                    val distance = maxOf(Math.abs(dx), Math.abs(dy))
                    set(x, y, distance != 2 && distance != 4)
                }
            }
        }
        if (version >= 2) {
            // Versions 2 to 6 have one alignment pattern, near the bottom right corner.
            val centre = size - 7
            for (dy in -2..2) for (dx in -2..2) {
                set(centre + dx, centre + dy, maxOf(Math.abs(dx), Math.abs(dy)) != 1)
            }
        }
        // Reserved for the format bits, drawn after masking.
        for (i in 0..8) {
            isFunction[8][i] = true
            isFunction[i][8] = true
        }
        for (i in 0 until 8) {
            isFunction[8][size - 1 - i] = true
            isFunction[size - 1 - i][8] = true
        }
    }

    private fun drawCodewords(codewords: ByteArray, modules: Array<BooleanArray>, isFunction: Array<BooleanArray>) {
        val size = modules.size
        var bit = 0
        var right = size - 1
        while (right >= 1) {
            if (right == 6) right = 5
            val upward = (right + 1) and 2 == 0
            for (vertical in 0 until size) {
                for (j in 0..1) {
                    val x = right - j
                    val y = if (upward) size - 1 - vertical else vertical
                    if (!isFunction[y][x] && bit < codewords.size * 8) {
                        modules[y][x] = (codewords[bit ushr 3].toInt() ushr (7 - (bit and 7))) and 1 != 0
                        bit++
                    }
                }
            }
            right -= 2
        }
    }

    private fun drawFormatBits(modules: Array<BooleanArray>, isFunction: Array<BooleanArray>) {
        val size = modules.size
        val data = (LEVEL_M_FORMAT_BITS shl 3) or MASK
        var remainder = data
        repeat(10) { remainder = (remainder shl 1) xor ((remainder ushr 9) * 0x537) }
        val bits = ((data shl 10) or remainder) xor 0x5412
        fun bitAt(i: Int) = (bits ushr i) and 1 != 0
        fun set(x: Int, y: Int, dark: Boolean) {
            modules[y][x] = dark
            isFunction[y][x] = true
        }
        for (i in 0..5) set(8, i, bitAt(i))
        set(8, 7, bitAt(6))
        set(8, 8, bitAt(7))
        set(7, 8, bitAt(8))
        for (i in 9 until 15) set(14 - i, 8, bitAt(i))
        for (i in 0 until 8) set(size - 1 - i, 8, bitAt(i))
        for (i in 8 until 15) set(8, size - 15 + i, bitAt(i))
        set(8, size - 8, true)
    }
}
