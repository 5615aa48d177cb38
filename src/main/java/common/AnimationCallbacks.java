/*
 * Callback interface that receives the lifecycle events of one animation.
 */
package common;

/**
 * Start, end and cancel callbacks of one animation, called by ActionAnimationListener kind 9.
 */
public interface AnimationCallbacks {
    void onStart();

    void onEnd();

    void onCancel();
}
