/*
 * Static helpers that start or finish activities and show the settings dialogs. The single-choice
 * picker writes the pick into the tapped TextView and, depending on the code, into the shared
 * UserModel from MyApplication. The gestures help is a plain Dialog built from a layout and
 * returned so that callers can keep it.
 */
package navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.HowAppWorksActivity;
import com.lanladex.bja.activities.StartDrillSettingsActivity;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

import java.util.Arrays;

/**
 * The app's one navigator: starts screens, shows the single-choice pickers of the settings
 * screens and the gestures help.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void open(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void openWithExtras(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        // The extras are added to the intent before it starts; the target reads them from its own
        // intent.
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Opens the drill settings (the bet panel's other button) by leaving the table for the sheet
     * that opened it: its Close leaves, its Start opens one new table with the new rules.
     */
    public static void openDrillSettings(Context context) {
        ((Activity) context).finish();
    }

    /**
     * Finishes the activity, which returns the user to the screen that started it.
     */
    public static void goBack(Activity activity) {
        activity.finish();
    }

    /**
     * Shows the options as a single-choice list. The pick is shown in target and, for codes 2 to 4,
     * stored in the model (2 doubling, 3 rounding, 4 behaviour); the other codes' screens read the
     * text back.
     */
    public static void showOptionsDialog(Activity activity, String[] options, TextView target, int code) {
        // Preselects the option whose text equals what target shows now. If none matches, indexOf
        // gives -1 and no item starts checked. Example: with options {A, B} and target showing B,
        // item 1 is checked.
        int checked = Arrays.asList(options).indexOf(target.getText().toString());
        new AlertDialog.Builder(activity).setSingleChoiceItems(options, checked, (dialog, which) -> {
            target.setText(options[which]);
            UserModel model = MyApplication.getUserModel();
            // The model stores the index into options, not the text, so the order of options
            // decides the stored value.
            switch (code) {
                case 2 -> model.getBasicSettingsModel().setDoubling_available_position(which);
                case 3 -> model.getBasicSettingsModel().setRound_deck_to_position(which);
                case 4 -> model.getPreferencesSettingsModel().setBehavior_position(which);
                default -> { }
            }
            // Dismissing right after the pick means one tap both chooses and closes.
            dialog.dismiss();
        }).show();
    }

    /** Shows the gestures help: the gestures text and a close button. */
    public static Dialog showGesturesDialog(Context context) {
        // The layout must contain gestures_close_button; otherwise findViewById returns null and
        // setting the listener throws.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_gestures_help);
        dialog.findViewById(R.id.gestures_close_button).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    public static void openLink(HowAppWorksActivity activity) {
        showGesturesDialog(activity);
    }

    public static void showFromSettings(Activity activity) {
        showGesturesDialog(activity);
    }

    /**
     * Opens the drill settings screen as a new activity on top, unlike openDrillSettings, which
     * only finishes the current one.
     */
    public static void startFromSettings(Activity activity) {
        open(activity, StartDrillSettingsActivity.class);
    }
}
