/*
 * A binder stub built with the sign-in callbacks descriptor and mode 0. It keeps the handler that
 * responses are posted to. onSignInComplete does nothing here, so a subclass has to override it.
 */
package signin;

import android.os.Handler;

import maps.internal.MapStateParcel;
import maps.internal.MapsStubBinder;

/**
 * Receives the sign-in service's callbacks (MapsStubBinder mode 0). The sign-in response reaches
 * onSignInComplete on the handler's thread, where a subclass handles it.
 */
public class SignInCallbacks extends MapsStubBinder {
    public final Handler handler;

    public SignInCallbacks(Handler handler) {
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
        this.handler = handler;
    }

    public void onSignInComplete(MapStateParcel response) {
    }
}
