/*
 * Shows an exit confirmation dialog once the platform SDK's exit call runs the supplied callback.
 * The dialog is built on the static appinstance, and only its neutral button actually quits.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.mar.sdk.platform.MARPlatform;

public class HxrSdkHandle {

    /**
     * Must be set to the running activity before exitHandle runs, because the dialog is built on
     * it and the neutral button finishes it.
     */
    public static AppActivity appinstance = null;

    public static void exitHandle(){
        Log.i("HxrSdkHandle", "exitHandle");
        MARPlatform.getInstance().exitSDK(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(appinstance);
            builder.setTitle("退出确认");
            builder.setMessage("现在还早，要不要再玩\u2f00会？");
            builder.setCancelable(true);
            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                // The handler is empty and the dialog dismisses itself on click, so this button
                // simply keeps the game running.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNeutralButton("\u2f00会再玩", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The activity is finished first and the process is then exited, so the app
                    // ends completely instead of staying in the background.
                    appinstance.finish();
                    System.exit(0);
                }
            });
            builder.show();
        });
    }
}
