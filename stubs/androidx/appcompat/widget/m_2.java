// Stand-in for the type that app/dispatch/DispatchTask (tag 28) names androidx.appcompat.widget.m_2: called members only.
package androidx.appcompat.widget;

/**
 * The argument DispatchTask's tag 28 hands to the measurement service; only its type is used.
 */
public class m_2 {
}
