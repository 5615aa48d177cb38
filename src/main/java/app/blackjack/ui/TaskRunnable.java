/*
 * Runs one of many unrelated jobs, picked by kind, with target and payload cast to whatever that
 * branch expects. The UI kinds show free-play errors, restore the form after a request, and swap
 * the shoe summary for a promo. The rest resolve providers, configure a thread, complete futures,
 * record crash data, finish scheduled jobs and uploads, report API errors and drain a serial
 * executor.
 */
package app.blackjack.ui;

import app.callbacks.ApiCallbackAdapter;
import app.concurrent.PriorityThreadFactory;
import app.concurrent.TaskFuture;
import app.crash.CrashExceptionHandler;
import app.crash.CrashReportingController;
import reporting.CrashReportingCore;
import app.exec.SerialExecutor;
import app.futures.BaseFuture;
import app.holders.EventContextHolder;
import inject.Consumer;
import javax.inject.Provider;
import com.google.android.datatransport.Priority;
import app.promo.PromoContentBuilder;
import app.promo.PromoDialog;
import app.promo.ShoeEndPromoDialog;
import app.provider.DoubleCheckProvider;
import app.provider.PendingResults;
import app.reports.SessionEventWriter;
import app.tasks.FutureCompleter;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import app.upload.UploadScheduler;
import app.widget.TypefaceCallback;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.posthog.PostHogEvent;
import com.lanladex.bja.R;
import com.lanladex.bja.rest_api.AWSApiCallback;
import com.lanladex.bja.rest_api.AWSApiClient;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class TaskRunnable implements Runnable {
    public final int kind;
    /**
     * Each kind casts these to its own types. A kind paired with the wrong objects throws
     * ClassCastException in run.
     */
    public final Object target;
    public final Object payload;

    public TaskRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FreePlayDialog dialog = (FreePlayDialog) target;
                dialog.getClass();
                String message = (String) payload;
                // Long messages are cut to 80 characters plus three dots, so a 100-character
                // message shows as 83. Both messages from FreePlayButtonListener are shorter and
                // pass unchanged.
                if (message.length() > 80) {
                    message = message.substring(0, 80) + "...";
                }
                dialog.errorText.setText(message);
                dialog.errorText.setTextColor(dialog.host.getResources().getColor(R.color.redTextAction));
                dialog.errorText.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                ApiCallbackAdapter adapter = (ApiCallbackAdapter) target;
                adapter.getClass();
                // Undoes the lock set when the subscription was sent: it closes the progress
                // dialog and re-enables the five controls. adapter.target must be the
                // FreePlayDialog.
                InfoDialog progress = (InfoDialog) payload;
                progress.dismiss();
                FreePlayDialog dialog = (FreePlayDialog) adapter.target;
                dialog.emailInput.setEnabled(true);
                dialog.firstNameInput.setEnabled(true);
                dialog.subscribeButton.setEnabled(true);
                dialog.confirmButton.setEnabled(true);
                dialog.termsCheckBox.setEnabled(true);
                break;
            }
            case 2: {
                // Runs as the end action of the summary's fade, so the summary is dismissed first
                // and the promo is then chosen by dialogType. Type 2 uses ShoeEndPromoDialog built
                // from the adapter, and any other type uses a generic PromoDialog tagged
                // shoe_end_tip. Both get a SummaryDialogCallback over the summary.
                ShoeSummaryDialog summary = (ShoeSummaryDialog) target;
                summary.dismiss();
                ApiCallbackAdapter adapter = (ApiCallbackAdapter) payload;
                PromoContentBuilder promo = (PromoContentBuilder) adapter.target;
                Dialog promoDialog;
                if (promo.dialogType == 2) {
                    ShoeEndPromoDialog shoeDialog =
                            new ShoeEndPromoDialog(summary.getContext(), adapter);
                    promoDialog = shoeDialog;
                    shoeDialog.listener = new SummaryDialogCallback(0, summary);
                } else {
                    PromoDialog genericDialog =
                            new PromoDialog(summary.getContext(), promo, "shoe_end_tip");
                    promoDialog = genericDialog;
                    genericDialog.summaryCallback = new SummaryDialogCallback(0, summary);
                }
                promoDialog.show();
                // View.post defers ShowFragmentTask until after show() has returned and work
                // already queued on the UI thread has run.
                if (promoDialog.getWindow() != null) {
                    promoDialog
                            .getWindow()
                            .getDecorView()
                            .post(new ShowFragmentTask(1, promoDialog));
                }
                break;
            }
            case 3: {
                DoubleCheckProvider provider = (DoubleCheckProvider) target;
                Provider provided = (Provider) payload;
                // A provider may be set only once. Anything but the unset marker in delegate means
                // provide already ran.
                if (provider.delegate != DoubleCheckProvider.unsetMarker) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Consumer previousConsumer;
                // The consumer swap and the delegate store happen together under the provider's
                // lock. The consumer is called only after the lock is released, so its callback
                // does not run while the lock is held.
                synchronized (provider) {
                    previousConsumer = provider.consumer;
                    provider.consumer = null;
                    provider.delegate = provided;
                }
                previousConsumer.onProvided(provided);
                break;
            }
            case 4: {
                PendingResults pending = (PendingResults) target;
                Provider provider = (Provider) payload;
                // Under the lock, a null results list means values are not being collected yet, so
                // the provider waits in waiters. Otherwise it is resolved now and its value is
                // added.
                synchronized (pending) {
                    if (pending.results == null) {
                        pending.waiters.add(provider);
                    } else {
                        pending.results.add(provider.get());
                    }
                }
                break;
            }
            case 5: {
                PriorityThreadFactory wrapper = (PriorityThreadFactory) target;
                int priority = wrapper.threadPriority;
                // Priority and StrictMode policy apply to the calling thread, so this must run on
                // the thread being configured, before the payload does.
                android.os.Process.setThreadPriority(priority);
                StrictMode.ThreadPolicy policy = wrapper.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                ((Runnable) payload).run();
                break;
            }
            case 6: {
                Callable callable = (Callable) target;
                FutureCompleter promise = (FutureCompleter) payload;
                try {
                    Object result = callable.call();
                    TaskFuture internal = (TaskFuture) promise.future;
                    internal.getClass();
                    // A null result is swapped for NULL_RESULT so it differs from the null that
                    // means not yet completed. The compare-and-set from null lets only the first
                    // completion win, and any later result is dropped.
                    if (result == null) {
                        result = BaseFuture.NULL_RESULT;
                    }
                    if (BaseFuture.ATOMIC_HELPER.casValue(internal, null, result)) {
                        BaseFuture.complete(internal);
                    }
                } catch (Exception e) {
                    // Any exception, including one from call(), completes the future exceptionally
                    // instead of escaping run.
                    promise.setException(e);
                }
                break;
            }
            case 7: {
                ((CrashReportingController) target).setFlag((String) payload, Boolean.FALSE);
                break;
            }
            case 8: {
                CrashReportingController controller = ((CrashReportingCore) target).controller;
                Thread thread = Thread.currentThread();
                controller.getClass();
                long timestampMillis = System.currentTimeMillis();
                CrashExceptionHandler exceptionHandler = controller.exceptionHandler;
                // Nothing is written while the handler is already handling an exception. With no
                // handler, the event is still recorded.
                if (exceptionHandler == null || !exceptionHandler.isHandlingException.get()) {
                    // Event times are whole seconds, so 12,345 ms becomes 12.
                    long timestampSeconds = timestampMillis / 1000;
                    String sessionId = controller.getCurrentSessionId();
                    // Without an open session, the exception is only logged as a warning and
                    // dropped.
                    if (sessionId == null) {
                        Log.w(
                                "FirebaseCrashlytics",
                                "Tried to write a non-fatal exception while no session was open.",
                                null);
                    } else {
                        SessionEventWriter eventWriter = controller.eventWriter;
                        eventWriter.getClass();
                        String message = "Persisting non-fatal event for session ".concat(sessionId);
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", message, null);
                        }
                        eventWriter.persistEvent(
                                (Exception) payload,
                                thread,
                                sessionId,
                                "error",
                                timestampSeconds,
                                false);
                    }
                }
                break;
            }
            // Tells the job scheduler the job is done and, with false, not to reschedule it.
            case 9: {
                ((JobInfoSchedulerService) target)
                        .jobFinished((JobParameters) payload, false);
                break;
            }
            case 10: {
                UploadScheduler scheduler = (UploadScheduler) target;
                scheduler.getClass();
                // Failures of the high-priority upload attempt are swallowed, so the latch is
                // counted down whether or not the upload call fails.
                try {
                    EventContextHolder holder = scheduler.contextHolder;
                    Priority priority = Priority.HIGHEST;
                    TransportContext request =
                            ((TransportContext) holder.eventContext).withPriority(priority);
                    TransportRuntime
                            .getInstance()
                            .getUploader().logAndUpdateState(request, 1);
                } catch (Exception ignored) {
                }
                ((CountDownLatch) payload).countDown();
                break;
            }
            // Hands the error message to the callback through AWSApiClient.notifyError.
            case 16: {
                AWSApiClient.notifyError(
                        (AWSApiCallback) target,
                        (String) payload);
                break;
            }
            case 17: {
                Runnable command = (Runnable) payload;
                SerialExecutor executor = (SerialExecutor) target;
                executor.getClass();
                // The finally block schedules the next queued command even when this one throws,
                // so one failure does not stall the executor's queue.
                try {
                    command.run();
                } finally {
                    executor.scheduleNext();
                }
                break;
            }
            // Kinds 11 to 15, every kind above 17, and any negative kind land here.
            default:
                ((TypefaceCallback) target).onTypefaceLoaded((Typeface) payload);
        }
    }
}
