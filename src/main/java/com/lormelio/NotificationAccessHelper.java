/*
 * Checks whether the app holds notification listener access. When it does not and the caller
 * allows it, a dialog prompts the user, and its confirm button opens the system settings screen
 * for granting that access. A single static dialog reference keeps more than one prompt from
 * showing at once.
 */
package com.lormelio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

public class NotificationAccessHelper {

    public static boolean CheckNotificationAccess(Context ctx , boolean canShowDialog) {
        boolean enable = false ;
        try{
            String notificationListenerString = Settings.Secure.getString(ctx.getContentResolver(),
                    "enabled_notification_listeners");
            // The setting lists enabled listener components, and finding the package name anywhere
            // in it counts as enabled. A null setting throws here and leaves enable false.
            enable = notificationListenerString.contains(ctx.getApplicationContext().getPackageName());
        }
        catch (Exception e){
            Log.e("tag1" , "Cant check if notification accecc is enabled "+ e.getMessage());
            e.printStackTrace();
        }
        // An open prompt suppresses another; either button, or cancelling it with back or an
        // outside touch, clears the field.
        if (alertDialog != null)
            return enable;
        if ( !canShowDialog )
            return enable;
        if (!enable){
            alertDialog = new SweetAlertDialog(ctx, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("Allow Notifications")
                    .setContentText("Allow notification access to read other apps notification")
                    .setConfirmText("Allow")
                    .setCancelText("Cancel")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Opens the settings screen before dismissing; access must then be
                            // granted there and is checked again on the next call.
                            NotificationAccessHelper.ShowNotificationAccessIntent(ctx);
                            sDialog.dismiss();
                            alertDialog = null;
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            alertDialog = null;
                        }
                    });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    alertDialog = null;
                }
            });
            alertDialog.show();
        }

        // The result reflects access at the time of the call, not the user's later choice in the
        // dialog.
        return enable;
    }
    /**
     * Static, so every call and caller shares the one open prompt.
     */
    static SweetAlertDialog alertDialog;
    public static void ShowNotificationAccessIntent(Context ctx) {
        ctx.startActivity(getIntentNotificationListenerSettings());
    }

    public static Intent getIntentNotificationListenerSettings() {
        // Opens the system screen listing notification listeners, where the user grants access.
        return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }
}
