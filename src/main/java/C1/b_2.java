/*
 * Views a table inside a flatbuffer byte buffer and reads the metadata list's entries, and each
 * entry's codepoints, with the library's Table helpers.
 */
package C1;

import java.nio.ByteBuffer;

import androidx.emoji2.text.flatbuffer.Table;

/**
 * Bridge: emoji2's flatbuffer tables (MetadataList and its MetadataItem entries) under the renamed name
 * the code uses: a(offset) is __offset, a is bb_pos and b is bb; c(index) is the list's entry, d() an
 * entry's codepoints length and e(index) one of its codepoints.
 */
public final class b_2 extends Table {
    public b_2(int position, ByteBuffer buffer) {
        __reset(position, buffer);
    }

    public int a(int vtableOffset) {
        return __offset(vtableOffset);
    }

    public int getA() {
        return bb_pos;
    }

    public ByteBuffer getB() {
        return bb;
    }

    public b_2 c(int index) {
        // Slot 6 holds a vector of 4-byte offsets: index 2 reads the one 8 bytes past its start,
        // and __indirect follows it to an entry table in the same buffer.
        return new b_2(__indirect(__vector(__offset(6)) + index * 4), bb);
    }

    public int d() {
        int offset = __offset(16);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public int e(int index) {
        int offset = __offset(16);
        // An absent slot 16 reads as offset 0, so d gives length 0 and e gives 0. Codepoints are
        // 4-byte ints, so index 3 sits 12 bytes past the vector start.
        return offset != 0 ? bb.getInt(__vector(offset) + index * 4) : 0;
    }
}
