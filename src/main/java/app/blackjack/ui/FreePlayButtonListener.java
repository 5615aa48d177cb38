/*
 * Handles the two buttons of the free-play dialog, chosen by the mode given at construction. Mode
 * 0 stores whether the call to action stays enabled and closes the dialog. Any other mode checks
 * the first name and email, then shows a progress dialog, locks the form and sends the
 * subscription through AWSApiClient with an ApiCallbackAdapter holding both dialogs. Errors in the
 * fields are shown by posting a TaskRunnable to the UI thread.
 */
package app.blackjack.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.callbacks.ApiCallbackAdapter;

import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.rest_api.AWSApiClient;
import com.lanladex.bja.utils.MyApplication;

import blackjack.UserModelStore;

import java.util.Objects;

public final class FreePlayButtonListener implements View.OnClickListener
{
    public final FreePlayDialog dialog;
    public final int mode;

    public FreePlayButtonListener(final FreePlayDialog freePlayDialog, final int mode)
    {
        this.mode=mode;
        dialog=freePlayDialog;
    }

    @Override
    public final void onClick(final View view)
    {
        switch(mode)
        {
            case 0:
                final FreePlayDialog freePlayDialog=dialog;
                // The flag is the inverse of the box: an unchecked box leaves the call to action
                // enabled, and a checked one disables it.
                final boolean checked=!freePlayDialog.termsCheckBox.isChecked();
                MyApplication.getUserModel().getCallToActionModel().setEnabled(checked);
                UserModel userModel=MyApplication.getUserModel();
                UserModelStore.save(freePlayDialog.host, userModel);
                freePlayDialog.dismiss();
                break;
            default:
                final FreePlayDialog formDialog=dialog;
                final String email=formDialog.emailInput.getText().toString().trim();
                final String firstName=formDialog.firstNameInput.getText().toString().trim();
                final boolean matches=Patterns.EMAIL_ADDRESS.matcher(email).matches();
                final Activity host=formDialog.host;
                // Both checks must pass. Names allow ASCII letters and digits only, so Ann-Marie
                // or an empty name fails.
                if(matches&&firstName.matches("[a-zA-Z0-9]+"))
                {
                    formDialog.errorText.setVisibility(View.GONE);
                    // Mode 3 makes InfoDialog use the progress layout and ignore the back key.
                    // With setCancelable(false), it stays until it is closed in code.
                    final InfoDialog infoDialog=new InfoDialog(host, 3, (byte)0);
                    // No title. It must be requested before show(), which
                    // runs onCreate and sets the content view.
                    infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    infoDialog.setCancelable(false);
                    final WindowManager.LayoutParams attributes=new WindowManager.LayoutParams();
                    final Window window=infoDialog.getWindow();
                    Objects.requireNonNull(window);
                    attributes.copyFrom(window.getAttributes());
                    // dimAmount 0.6 only takes effect with FLAG_DIM_BEHIND, which is
                    // added below.
                    attributes.dimAmount=0.6f;
                    attributes.gravity=Gravity.CENTER;
                    infoDialog.getWindow().setAttributes(attributes);
                    // Only the layout itself is drawn.
                    final ColorDrawable colorDrawable=new ColorDrawable(Color.TRANSPARENT);
                    infoDialog.getWindow().setBackgroundDrawable(colorDrawable);
                    infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    infoDialog.show();
                    // The form is locked so the request cannot be sent twice. TaskRunnable kind 1
                    // dismisses the progress dialog and turns these five controls back on.
                    formDialog.emailInput.setEnabled(false);
                    formDialog.firstNameInput.setEnabled(false);
                    formDialog.subscribeButton.setEnabled(false);
                    formDialog.confirmButton.setEnabled(false);
                    formDialog.termsCheckBox.setEnabled(false);
                    final AWSApiClient awsApiClient=new AWSApiClient();
                    awsApiClient.subscribeToFreePlay(firstName, email, new ApiCallbackAdapter(formDialog, infoDialog, 4, false));
                }
                else if(!firstName.matches("[a-zA-Z0-9]+")) {
                    // The name is checked first, so with both fields wrong only the name message
                    // appears.
                    host.runOnUiThread(new TaskRunnable(formDialog, 0, "Please enter a valid first name with numbers and letters only"));
                }
                else {
                    host.runOnUiThread(new TaskRunnable(formDialog, 0, "Please enter a valid email"));
                }
        }
    }

}
