/*
 * Handles a tap on a OneSignal push notification by choosing a destination from its additional
 * data. A "link" opens that URI in a viewer; otherwise a "packageName" opens the store through
 * rateUsClass. With neither, the app's splash screen is brought to the front.
 */
package com.lormelio;

import Utils.rateUsClass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    Context appContext;

    public MyNotificationOpenedHandler(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;

        JSONObject data = result.notification.payload.additionalData;
        String customKey;

        if (data != null) {
            // optString with a null fallback returns null when the key is absent, which the checks
            // below rely on.
            customKey = data.optString("link", null);
            String packageName = data.optString("packageName", null);


            if (customKey != null) {
                Log.i("OneSignalExample", "packageName set with value: " + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customKey));
                // NEW_TASK lets a non-activity context start the activity, and NO_HISTORY keeps
                // the opened viewer out of the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                return;
            }
            else if (packageName != null) {
                rateUsClass.openAppFromStore(appContext,packageName);
                return;
            }
        }

        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

        Intent intent = new Intent(appContext, SplashScreen.class);
        // REORDER_TO_FRONT brings an existing splash screen instance forward instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
