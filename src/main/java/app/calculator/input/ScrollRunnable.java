/*
 * Scrolls a horizontal scroll view all the way to one end when run, and position chooses which
 * end.
 */
package app.calculator.input;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class ScrollRunnable implements Runnable {
    public final int position;
    public final HorizontalScrollView scrollView;


    public ScrollRunnable(HorizontalScrollView scrollView, int position) {
        this.position = position;
        this.scrollView = scrollView;
    }


    @Override
    public final void run() {
        // Position 0 jumps to the right end and position 1 to the left start.
        switch (this.position) {

            case 0:
                scrollView.fullScroll(View.FOCUS_RIGHT);

                break;
            case 1:
                scrollView.fullScroll(View.FOCUS_LEFT);

                break;
            default:
                scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
