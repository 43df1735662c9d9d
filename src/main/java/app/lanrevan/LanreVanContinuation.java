/*
 * Keeps the suspended state of RisingCandidates.process between resumptions: the label, a saved
 * argument and index, the viewport, the capture host and the value delivered on resume. Each i
 * call stores that value and re-enters process with null arguments, so process has to read its
 * inputs back from this object.
 */
package app.lanrevan;

public final class LanreVanContinuation extends Y3.c_2 {
    public RisingCandidates captureHost;
    public int label;
    public Object savedArg;
    public U0.i_2 viewport;
    public final RisingCandidates owner;
    public int rawResultValue;
    public int savedIndex;
    public Object result;

    public LanreVanContinuation(RisingCandidates owner, Y3.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object i(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend function.
        label |= Integer.MIN_VALUE;
        return RisingCandidates.process(owner, null, null, this);
    }
}
