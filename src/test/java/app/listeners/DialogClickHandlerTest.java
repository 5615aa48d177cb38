/*
 * Builds one ChartsActivity and hands DialogClickHandler a different target for each library mode,
 * then clicks and checks that the target closed or was messaged. The dialog, the DialogController
 * fields and the action mode are set up by hand so each effect can be seen directly.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.lanladex.bja.activities.ChartsActivity;

import compat.DialogController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The library modes (5 and up): dismiss, alert button message, close an action mode, collapse a toolbar. */
@RunWith(RobolectricTestRunner.class)
public class DialogClickHandlerTest {

    @Test
    public void libraryModesCloseWhatTheyAreGiven() {
        AppCompatActivity activity = Robolectric.setupActivity(ChartsActivity.class);
        View view = new View(activity);

        Dialog dialog = new Dialog(activity);
        dialog.show();
        new DialogClickHandler(5, dialog).onClick(view);
        assertFalse(dialog.isShowing());

        List<Message> messages = new ArrayList<>();
        DialogController controller = new DialogController();
        controller.button = new Button(activity);
        controller.dialog = dialog;
        // The callback copies each message with Message.obtain because the original is recycled
        // after dispatch, and returns the add result, true, to mark it handled.
        controller.handler = new Handler(Looper.getMainLooper(), message -> messages.add(Message.obtain(message)));
        // Mode 6 clicked through the controller's own button posts a message with what 1 and the
        // controller's dialog as obj; idling the looper delivers it.
        new DialogClickHandler(6, controller).onClick(controller.button);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.get(0).what);
        assertSame(dialog, messages.get(0).obj);

        boolean[] finished = {false};
        // onCreateActionMode returns true so the mode really starts; onDestroyActionMode sets the
        // flag that proves mode 7 finished it.
        ActionMode mode = activity.startSupportActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode m) { finished[0] = true; }
        });
        new DialogClickHandler(7, mode).onClick(view);
        assertTrue(finished[0]);

        Toolbar toolbar = new Toolbar(activity);
        activity.setContentView(toolbar);
        // The collapse flag makes the item expandable, so expandActionView gives the toolbar an
        // expanded view for mode 8 to collapse.
        MenuItem search = toolbar.getMenu().add("Search").setActionView(new View(activity))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        search.expandActionView();
        assertTrue(toolbar.hasExpandedActionView());
        new DialogClickHandler(8, toolbar).onClick(view);
        assertFalse(toolbar.hasExpandedActionView());
    }
}
