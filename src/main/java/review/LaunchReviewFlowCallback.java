/*
 * A binder stub for the review service's callback interface, built with mode 1. It keeps the
 * service holder, the task it completes and its own logger tagged ReviewService.
 */
package review;

import maps.internal.MapsStubBinder;

import playcore.PlayCoreLogger;

import tasks.TaskSource;

/**
 * The review service's callback for a launch-review-flow request (MapsStubBinder mode 1): it
 * completes the request's task with a ReviewFlowInfo.
 */
public class LaunchReviewFlowCallback extends MapsStubBinder {
    public final ReviewService serviceHolder;
    public final TaskSource taskSource;
    public final PlayCoreLogger logger = new PlayCoreLogger("ReviewService");

    public LaunchReviewFlowCallback(ReviewService serviceHolder, TaskSource taskSource) {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback", 1);
        this.serviceHolder = serviceHolder;
        this.taskSource = taskSource;
    }
}
