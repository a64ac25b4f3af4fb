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

        // Returning false leaves the long click unconsumed.
        return false;
    }
}
