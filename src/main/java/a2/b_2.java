/*
 * An immutable pair of an int kind and an untyped payload e; readers must check kind before they
 * cast e.
 */
package a2;

/** R8-merged holder under its renamed name: kind picks what e holds (26: the decay spec). */
public final class b_2 {
    public final int kind;
    public final Object e;

    public b_2(int kind, Object e) {
        this.kind = kind;
        this.e = e;
    }
}
