/*
 * Reacts to the cancellation of an Android CancellationSignal in one of two ways chosen by kind.
 * Kind 0 calls a(null) on the target. Any other kind treats the target as an I.q0_2 and, when it
 * and its d are present, calls e and then f on d with J.b.
 */
package app.lanrevan;

import E.l0_2;

import I0.J;

import android.os.CancellationSignal;

import p4.q0_2;

public final class CancelListener implements CancellationSignal.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelListener(int classId, Object o) {
        this.kind = classId;
        this.target = o;
    }

    @Override
    public final void onCancel() {
        switch (this.kind) {
            case 0:
                ((q0_2) this.target).a(null);
                break;
            default:
                I.q0_2 reference = (I.q0_2) this.target;
                if (reference != null) {
                    l0_2 cont = reference.d;
                    if (cont != null) {
                        cont.e(J.b);
                    }
                    // d is read and null-checked again before f, so f runs on whatever d holds
                    // after e returns.
                    l0_2 cont2 = reference.d;
                    if (cont2 != null) {
                        cont2.f(J.b);
                    }
                }
                break;
        }
    }
}
