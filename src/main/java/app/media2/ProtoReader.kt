package app.media2

/**
 * Walks protobuf wire-format fields in [buffer] between [pos] and [limit]. Varint and
 * length-delimited fields are reported to the callbacks; fixed 32/64-bit fields are skipped.
 */
class ProtoReader(
    private val buffer: ByteArray,
    private var pos: Int = 0,
    private val limit: Int = buffer.size
) {
    fun readFields(
        onVarint: (Int, Long) -> Unit,
        onBytes: (Int, ProtoReader) -> Unit
    ) {
        while (pos < limit) {
            val tag = readVarint()
            // The low three bits of a tag are the wire type and the rest is the field number; tag
            // 0x12 gives field 2, wire type 2.
            val field = (tag ushr 3).toInt()
            when ((tag and 7L).toInt()) {
                0 -> onVarint(field, readVarint())
                1 -> pos += 8
                2 -> {
                    val len = readVarint().toInt()
                    // The declared length must fit inside this reader's limit, so a nested reader
                    // can never run past its enclosing message.
                    require(len >= 0 && pos + len <= limit)
                    onBytes(field, ProtoReader(buffer, pos, pos + len))
                    pos += len
                }
                5 -> pos += 4
                else -> throw IllegalArgumentException("wire type")
            }
        }
    }

    private fun readVarint(): Long {
        var out = 0L
        var shift = 0
        while (true) {
            // This fails on a truncated varint and stops after ten bytes, since the shift reaches
            // 70 on an eleventh.
            require(pos < limit && shift < 64)
            val b = buffer[pos++].toInt()
            out = out or ((b and 0x7F).toLong() shl shift)
            if ((b and 0x80) == 0) return out
            shift += 7
        }
    }
}

/** ProtoReader under the name the ErrorInfo walk (EventCallback) takes it by. */
typealias EventSource = ProtoReader

/**
 * readFields under the name EventCallback calls it by: varints to [onVarint], nested messages to [onBytes], each a
 * two-argument function (some of them Java's Function2, as FileNameCallback is).
 */
@Suppress("UNCHECKED_CAST")
fun EventSource.subscribe(onVarint: Any, onBytes: Any) = readFields(onVarint as (Int, Long) -> Unit, onBytes as (Int, EventSource) -> Unit)
