// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager): holds the login
// callback that LoginManager.registerCallback gives it, and hands it the login's outcome.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
