/*
 * A four-argument gesture callback taking centroid, pan, zoom and rotation. It multiplies the
 * current scale by the zoom factor and passes the new scale to UiHelpers.applyTransform, together
 * with the captured callback, the offset state and the pan after h0.GeometryNamesKt.a_3. Centroid
 * and rotation are not read.
 */
package app.media;

import app.ui.UiHelpers;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ZoomScaleFunction implements g4.g_2 {
    public final androidx.compose.runtime.MutableFloatState $scale;
    public final Function1 $onTransform;
    public final MutableState $offset;

    public ZoomScaleFunction(androidx.compose.runtime.MutableFloatState scale, Function1 onTransform, MutableState offset) {
        this.$scale = scale;
        this.$onTransform = onTransform;
        this.$offset = offset;
    }

    @Override
    public final Object a(Object centroid, Object pan, Object zoom, Object rotation) {
        Object panOffset = pan;
        // zoom must be a non-null Float, or unboxing fails.
        float zoomFactor = (Float) zoom;
        androidx.compose.runtime.MutableFloatState scale = this.$scale;
        // only rescale while zooming or when already zoomed in
        if (zoomFactor != 1.0F || scale.getFloatValue() > 1.0F) {
            // Scale compounds across events: at 2.0, a factor of 1.1 gives 2.2. A factor of 1.0 at
            // scale 2.0 still passes the pan on, while at scale 1.0 it is dropped.
            float newScale = scale.getFloatValue() * zoomFactor;
            UiHelpers.applyTransform(this.$onTransform, scale, this.$offset, newScale, h0.GeometryNamesKt.a_3(panOffset));
        }
        return Unit.INSTANCE;
    }
}
