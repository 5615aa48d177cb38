/*
 * A mutable triple that the caller fills before use: the shown window, a handler, and the runnable
 * that closes the window.
 */
package widget;

import android.os.Handler;
import android.widget.PopupWindow;

/**
 * A popup with the runnable that dismisses it, for DashboardTouchHandler's hold-to-dismiss mode.
 */
public class PopupHolder {
    public PopupWindow popupWindow;
    public Handler handler;
    public Runnable dismissRunnable;
}
