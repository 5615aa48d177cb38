package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import blackjack.UserModelStore;

import com.lanladex.bja.activities.ChartsActivity;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    /** Picks item 2 of a picker opened with the given code. */
    private static void pick(ChartsActivity host, int code) {
        TextView target = new TextView(host);
        target.setText("b");
        ActivityNavigator.showOptionsDialog(host, new String[] {"a", "b", "c"}, target, code);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        assertEquals("c", target.getText().toString());
    }

    @Test
    public void pickersShowThePickAndWriteTheModelByCode() {
        ChartsActivity host = Robolectric.setupActivity(ChartsActivity.class);
        UserModel model = MyApplication.getUserModel();

        pick(host, 2);
        assertEquals(2, model.getBasicSettingsModel().getDoubling_available_position());
        pick(host, 3);
        assertEquals(2, model.getBasicSettingsModel().getRound_deck_to_position());
        pick(host, 4);
        assertEquals(2, model.getPreferencesSettingsModel().getBehavior().ordinal());

        // Codes 1, 5 and 6 only set the text: their screens parse it back.
        String before = UserModelStore.GSON.toJson(model);
        pick(host, 5);
        assertEquals(before, UserModelStore.GSON.toJson(model));
    }
}
