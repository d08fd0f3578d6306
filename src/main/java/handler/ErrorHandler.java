package handler;

/**
 * Marks the DispatchTask constructor for tag 19 (an argument of this type picks it).
 */
public interface ErrorHandler {
}
