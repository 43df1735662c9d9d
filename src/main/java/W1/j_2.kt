/*
 * A Runnable that, each time it runs, writes a stored progress value to the view's y and then
 * calls layoutPuzzle.
 */
package W1

import co.galtetro.galtetro_native_sdk.captchas.SlidePuzzleView

/**
 * The runnable SlidePuzzleUpdate posts to the slider (app.support.RatingAction.kt): moves the slider to
 * [progress] and lays the puzzle out again on the slider's thread. [kind] is the merged class's
 * switch value; the tree names no other kind, so every kind does this.
 */
class j_2(private val view: SlidePuzzleView, private val progress: Int, private val kind: Int) : Runnable {
    override fun run() {
        view.y.progress = progress
        // Runs after the progress write, so the layout is done with the progress just set.
        view.layoutPuzzle()
    }
}
