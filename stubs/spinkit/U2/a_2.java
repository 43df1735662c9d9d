// Stand-in: part of a small replacement of the SpinKit sprite library, which no registry serves; only what the spinner sprites call (README, "stubs/spinkit").
package U2;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A filled shape over the draw bounds: kind 0 a circle, kind 1 a rectangle. */
public abstract class a_2 extends b_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void h(Canvas canvas, Paint paint) {
        if (kind == 0) {
            canvas.drawCircle(s.centerX(), s.centerY(), Math.min(s.width(), s.height()) / 2f, paint);
        } else {
            canvas.drawRect(s, paint);
        }
    }
}
