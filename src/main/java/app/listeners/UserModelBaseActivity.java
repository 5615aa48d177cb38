/*
 * Gives subclasses two things during onCreate: an API service built from the shared client, and a
 * user model placed in MyApplication.userModel. Loading first tries the JSON kept in private
 * preferences. It then tries a legacy serialized file, which is migrated into preferences and
 * deleted, and otherwise uses a fresh default model. The setContentView overrides also request
 * window insets on the content view after each content change.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import app.core.CrashlyticsLogger;

import blackjack.UserModelStore;

import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.rest_api.ApiClient;
import com.lanladex.bja.rest_api.ApiService;
import com.lanladex.bja.utils.MyApplication;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;

public abstract class UserModelBaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so it stays null until super.onCreate has run.
     */
    public ApiService apiService;

    public UserModelBaseActivity() {
        new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("bja_user_model", Context.MODE_PRIVATE);
        UserModel userModel = null;
        // A missing key yields null, which skips straight to the legacy-file path.
        String json = prefs.getString("user_model", null);
        if (json != null) {
            UserModel parsed = null;
            try {
                parsed = UserModelStore.GSON.fromJson(json, UserModel.class);
            } catch (RuntimeException e) {
                // Malformed JSON is logged and reported, then treated as absent, so the legacy
                // file and the defaults still get a chance.
                Log.e("UserModelStore", "Could not parse the stored user model", e);
                CrashlyticsLogger.getInstance().recordException(e);
                parsed = null;
            }
            // A null parse result falls through to the legacy path just like a parse error.
            if (parsed != null) {
                MyApplication.userModel = parsed;
                // Returning here skips the migration and default steps below.
                return;
            }
        }
        // Fall back to the legacy serialized file and migrate it to the preferences.
        UserModel parsed = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(getApplicationContext().openFileInput("bja_user_file"));
            parsed = (UserModel) ois.readObject();
        } catch (FileNotFoundException e) {
            // No legacy file to migrate.
        } catch (Exception e) {
            // Any other read failure, such as a corrupt stream or a class mismatch, leaves parsed
            // null, so a default model is used.
            Log.w("LocalPersistence", "Could not read the legacy user model file, falling back to defaults", e);
        } finally {
            // The stream is closed whether or not reading succeeded, and errors on close are
            // swallowed.
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                }
            }
        }
        if (parsed != null) {
            Log.i("UserModelStore", "Migrating user model from the legacy serialized file");
            // The file is deleted only after the save call returns, so the data is written to
            // preferences before its old copy goes away.
            UserModelStore.save(this, parsed);
            try {
                getApplicationContext().deleteFile("bja_user_file");
            } catch (Exception e) {
                Log.w("LocalPersistence", "Could not delete the legacy user model file", e);
            }
            userModel = parsed;
        }
        // userModel is still null here when nothing was migrated, which is what triggers the
        // default model.
        if (userModel == null) {
            userModel = new UserModel();
        }
        MyApplication.userModel = userModel;
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Insets are requested after the content is attached so that the new view tree receives
        // them.
        ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
    }
}
