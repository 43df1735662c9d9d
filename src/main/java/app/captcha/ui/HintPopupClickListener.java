/*
 * On each click, inflates the popup_hint layout, puts the owner's hint text into it, and shows it
 * as a popup dropped below the owner's anchor view.
 */
package app.captcha.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.galtetro.galtetro_native_sdk.R;

public final class HintPopupClickListener implements View.OnClickListener {
    public final Context context;
    public final HintOwner owner;

    public HintPopupClickListener(Context context, HintOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_hint, null);
        TextView hintTextView = (TextView) popupView.findViewById(R.id.hint);
        // Both sizes wrap the content, and the final true makes the popup focusable, so it takes
        // focus and key input while shown.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        hintTextView.setText(owner.hintText);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // showAsDropDown offsets from the anchor's bottom-left corner, so -260 and -120 pixels
        // place the popup left of that corner and above it.
        popupWindow.showAsDropDown(owner.anchorView, -260, -120);
    }
}
