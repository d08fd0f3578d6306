package handler;

/**
 * Marks the DispatchTask constructor for tag 18 (an argument of this type picks it).
 */
public interface ResponseHandler {
}
