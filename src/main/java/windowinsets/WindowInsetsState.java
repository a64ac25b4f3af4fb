/*
 * Wraps a platform WindowInsets so callers read the insets of a type mask as a PaddingInsets of
 * plain ints; impl holds the wrapped object and converts.
 */
package windowinsets;

import android.graphics.Insets;
import android.view.WindowInsets;

import graphics.PaddingInsets;

/**
 * Wraps the platform's WindowInsets; impl reads them as PaddingInsets.
 */
public final class WindowInsetsState {
    public final Impl impl;

    public WindowInsetsState(WindowInsets insets) {
        this.impl = new Impl(insets);
    }

    public static final class Impl {
        private final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        /** The insets of the given WindowInsets.Type mask, such as systemBars(). */
        public PaddingInsets getInsets(int typeMask) {
            Insets insets = this.insets.getInsets(typeMask);
            // Copies the four sides, so the result does not refer to the platform Insets.
            return new PaddingInsets(insets.left, insets.top, insets.right, insets.bottom);
        }
    }
}
