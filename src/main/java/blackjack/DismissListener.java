/*
 * When the dialog closes, moves the user's call-to-action model to its subsequent frequency,
 * restarts its hand count at zero, persists the whole user model through UserModelStore, and only
 * then runs the completion callback.
 */
package blackjack;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.listeners.ActionRunnable;

import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

public final class DismissListener implements DialogInterface.OnDismissListener {
	public final FragmentActivity activity;
	public final ActionRunnable onDone;

	public DismissListener(FragmentActivity activity, ActionRunnable onDone) {
		this.activity = activity;
		this.onDone = onDone;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		MyApplication.getUserModel().getCallToActionModel().updateToSubsequent_frequency();
		MyApplication.getUserModel().getCallToActionModel().setCurrent_hand_count(0);

		final UserModel userModel = MyApplication.getUserModel();
        // Saving after both updates keeps them in the stored copy.
        UserModelStore.save(activity, userModel);

		onDone.run();
	}
}
