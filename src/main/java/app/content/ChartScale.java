/*
 * Derives chart geometry from a ChangeNumberAction: canvas width, per-category slot width, and a
 * value range in units of the largest absolute value. categoryX and valueY turn an index and a
 * normalized value into coordinates, using an 88 left offset and a 24 to 248 vertical band.
 */
package app.content;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ChartScale {
    public final double maxAbs;
    public final float categoryWidth;
    public final float width;
    public final double minValue;
    public final double maxValue;

    public ChartScale(ChangeNumberAction changeNumberAction) {
        ArrayList categories = changeNumberAction.categories;
        // Width is at least 560, otherwise 64 per category plus 112. Ten categories give 752 and a
        // slot width of (752-112)/10 = 64, while five give 560 and 89.6. With no categories the
        // slot width is a float division by zero, which yields Infinity.
        float width = Math.max(560.0f, (categories.size() * 64.0f) + 112.0f);
        this.width = width;
        this.categoryWidth = ((width - 88.0f) - 24.0f) / categories.size();
        ArrayList values = new ArrayList();
        // Values of every series are pooled; if the pool is empty, the first scan below throws
        // NoSuchElementException.
        Iterator it = ((ArrayList) changeNumberAction.series).iterator();
        while (it.hasNext()) {
            ChartSeries chartSeries = (ChartSeries) it.next();
            CollectionsKt.addAll(values, chartSeries.values);
        }
        Iterator absIterator = values.iterator();
        if (!absIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        double largestAbs = Math.abs(((Number) absIterator.next()).doubleValue());
        while (absIterator.hasNext()) {
            largestAbs = Math.max(largestAbs, Math.abs(((Number) absIterator.next()).doubleValue()));
        }
        Double positiveAbs = Double.valueOf(largestAbs);
        // A largest absolute value of 0, or NaN, fails this test, so maxAbs falls back to 1 and
        // the divisions below stay finite.
        if (!(positiveAbs.doubleValue() > 0.0d)) {
            positiveAbs = null;
        }
        this.maxAbs = positiveAbs != null ? positiveAbs.doubleValue() : 1.0d;
        Iterator minIterator = values.iterator();
        if (!minIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        double scaledMin = ((Number) minIterator.next()).doubleValue() / this.maxAbs;
        while (minIterator.hasNext()) {
            scaledMin = Math.min(scaledMin, ((Number) minIterator.next()).doubleValue() / this.maxAbs);
        }
        // Both bounds are in units of maxAbs and always include 0: values -2 and 4 give maxAbs 4,
        // minValue -0.5 and maxValue 1.
        this.minValue = Math.min(0.0d, scaledMin);
        Iterator maxIterator = values.iterator();
        if (!maxIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        double scaledMax = ((Number) maxIterator.next()).doubleValue() / this.maxAbs;
        while (maxIterator.hasNext()) {
            scaledMax = Math.max(scaledMax, ((Number) maxIterator.next()).doubleValue() / this.maxAbs);
        }
        double upper = Math.max(0.0d, scaledMax);
        // All-zero data gives 0 for both bounds, so maxValue becomes 1 and valueY keeps a nonzero
        // range.
        this.maxValue = this.minValue != upper ? upper : 1.0d;
    }

    public final float categoryX(int i) {
        // Returns the center of slot i: with a slot width of 64, index 0 maps to 120 and index 1
        // to 184.
        return (i + 0.5f) * this.categoryWidth + 88.0f;
    }

    /**
     * d must already be divided by maxAbs. maxValue maps to 24 and minValue to 248, so with a
     * range of -0.5 to 1, a d of 0 maps to about 173.3.
     */
    public final float valueY(double d) {
        double maxValue = this.maxValue;
        return (float) ((maxValue - d) / (maxValue - this.minValue) * 224.0f + 24.0f);
    }
}
