// Stand-in: part of a small replacement of the SpinKit sprite library, which no registry serves; only what the spinner sprites call (README, "stubs/spinkit").
package U2;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A sprite drawn as one shape with a paint carrying its alpha. */
public abstract class b_2 extends e_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract void h(Canvas canvas, Paint paint);

    @Override
    public final void h(Canvas canvas) {
        // Only alpha is set here; SpinKit's ShapeSprite also sets the paint colour.
        paint.setAlpha(alpha);
        h(canvas, paint);
    }
}
