package app.calculator.input;

/**
 * The work a long click runs, handed to CallbackLongClickListener.
 */
public interface LongClickAction extends Runnable {
}
