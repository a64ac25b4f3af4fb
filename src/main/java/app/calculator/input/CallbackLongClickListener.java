package app.calculator.input;

import android.view.View;

public final class CallbackLongClickListener implements View.OnLongClickListener {
    public final Runnable callback;


    public CallbackLongClickListener(LongClickAction callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onLongClick(View v) {
        callback.run();

        // Returning true consumes the long click, so no click follows when the finger lifts.
        return true;
    }
}
