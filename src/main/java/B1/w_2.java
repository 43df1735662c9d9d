/*
 * Builds a codepoint trie: each put walks or creates one child per codepoint and stores the entry
 * on the last node it reaches.
 */
package B1;

import android.util.SparseArray;

/**
 * emoji2's MetadataRepo.Node under its renamed name: a(data, start, end) is put, a path of child nodes
 * by codepoint with data at its end. Written here because the library's Node is package-private.
 */
public final class w_2 {
    private final SparseArray<w_2> children;
    private z_2 data;

    public w_2(int capacity) {
        children = new SparseArray<>(capacity);
    }

    public void a(z_2 data, int start, int end) {
        int codepoint = data.a(start);
        w_2 node = children.get(codepoint);
        if (node == null) {
            node = new w_2(1);
            children.put(codepoint, node);
        }
        // end is the last index, inclusive: a(data, 0, 2) descends three levels and stores data on
        // the third node. A later entry with the same codepoints replaces the earlier one.
        if (end > start) {
            node.a(data, start + 1, end);
        } else {
            node.data = data;
        }
    }
}
