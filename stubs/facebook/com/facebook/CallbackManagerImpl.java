// Stand-in for the Facebook SDK's callback manager implementation (com.facebook.CallbackManagerImpl):
// keeps the registered callback per request code.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public final class CallbackManagerImpl implements CallbackManager {

    /** Request code of the login screen's result. */
    public static final int LOGIN_REQUEST_CODE = 64206;

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
