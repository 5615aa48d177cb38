package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The source of a Play Core task (a play-services-tasks TaskCompletionSource).
 */
public class TaskSource extends TaskCompletionSource<Object> {
}
