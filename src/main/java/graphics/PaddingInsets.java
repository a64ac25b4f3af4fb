/*
 * An immutable set of four side values, here padding taken from window insets.
 */
package graphics;

public final class PaddingInsets {
    public final int left, top, right, bottom;

    public PaddingInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
