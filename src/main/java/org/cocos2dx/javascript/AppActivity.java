/*
 * On creation, the activity registers itself as HxrSdkHandle's app instance, then initialises
 * Gyroscope with itself.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HxrSdkHandle.appinstance = this;
        Gyroscope.init(this);
    }
}
