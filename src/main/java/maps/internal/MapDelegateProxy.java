/*
 * Wraps a remote map delegate binder, passing the binder, descriptor and mode unchanged to
 * BaseProxy.
 */
package maps.internal;

import android.os.IBinder;

import binder.BaseProxy;

public final class MapDelegateProxy extends BaseProxy {
    public MapDelegateProxy(IBinder binder, String descriptor, int mode) {
        super(binder, descriptor, mode);
    }
}
