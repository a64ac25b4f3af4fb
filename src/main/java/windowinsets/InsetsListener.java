/*
 * A callback that applies window insets to a view and returns insets.
 */
package windowinsets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsState applyInsetPadding(View v, WindowInsetsState insets);
}
