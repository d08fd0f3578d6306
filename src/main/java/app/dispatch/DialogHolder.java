package app.dispatch;

/**
 * Holds the overlay whose window gets the background drawable in DispatchTask's tag 0.
 */
public final class DialogHolder {
    public Object overlay;
}
