package com.lanladex.bja.activities;

import app.listeners.AchievementsClickHandler;
import app.listeners.AchievementsLoadCallback;
import app.listeners.AchievementsSignInListener;
import app.listeners.UserModelBaseActivity;

import D1.i_2;
import D1.j_2;
import D1.r_2;
import D1.t_2;

import F1.e_2;

import android.app.Application;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.lanladex.bja.R;
import com.lanladex.bja.models.HandsWithoutErrorModel;
import com.lanladex.bja.utils.MyApplication;

import d1.s_2;

import java.util.concurrent.atomic.AtomicReference;

import v1.h_2;
import v1.l_2;
import v1.n_2;

/**
 * Shows the user's hands-without-error count and reports the earned achievements to Play Games.
 */
public class AchievementsActivity extends UserModelBaseActivity {

    public final static int DEFAULT_VALUE = 0;
    public Button firstButton;
    public TextView firstTextView;
    public TextView secondTextView;
    public TextView handsWithoutErrorView;
    public ProgressBar progressBar;
    public v1.d_2 achievementsClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        firstButton = findViewById(R.id.first_button);
        firstTextView = findViewById(R.id.textView_2);
        secondTextView = findViewById(R.id.textView_3);
        handsWithoutErrorView = findViewById(R.id.handswithouterror);
        progressBar = findViewById(R.id.progressBar3);
        // The int tells the shared AchievementsClickHandler which view was tapped (0 button, 1 and
        // 2 the two labels). Keep each value tied to its view.
        firstButton.setOnClickListener(new AchievementsClickHandler(this,0));
        firstTextView.setOnClickListener(new AchievementsClickHandler(this,1));
        secondTextView.setOnClickListener(new AchievementsClickHandler(this,2));
        // The "" + turns the count into a String. TextView.setText(int) would treat the number as
        // a string resource id instead.
        handsWithoutErrorView.setText(""+MyApplication.getCurrentUser().getHandsWithoutError().getHandsWithoutErrorValue());
        s_2.i("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", n_2.c);
        s_2.i("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", n_2.c);
        AtomicReference sdkReference = n_2.b;
        l_2 gamesComponent = h_2.a(((n_2) sdkReference.get()).a);
        s_2.i("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", n_2.c);
        h_2.a(((n_2) sdkReference.get()).a);
        // The constructor argument 3 differs from the 0 used in populateAchievements. Keep each as
        // it is.
        achievementsClient = new v1.d_2(gamesComponent, 3);
        i_2 signInTask = (i_2) gamesComponent.d.get();
        // The callback holds this activity and gets the result of the sign-in task read from
        // gamesComponent.d.
        l_2.a(gamesComponent.a, signInTask).a(new AchievementsLoadCallback(this, 0));
    }

    /**
     * Unlocks every achievement the user has reached, then loads the achievement list again.
     */
    public final void populateAchievements() {
        // The model is read when this runs, so unlocks match the current count, not the one shown
        // in onCreate.
        HandsWithoutErrorModel model =MyApplication.getCurrentUser().getHandsWithoutError();
        s_2.i("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", n_2.c);
        s_2.i("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", n_2.c);
        AtomicReference sdkReference = n_2.b;
        Application application = ((n_2) sdkReference.get()).a;
        // This local variable shadows the achievementsClient field, which is not used here.
        v1.d_2 achievementsClient = new v1.d_2(h_2.a(application), 0);
        // The four checks are independent, so one call can send any number of unlocks from zero to
        // four.
        if(model.achievedNoob()) {
            // The achievement id comes from a string resource. The resource value must match the
            // id registered for the game.
            achievementsClient.b(new e_2(getString(R.string.noob), 6));
        }
        if(model.achievedPracticeMakesPerfect()) {
            achievementsClient.b(new e_2(getString(R.string.practice_makes_perfect), 6));
        }
        if(model.achievedAlmostThere()) {
            achievementsClient.b(new e_2(getString(R.string.almost_there), 6));
        }
        if(model.achievedCardCounter()) {
            achievementsClient.b(new e_2(getString(R.string.card_counter), 6));
        }
        s_2.i("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", n_2.c);
        s_2.i("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", n_2.c);
        Application loadApplication = ((n_2) sdkReference.get()).a;
        Task loadTask = new v1.d_2(h_2.a(loadApplication), 0).b(new i2.d_2());
        AchievementsSignInListener listener = new AchievementsSignInListener(this);
        // The cast fails with ClassCastException if the returned Task is not a t_2.
        t_2 taskImpl = (t_2) loadTask;
        r_2 mainExecutor = j_2.a;
        // Two separate listener instances are registered on the same executor, one through c and
        // one through b.
        taskImpl.c(mainExecutor, listener);
        taskImpl.b(mainExecutor, new AchievementsSignInListener(this));
    }

}
