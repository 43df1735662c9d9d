/*
 * Draws a ring of twelve child sprites: each child gets the same box at the top of the bounds, and
 * the canvas turns around the center before that child is drawn. Variant 0 builds DotSprite(1,
 * false) children with g(0f), and any other variant builds DotSprite(3, false) children with alpha
 * 0. In both cases each child's i is set to its index times 100, which gives 0 to 1100.
 */
package app.spinner;

import android.graphics.Canvas;
import android.graphics.Rect;

public final class DotRingSprite extends U2.f_2 {
    public final int variant;

    public DotRingSprite(int variant) {
        this.variant = variant;
    }

    /**
     * @param canvas the canvas to draw upon
     */
    @Override
    public final void h(Canvas canvas) {
        // j() is read on every pass and for the angle, so the child count it reports must stay
        // fixed during drawing.
        for (int i = 0; i < j(); i++) {
            U2.e_2 sprite = i(i);
            // save and restoreToCount undo each child's rotation, so the turns do not add up from
            // one child to the next.
            int saveCount = canvas.save();
            // Integer math gives 360*i/n degrees; with 12 children the steps are 30 degrees apart,
            // from 0 to 330.
            canvas.rotate(360 * i / j(), getBounds().centerX(), getBounds().centerY());
            sprite.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public final U2.e_2[] l() {
        switch (variant) {
            case 0: {
                DotSprite[] children = new DotSprite[12];

                for (int i = 0; i < children.length; i++) {
                    children[i] = new DotSprite(1, false);
                    children[i].g(0f);
                    children[i].i = i * 100;
                }
                return children;
            }
            default: {
                DotSprite[] children = new DotSprite[12];
                for (int i = 0; i < children.length; i++) {
                    children[i] = new DotSprite(3, false);
                    children[i].setAlpha(0);
                    children[i].i = i * 100;
                }
                return children;
            }
        }
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect boundsRect = U2.e_2.a(bounds);

        // For a 360-pixel box with 12 children, 360*π/3.6/12 ≈ 26.2 truncates to 26, so each
        // child's box is 52 pixels wide and 52 tall, centered at the top.
        int itemWidth = (int) (boundsRect.width() * Math.PI / 3.6f / j());
        int childLeft = boundsRect.centerX() - itemWidth;
        int childRight = boundsRect.centerX() + itemWidth;

        for (int j = 0; j < j(); j++) {
            U2.e_2 sprite = i(j);
            sprite.f(childLeft, boundsRect.top, childRight, boundsRect.top + itemWidth * 2);
        }
    }
}
