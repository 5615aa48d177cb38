/*
 * Displays the current user's hands-without-error count, wires three views to click handlers, and
 * then asks Play Games whether the player is signed in. The result of the authentication task goes
 * to an AchievementsLoadCallback that holds this activity. populateAchievements unlocks each
 * achievement the user model reports as reached, then requests the achievements screen intent. The
 * success or failure of that request is delivered to AchievementsSignInListener instances on the
 * main thread.
 */
package com.lanladex.bja.activities;

import app.listeners.AchievementsClickHandler;
import app.listeners.AchievementsLoadCallback;
import app.listeners.AchievementsSignInListener;
import app.listeners.UserModelBaseActivity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.lanladex.bja.R;
import com.lanladex.bja.models.HandsWithoutErrorModel;
import com.lanladex.bja.utils.MyApplication;

import java.util.concurrent.Executor;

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
    public GamesSignInClient signInClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        firstButton = findViewById(R.id.first_button);
        firstTextView = findViewById(R.id.textView_2);
        secondTextView = findViewById(R.id.textView_3);
        handsWithoutErrorView = findViewById(R.id.handswithouterror);
        progressBar = findViewById(R.id.progressBar3);
        // Each clickable view gets its own AchievementsClickHandler with a distinct index 0, 1 or
        // 2; the index is the only argument that tells the three handler instances apart.
        firstButton.setOnClickListener(new AchievementsClickHandler(this,0));
        firstTextView.setOnClickListener(new AchievementsClickHandler(this,1));
        secondTextView.setOnClickListener(new AchievementsClickHandler(this,2));
        // The empty-string prefix turns the int count into text, because passing a bare int to
        // setText would be read as a string resource id. For a count of 12 the view shows "12".
        handsWithoutErrorView.setText(""+MyApplication.getCurrentUser().getHandsWithoutError().getHandsWithoutErrorValue());
        // The sign-in client is kept for the sign-in button (AchievementsClickHandler).
        signInClient = PlayGames.getGamesSignInClient(this);
        // The check runs asynchronously, so onCreate returns before the callback gets the result.
        Task signInTask = signInClient.isAuthenticated();
        // The callback holds this activity and gets the result of the authentication check.
        signInTask.addOnCompleteListener(new AchievementsLoadCallback(this, 0));
    }

    /**
     * Unlocks every achievement the user has reached, then loads the achievement list again.
     */
    public final void populateAchievements() {
        HandsWithoutErrorModel model =MyApplication.getCurrentUser().getHandsWithoutError();
        AchievementsClient achievementsClient = PlayGames.getAchievementsClient(this);
        // The four checks are independent, so one call can unlock none, some or all of the
        // achievements. Every reached achievement is requested again on each call, even if it was
        // unlocked before.
        if(model.achievedNoob()) {
            achievementsClient.unlock(getString(R.string.noob));
        }
        if(model.achievedPracticeMakesPerfect()) {
            achievementsClient.unlock(getString(R.string.practice_makes_perfect));
        }
        if(model.achievedAlmostThere()) {
            achievementsClient.unlock(getString(R.string.almost_there));
        }
        if(model.achievedCardCounter()) {
            achievementsClient.unlock(getString(R.string.card_counter));
        }
        Task loadTask = achievementsClient.getAchievementsIntent();
        AchievementsSignInListener listener = new AchievementsSignInListener(this);
        // Running the listeners on the main-thread executor lets them touch views directly.
        Executor mainExecutor = TaskExecutors.MAIN_THREAD;
        // Two separate listener instances are registered on the same executor, one for success
        // and one for failure.
        loadTask.addOnSuccessListener(mainExecutor, listener);
        loadTask.addOnFailureListener(mainExecutor, new AchievementsSignInListener(this));
    }

}
