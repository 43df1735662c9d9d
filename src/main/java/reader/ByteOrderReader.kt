/*
 * Reads primitive values from a wrapped stream in a byte order chosen per instance, which can be
 * changed later through byteOrder, and counts the bytes consumed in position. All reads go through
 * an inner DataInputStream. Ints, shorts and longs are assembled by hand so that LITTLE_ENDIAN is
 * honoured, and floats and doubles are built on top of those. size keeps a known total length and
 * stays -1 otherwise. mark, reset and skipBytes throw, so skipFully is the way to move forward.
 */
package reader

import java.io.ByteArrayInputStream
import java.io.DataInput
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.nio.ByteOrder
import java.nio.ByteOrder.BIG_ENDIAN
import java.nio.ByteOrder.LITTLE_ENDIAN
import kotlin.math.min

open class ByteOrderReader(stream: InputStream,
                           var byteOrder: ByteOrder) : InputStream(), DataInput {

    /**
     * For a byte array the total length is known, so size is set from the array length.
     */
    constructor(bytes: ByteArray) : this(ByteArrayInputStream(bytes), BIG_ENDIAN) {
        size = bytes.size
    }

    constructor(stream: InputStream) : this(stream, BIG_ENDIAN)

    val input: DataInputStream
    /**
     * -1 means the total length is unknown.
     */
    var size: Int = -1
    /**
     * Allocated only the first time skipFully has to fall back to reading.
     */
    var skipBuffer: ByteArray? = null
    var position: Int = 0

    init {
        // When wrapping another ByteOrderReader, its known size is carried over.
        if (stream is ByteOrderReader) {
            size = stream.size
        }
        input = DataInputStream(stream)
        input.mark(0)
        position = 0
    }

    /**
     * Rewinding would leave position out of step with the stream, so mark is refused.
     */
    final override fun mark(readlimit: Int) {
        throw UnsupportedOperationException("Mark is currently unsupported")
    }

    final override fun reset() {
        throw UnsupportedOperationException("Reset is currently unsupported")
    }

    final override fun read(): Int {
        position++
        return input.read()
    }

    /**
     * position advances before the read, so it already counts the bytes if readFully then throws
     * EOFException.
     */
    final override fun readFully(bytes: ByteArray, offset: Int, length: Int) {
        position += length
        input.readFully(bytes, offset, length)
    }

    final override fun read(bytes: ByteArray, offset: Int, length: Int): Int {
        val read = input.read(bytes, offset, length)
        position += read
        return read
    }

    final override fun readFully(bytes: ByteArray) {
        position += bytes.size
        input.readFully(bytes)
    }

    final override fun skipBytes(n: Int): Int {
        throw UnsupportedOperationException("skipBytes is currently unsupported")
    }

    /**
     * input.skip may return 0 without reaching end of stream. In that case bytes are read into an
     * 8192-byte scratch buffer instead. For example, skipping 10000 bytes with skip returning 0
     * reads 8192 bytes, then 1808.
     */
    fun skipFully(count: Int) {
        var totalSkipped = 0

        while (totalSkipped < count) {
            val remaining = count - totalSkipped
            var skipped = input.skip(remaining.toLong()).toInt()

            if (skipped <= 0) {
                if (skipBuffer == null) {
                    skipBuffer = ByteArray(8192)
                }

                val toSkip = min(8192, remaining)
                skipped = input.read(skipBuffer, 0, toSkip)

                // Only a -1 from read signals end of stream; hitting it ends the skip with
                // EOFException.
                if (skipped == -1) {
                    throw EOFException("Reached EOF while skipping $count bytes.")
                }
            }

            totalSkipped += skipped
        }

        position += totalSkipped
    }

    final override fun available(): Int {
        return input.available()
    }

    final override fun readBoolean(): Boolean {
        position++
        return input.readBoolean()
    }

    final override fun readByte(): Byte {
        // read() is used instead of readByte so that end of stream can be checked explicitly
        // before converting.
        position++
        val v: Int = input.read()
        if (v < 0) throw EOFException()
        return v.toByte()
    }

    final override fun readUnsignedByte(): Int {
        position++
        return input.readUnsignedByte()
    }

    /**
     * DataInputStream.readChar is always big-endian, so byteOrder has no effect here.
     */
    final override fun readChar(): Char {
        position += 2
        return input.readChar()
    }

    final override fun readDouble(): Double {
        return java.lang.Double.longBitsToDouble(readLong())
    }

    final override fun readFloat(): Float {
        return java.lang.Float.intBitsToFloat(readInt())
    }

    @Throws(IOException::class)
    final override fun readInt(): Int {
        position += 4
        val reader = input
        val ch1 = reader.read()
        val ch2 = reader.read()
        val ch3 = reader.read()
        val ch4 = reader.read()
        // The OR of the four values is negative exactly when at least one read returned -1.
        if ((ch1 or ch2 or ch3 or ch4) < 0) throw EOFException()
        if (byteOrder == LITTLE_ENDIAN) {
            // Bytes 01 02 03 04 give 0x04030201 here and 0x01020304 in the big-endian branch.
            return ((ch4 shl 24) + (ch3 shl 16) + (ch2 shl 8) + ch1)
        }
        if (byteOrder == BIG_ENDIAN) {
            return ((ch1 shl 24) + (ch2 shl 16) + (ch3 shl 8) + ch4)
        }
        throw IOException("Invalid byte order: $byteOrder")
    }

    /**
     * Always returns null and consumes nothing.
     */
    final override fun readLine(): String? {
        return null
    }

    @Throws(IOException::class)
    final override fun readLong(): Long {
        position += 8
        val reader = input
        val ch1 = reader.read()
        val ch2 = reader.read()
        val ch3 = reader.read()
        val ch4 = reader.read()
        val ch5 = reader.read()
        val ch6 = reader.read()
        val ch7 = reader.read()
        val ch8 = reader.read()
        if ((ch1 or ch2 or ch3 or ch4 or ch5 or ch6 or ch7 or ch8) < 0) throw EOFException()
        if (byteOrder == LITTLE_ENDIAN) {
            // Shifts of 24 bits and more are done on Long so the high bytes do not overflow Int.
            // Shifts of 16 and 8 on a value of at most 255 fit in Int before widening.
            return (ch8.toLong() shl 56) + (ch7.toLong() shl 48) + (ch6.toLong() shl 40) +
                    (ch5.toLong() shl 32) + (ch4.toLong() shl 24) + (ch3 shl 16).toLong() +
                    (ch2 shl 8).toLong() + ch1.toLong()
        }
        if (byteOrder == BIG_ENDIAN) {
            return (ch1.toLong() shl 56) + (ch2.toLong() shl 48) + (ch3.toLong() shl 40) +
                    (ch4.toLong() shl 32) + (ch5.toLong() shl 24) + (ch6 shl 16).toLong() +
                    (ch7 shl 8).toLong() + ch8.toLong()
        }
        throw IOException("Invalid byte order: $byteOrder")
    }

    @Throws(IOException::class)
    final override fun readShort(): Short {
        position += 2
        val reader = input
        val ch1 = reader.read()
        val ch2 = reader.read()
        if ((ch1 or ch2) < 0) throw EOFException()
        if (byteOrder == LITTLE_ENDIAN) {
            // toShort keeps the low 16 bits, so bytes FF FF give -1.
            return ((ch2 shl 8) + ch1).toShort()
        }
        if (byteOrder == BIG_ENDIAN) {
            return ((ch1 shl 8) + ch2).toShort()
        }
        throw IOException("Invalid byte order: $byteOrder")
    }

    /**
     * position adds 2 for the length prefix, then recomputes each character's modified UTF-8
     * width. Code 0 and codes up to 0x7FF take 2 bytes, so "é" totals 2 + 2 = 4.
     */
    final override fun readUTF(): String {
        position += 2
        val s = input.readUTF()
        for (c in s) {
            position += when {
                c.code in 1..0x7F -> 1
                c.code <= 0x7FF -> 2
                else -> 3
            }
        }
        return s
    }

    @Throws(IOException::class)
    final override fun readUnsignedShort(): Int {
        position += 2
        val reader = input
        val ch1 = reader.read()
        val ch2 = reader.read()
        if ((ch1 or ch2) < 0) throw EOFException()
        if (byteOrder == LITTLE_ENDIAN) {
            // No narrowing is done, so the result ranges from 0 to 65535.
            return ((ch2 shl 8) + ch1)
        }
        if (byteOrder == BIG_ENDIAN) {
            return ((ch1 shl 8) + ch2)
        }
        throw IOException("Invalid byte order: $byteOrder")
    }
}
