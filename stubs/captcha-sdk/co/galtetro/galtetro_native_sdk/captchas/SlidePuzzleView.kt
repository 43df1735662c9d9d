// Stand-in for the captcha SDK (co.galtetro.galtetro_native_sdk), written from its callers in this tree;
// not the SDK's own code.
package co.galtetro.galtetro_native_sdk.captchas

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import app.captcha.ui.PuzzleAnimationStep
import app.captcha.ui.PuzzleSizeUpdater
import co.galtetro.galtetro_native_sdk.models.requests.BaseAnswerRequest
import org.json.JSONObject

/**
 * The slide challenge: the slider moves the piece along the board until it covers the gap; letting go
 * sends the slider's position (0..100).
 */
class SlidePuzzleView(context: Context) : CaptchaView(context, "slide", "قطعه را روی جای خالی بکشید") {
    @JvmField
    var puzzleWidth = 0

    @JvmField
    var puzzleHeight = 0

    private val pieceSize = (48 * resources.displayMetrics.density).toInt()
    private val gap = View(context)

    @JvmField
    val puzzlePiece = View(context)

    /** Shown after a wrong answer, then slid away (PuzzleAnimationStep). */
    @JvmField
    val messageView = TextView(context)

    /** The slider, under the name its callers use. */
    @JvmField
    val y = SeekBar(context)

    // The gap's position on the slider's scale, from the challenge.
    private var target = 0

    init {
        val board = FrameLayout(context)
        gap.setBackgroundColor(Color.GRAY)
        puzzlePiece.setBackgroundColor(Color.BLUE)
        board.addView(gap, FrameLayout.LayoutParams(pieceSize, pieceSize))
        board.addView(puzzlePiece, FrameLayout.LayoutParams(pieceSize, pieceSize))
        addView(board)
        messageView.text = "نادرست بود، دوباره"
        messageView.visibility = View.GONE
        addView(messageView)
        y.max = 100
        y.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                puzzlePiece.translationX = offset(progress)
                // onAnswerStarted fires only on the first movement.
                if (!interacted) {
                    onAnswerStarted()
                    interacted = true
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                submit(BaseAnswerRequest(api, challengeId).toJson().put("answers", seekBar.progress.toString()))
            }
        })
        addView(y)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        PuzzleSizeUpdater(this).invoke(1f, w, h, oldw)
    }

    override fun show(challenge: JSONObject) {
        target = challenge.getInt("target")
        y.progress = 0
        layoutPuzzle()
    }

    /** Places the gap and the piece for the current [puzzleWidth]. */
    fun layoutPuzzle() {
        gap.translationX = offset(target)
        puzzlePiece.translationX = offset(y.progress)
    }

    // A position on the slider's scale as pixels along the board.
    private fun offset(position: Int) = position / 100f * (puzzleWidth - pieceSize).coerceAtLeast(0)

    // A wrong answer shows the message, slides it away, then loads a new puzzle.
    override fun retry() {
        messageView.translationY = 0f
        messageView.alpha = 1f
        messageView.visibility = View.VISIBLE
        PuzzleAnimationStep(this, { n(this) }, 0).run()
    }

    companion object E {
        /** Loads a new puzzle with the slider back at the start. */
        fun n(view: SlidePuzzleView) {
            view.y.progress = 0
            view.load()
        }
    }
}
