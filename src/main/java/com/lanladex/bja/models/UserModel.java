/*
 * Bundles one user's settings and progress sub-models with a flag that records whether the
 * gestures dialog has been shown. The constructor gives every sub-model a fresh default instance
 * and clears the flag, so a new object returns non-null values from all getters until a setter is
 * given null. Getters return the stored objects themselves, so changes made to a returned
 * sub-model change this user directly.
 */
package com.lanladex.bja.models;

import java.io.Serializable;

public class UserModel implements Serializable {
    private BasicSettingsModel basicSettingsModel;
    private BetSettingsModel betSettingsModel;
    private PreferencesSettingsModel preferencesSettingsModel;
    private SpeedCountingModel speedCountingModel;
    private HandsWithoutErrorModel handsWithoutError;
    private CallToActionModel callToActionModel;
    /**
     * Starts false and is set from outside once the gestures dialog has been shown.
     */
    private boolean showedGesturesDialog;

    public UserModel() {
        this.basicSettingsModel = new BasicSettingsModel();
        this.betSettingsModel = new BetSettingsModel();
        this.preferencesSettingsModel = new PreferencesSettingsModel();
        this.speedCountingModel = new SpeedCountingModel();
        this.handsWithoutError = new HandsWithoutErrorModel();
        this.callToActionModel = new CallToActionModel();
        this.showedGesturesDialog = false;
    }

    // getters and setters
    public BasicSettingsModel getBasicSettingsModel() {
        return basicSettingsModel;
    }

    public void setBasicSettingsModel(BasicSettingsModel basicSettingsModel) {
        this.basicSettingsModel = basicSettingsModel;
    }

    public BetSettingsModel getBetSettingsModel() {
        return betSettingsModel;
    }

    public void setBetSettingsModel(BetSettingsModel betSettingsModel) {
        this.betSettingsModel = betSettingsModel;
    }

    /**
     * This sub-model has no setter, so outside code cannot replace the instance the constructor
     * created.
     */
    public CallToActionModel getCallToActionModel() {
        return callToActionModel;
    }

    public HandsWithoutErrorModel getHandsWithoutError() {
        return handsWithoutError;
    }

    public void setHandsWithoutError(HandsWithoutErrorModel handsWithoutError) {
        this.handsWithoutError = handsWithoutError;
    }

    public PreferencesSettingsModel getPreferencesSettingsModel() {
        return preferencesSettingsModel;
    }

    public void setPreferencesSettingsModel(PreferencesSettingsModel preferencesSettingsModel) {
        this.preferencesSettingsModel = preferencesSettingsModel;
    }

    public SpeedCountingModel getSpeedCountingModel() {
        return speedCountingModel;
    }

    public void setSpeedCountingModel(SpeedCountingModel speedCountingModel) {
        this.speedCountingModel = speedCountingModel;
    }

    public boolean hasShowedGesturesDialog() {
        return showedGesturesDialog;
    }

    public void setShowedGesturesDialog(boolean showedGesturesDialog) {
        this.showedGesturesDialog = showedGesturesDialog;
    }
}
