/*
 * Writes a user model in one or both stored forms, clears MyApplication.userModel, starts a
 * ChartsActivity and checks which model the start restored. The preferences entry user_model under
 * bja_user_model holds JSON from UserModelStore, and the legacy form is a Java-serialized
 * UserModel in the private file bja_user_file. Deck counts of 6 and 8 tell the two sources apart
 * in results.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.CrashlyticsLogger;

import blackjack.UserModelStore;

import com.google.gson.JsonParseException;

import com.lanladex.bja.activities.ChartsActivity;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

import crashhost.CrashReportsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import reporting.CrashReportingCore;

/** Every screen restores the user model: preferences JSON, else the legacy file, else a new one. */
@RunWith(RobolectricTestRunner.class)
public class UserModelBaseActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private UserModel modelWithDecks(int decks) {
        UserModel model = new UserModel();
        model.getBasicSettingsModel().setNo_of_decks_value(decks);
        return model;
    }

    private File writeLegacyFile(UserModel model) throws Exception {
        // Plain Java serialization into the app's private files, where the restore looks for the
        // legacy model.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("bja_user_file", Context.MODE_PRIVATE))) {
            out.writeObject(model);
        }
        return context.getFileStreamPath("bja_user_file");
    }

    private SharedPreferences modelPrefs() {
        return context.getSharedPreferences("bja_user_model", Context.MODE_PRIVATE);
    }

    private static UserModel restore() {
        // Clearing the static first makes assertNotNull prove the activity start restored a model
        // rather than reusing an old one.
        MyApplication.userModel = null;
        Robolectric.setupActivity(ChartsActivity.class);
        assertNotNull(MyApplication.userModel);
        return MyApplication.userModel;
    }

    @Test
    public void storedJsonWinsOverTheLegacyFile() throws Exception {
        UserModelStore.save(context, modelWithDecks(6));
        File legacy = writeLegacyFile(modelWithDecks(8));
        // 6 from the JSON beats 8 from the file, and the file is left in place when JSON exists.
        assertEquals(6, restore().getBasicSettingsModel().getNo_of_decks_value());
        assertTrue(legacy.exists());
    }

    @Test
    public void legacyFileIsMigratedToPreferencesAndDeleted() throws Exception {
        File legacy = writeLegacyFile(modelWithDecks(8));
        // With no JSON, 8 comes from the file, the file is deleted and the same model is now
        // stored as JSON.
        assertEquals(8, restore().getBasicSettingsModel().getNo_of_decks_value());
        assertFalse(legacy.exists());
        UserModel saved = UserModelStore.GSON.fromJson(modelPrefs().getString("user_model", null), UserModel.class);
        assertEquals(8, saved.getBasicSettingsModel().getNo_of_decks_value());
    }

    @Test
    public void unreadableJsonAndNoFileGiveANewModelAndReachCrashReporting() throws Exception {
        // Truncated JSON that cannot parse; commit writes it synchronously, before the activity
        // starts.
        modelPrefs().edit().putString("user_model", "{\"basicSettingsModel\": [").commit();
        // The default deck count shows a new model was built, since no legacy file exists either.
        assertEquals(new UserModel().getBasicSettingsModel().getNo_of_decks_value(),
                restore().getBasicSettingsModel().getNo_of_decks_value());
        // Only this app start's session counts: other tests' workers may still be reporting.
        CrashReportingCore core = CrashlyticsLogger.getInstance().core;
        core.workers.queue.submit(() -> { }).get();
        List<Throwable> recorded = new ArrayList<>();
        for (CrashReportsHost.Report report : CrashReportsHost.reports()) {
            if (report.sessionId.equals(core.controller.getCurrentSessionId())) {
                recorded.add(report.exception);
            }
        }
        assertEquals(1, recorded.size());
        // Exactly one report for this session, and it is the JsonParseException from the failed
        // read.
        assertTrue(recorded.get(0) instanceof JsonParseException);
    }
}
