/*
 * A mutable holder of one int count with value semantics: equality, hash and text all come from
 * count alone.
 */
package app.counter;

public final class DeltaCounter {
    /**
     * count is public and mutable, so an instance stored in a hash set or map changes its hash
     * when count changes.
     */
    public int count;

    @Override
    public String toString() {
        StringBuilder sb$iv = new StringBuilder();
        sb$iv.append("DeltaCounter");
        sb$iv.append('(');
        sb$iv.append("count=");
        int item$iv = this.count;
        // The text reads DeltaCounter(count=N), for example DeltaCounter(count=3).
        sb$iv.append(item$iv);
        sb$iv.append(')');
        return sb$iv.toString();
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.count);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeltaCounter)) {
            return false;
        }
        DeltaCounter deltaCounter = (DeltaCounter) other;
        if (this.count != deltaCounter.count) {
            return false;
        }
        return true;
    }
}
