/*
 * A four-argument callback that stores a new puzzle width and height on the slide puzzle and
 * re-runs its layout. Only the width and height reach the view.
 */
package app.captcha.ui;

import co.galtetro.galtetro_native_sdk.captchas.SlidePuzzleView;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class PuzzleSizeUpdater implements Function4 {
    public final SlidePuzzleView puzzle;

    public PuzzleSizeUpdater(SlidePuzzleView puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public final Object invoke(Object scale, Object width, Object height, Object oldWidth) {
        float scaleFloat = (Float) scale;
        int intWidth = (Integer) width;
        int intHeight = (Integer) height;
        // A wrong argument type here throws ClassCastException before the view is touched.
        Integer oldWidthValue = (Integer) oldWidth;

        SlidePuzzleView puzzleView = this.puzzle;
        // Both sizes are stored before layoutPuzzle, so the layout sees the new pair together.
        puzzleView.puzzleWidth = intWidth;
        puzzleView.puzzleHeight = intHeight;
        puzzleView.layoutPuzzle();
        return Unit.INSTANCE;
    }
}
