/*
 * Serializable bundle of user preferences: a dealing speed, several display and control toggles,
 * and a behaviour stored as an index into the Behavior enum. The constructor supplies the
 * defaults, and the setters store values as given.
 */
package com.lanladex.bja.models;

import java.io.Serializable;

public class PreferencesSettingsModel implements Serializable {

    private int dealing_speed;
    private boolean discard_tray_images;
    private boolean show_hand_totals;
    private boolean running_divisor_true_button;
    private int behavior_position;
    private boolean use_buttons_instead_gestures;
    private boolean place_buttons_on_left;

    public PreferencesSettingsModel() {
        dealing_speed = 5;
        discard_tray_images = true;
        show_hand_totals = false;
        running_divisor_true_button = true;
        behavior_position = 0;
        use_buttons_instead_gestures = true;
        place_buttons_on_left = true;
    }

    public Behavior getBehavior(){
        // Indexes Behavior.values() by the stored position. A position outside 0 to length minus 1
        // throws ArrayIndexOutOfBoundsException here, not when it was set.
        return Behavior.values()[behavior_position];
    }

    public int getDealing_speed() {
        return dealing_speed;
    }

    public boolean isDiscard_tray_images() {
        return discard_tray_images;
    }

    public boolean isPlace_buttons_on_left() {
        return place_buttons_on_left;
    }

    public boolean isRunning_divisor_true_button() {
        return running_divisor_true_button;
    }

    public boolean isShow_hand_totals() {
        return show_hand_totals;
    }

    public boolean isUse_buttons_instead_gestures() {
        return use_buttons_instead_gestures;
    }

    public void setBehavior_position(int behavior_position) {
        this.behavior_position = behavior_position;
    }

    /**
     * Stored without any range check, so limits on the speed are up to the caller.
     */
    public void setDealing_speed(int dealing_speed) {
        this.dealing_speed = dealing_speed;
    }

    public void setDiscard_tray_images(boolean discard_tray_images) {
        this.discard_tray_images = discard_tray_images;
    }

    public void setPlace_buttons_on_left(boolean place_buttons_on_left) {
        this.place_buttons_on_left = place_buttons_on_left;
    }

    public void setRunning_divisor_true_button(boolean running_divisor_true_button) {
        this.running_divisor_true_button = running_divisor_true_button;
    }

    public void setShow_hand_totals(boolean show_hand_totals) {
        this.show_hand_totals = show_hand_totals;
    }

    public void setUse_buttons_instead_gestures(boolean use_buttons_instead_gestures) {
        this.use_buttons_instead_gestures = use_buttons_instead_gestures;
    }
}
