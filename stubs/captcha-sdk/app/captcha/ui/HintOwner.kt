// Stand-in for the captcha SDK (co.galtetro.galtetro_native_sdk), written from its callers in this tree;
// not the SDK's own code.
package app.captcha.ui

import android.view.View

/** A captcha view's hint: its text and the view its popup drops from (HintPopupClickListener). */
class HintOwner(@JvmField val anchorView: View, @JvmField val hintText: String) {
    fun showHint() = HintPopupClickListener(anchorView.context, this).onClick(anchorView)
}
