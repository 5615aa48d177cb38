/*
 * Persists the user model as Gson JSON under one key in a private shared-preferences file; apply
 * writes to disk asynchronously, so the call returns before the write finishes.
 */
package blackjack;

import android.content.Context;

import com.google.gson.Gson;
import com.lanladex.bja.models.UserModel;

public abstract class UserModelStore {

    public static final Gson GSON = new Gson();

    public static void save(Context context, UserModel userModel) {
        if (userModel == null) throw new IllegalStateException("UserModelStore.save userModel == null");

        final String userModelJson = GSON.toJson(userModel);
        context.getApplicationContext().getSharedPreferences("bja_user_model", Context.MODE_PRIVATE).edit().putString("user_model", userModelJson).apply();
    }

}
