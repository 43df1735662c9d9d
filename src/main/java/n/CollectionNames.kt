// Bridge: androidx.collection's maps and arrays under the renamed names the code uses (package n).
package n

import androidx.collection.LongSparseArray

typealias L_2<K, V> = androidx.collection.SimpleArrayMap<K, V>
/**
 * ArrayMap adds the java.util.Map interface that SimpleArrayMap lacks, so an f_2 can go wherever a
 * Map is expected.
 */
typealias f_2<K, V> = androidx.collection.ArrayMap<K, V>

/** LongSparseArray with its default capacity; the argument is the dropped default-constructor marker. */
class p_2<E>(marker: Any?) : LongSparseArray<E>()
