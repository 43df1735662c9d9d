package app.session

import android.content.res.Resources

// Dark-mode detector that ignores the resources and reports a fixed value
class BooleanLambda(private val value: Boolean) : (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean = value
}
