/*
 * Adapts an Okio buffered source to a java.io.Reader, building the InputStreamReader on the first
 * read with the charset that b_2.s returns for the source and the given charset.
 */
package app.net

import okio.BufferedSource as k_2
import z4.b_2
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset

/**
 * Reader over a buffered source that opens its decoding stream on the first read.
 */
internal class SourceReader(
    private val source: k_2,
    private val charset: Charset,
) : Reader() {
    private var closed = false
    private var reader: InputStreamReader? = null

    override fun close() {
        closed = true
        // Before any read there is no InputStreamReader, so the source is closed directly;
        // otherwise closing the reader closes its stream.
        reader?.close() ?: source.close()
    }

    override fun read(cbuf: CharArray, off: Int, len: Int): Int {
        if (closed) throw IOException("Stream closed")

        return (reader ?: InputStreamReader(
            source.inputStream(),
            b_2.s(source, charset),
        ).also { reader = it }).read(cbuf, off, len)
    }
}
