// Stand-in for the game SDK's toast helper: a short Toast on the UI thread.
package com.ellelix.zcgamesdk.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastView {
    public static void makeText(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
