/*
 * Runs a three-stage hide sequence for a slide puzzle's message view, and each stage schedules the
 * next as a new instance with the following step. Step 0 waits 800 ms. Step 1 slides the message
 * down 100 pixels while fading it out over 300 ms. Step 2 or higher removes the message from
 * layout and invokes the callback, so from step 0 the callback runs about 1.1 seconds later.
 */
package app.captcha.ui;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import co.galtetro.galtetro_native_sdk.captchas.SlidePuzzleView;
import kotlin.jvm.functions.Function0;

public final class PuzzleAnimationStep implements Runnable {
    public final int step;
    public final SlidePuzzleView puzzle;
    public final Function0 callback;

    public PuzzleAnimationStep(SlidePuzzleView puzzle, Function0 callback, int step) {
        this.step = step;
        this.puzzle = puzzle;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                // Posting on the message view ties the delay to that view's handler rather than
                // blocking the current thread.
                this.puzzle.messageView.postDelayed(new PuzzleAnimationStep(this.puzzle, this.callback, 1), 800L);
                break;
            case 1:
                SlidePuzzleView view = this.puzzle;
                // withEndAction runs step 2 only when the animation ends normally, so a cancelled
                // animation never hides the view or calls the callback.
                view.messageView
                    .animate()
                    .translationY(100.0f)
                    .alpha(0.0f)
                    .setDuration(300L)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new PuzzleAnimationStep(view, this.callback, 2))
                    .start();
                break;
            default:
                this.puzzle.messageView.setVisibility(View.GONE);
                this.callback.invoke();
                break;
        }
    }
}
