/*
 * Abstract base class with one untyped storage field, set by whichever constructor runs: one
 * taking an int mode, a LayoutManager or a Store. The concrete methods cast storage back to the
 * type they need: createSnapshot to Store and offerRecycled to ArrayDeque. Each therefore works
 * only on an instance built with the matching kind, and throws ClassCastException otherwise.
 * createForOrientation returns a SimpleOrientationHelper for orientation 0 or 1.
 */
package app.extras;

import recycler.LayoutManager;

import recycler.SimpleOrientationHelper;

import util.PasswordSubmitAction;

import android.graphics.Rect;
import android.view.View;

import androidx.lifecycle.o_2;
import androidx.lifecycle.u_2;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import pooling.RecycledItem;

import snapshots.Snapshot;
import snapshots.SnapshotImpl;
import snapshots.SnapshotRequest;
import snapshots.SnapshotSource;
import snapshots.Store;

public abstract class OrientationHelper implements SnapshotSource {
    public final Object storage;

    public OrientationHelper(int i) {
        // The mode picks which kind of storage backs this helper.
        switch (i) {
            // Mode 2 gives an AtomicReference starting at null, mode 3 an ArrayDeque with initial
            // capacity 20, and any other value, including 0, a LinkedHashMap.
            case 2:
                this.storage = new AtomicReference(null);
                return;
            case 3:
                char[] chars = PasswordSubmitAction.CHARS;
                this.storage = new ArrayDeque(20);
                return;
            default:
                this.storage = new LinkedHashMap();
                return;
        }
    }

    public OrientationHelper(LayoutManager layoutManager) {
        new Rect();
        this.storage = layoutManager;
    }

    public OrientationHelper(Store store) {
        this.storage = store;
    }

    public static OrientationHelper createForOrientation(LayoutManager layoutManager, int i) {
        // Only 0 and 1 are accepted, each giving a SimpleOrientationHelper built with that value;
        // for example, 2 throws IllegalArgumentException.
        if (i != 0) {
            if (i == 1) {
                return new SimpleOrientationHelper(layoutManager, 1);
            }
            throw new IllegalArgumentException("invalid orientation");
        }
        return new SimpleOrientationHelper(layoutManager, 0);
    }

    public abstract void applyLayoutParams(u_2 recycler);

    public abstract o_2 createLayoutState();

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    @Override
    public Snapshot createSnapshot(SnapshotRequest snapshotRequest) {
        return new SnapshotImpl(2, (Store) this.storage);
    }

    public abstract int getStartAfterPadding();

    public abstract int getEndAfterPadding();

    public abstract int getTotalSpace();

    public void offerRecycled(RecycledItem recycledItem) {
        ArrayDeque arrayDeque = (ArrayDeque) this.storage;
        // The queue holds at most 20 items. At size 20, further items are dropped, so offering a
        // 21st leaves the queue unchanged.
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(recycledItem);
        }
    }

    public abstract void recycleItems(u_2 recycler);
}
