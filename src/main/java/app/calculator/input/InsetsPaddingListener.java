/*
 * Pads the given view by the system-bar insets on each side and returns the same insets object
 * unchanged.
 */
package app.calculator.input;

import android.view.View;
import android.view.WindowInsets;

import graphics.PaddingInsets;

import windowinsets.InsetsListener;
import windowinsets.WindowInsetsState;

public final class InsetsPaddingListener implements InsetsListener {

    @Override
    public final WindowInsetsState applyInsetPadding(View v, WindowInsetsState insets) {
        PaddingInsets padding = insets.impl.getInsets(WindowInsets.Type.systemBars());
        v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        return insets;
    }
}
