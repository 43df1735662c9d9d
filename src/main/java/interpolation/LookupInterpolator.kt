/*
 * Maps progress in 0..1 through evenly spaced samples and blends the two neighboring samples
 * linearly.
 */
package interpolation

import android.view.animation.Interpolator

// Interpolates linearly between evenly spaced entries of the value table
abstract class LookupInterpolator(val values: FloatArray) : Interpolator {
    val step: Float = 1.0f / (values.size - 1)

    final override fun getInterpolation(input: Float): Float {
        if (input >= 1.0f) return 1.0f
        if (input <= 0.0f) return 0.0f

        // With five values, input 0.6 gives position 2 and weight 0.4. The min keeps position+1 in
        // bounds.
        val position = Math.min((input * (values.size - 1)).toInt(), values.size - 2)
        val quantized = position * step
        val diff = input - quantized
        val weight = diff / step

        return values[position] + weight * (values[position + 1] - values[position])
    }
}
