/*
 * Runs the launch screen: onCreate starts an interstitial ad load and sets up crash reporting,
 * ads, install tracking and push notifications, and every resume then decides between the privacy
 * dialog and the permissions step. MainActivity starts only after two gates are open. The first is
 * the permission gate: storage read permission and notification access are both granted, recorded
 * in permissionsFinished. The second is the ad gate: the interstitial was shown and closed, failed
 * to load, or is not loading at all. The ad listener and tryToShowInter each check the other gate,
 * so whichever finishes last moves on through nextActivity.
 */
package com.lormelio;

import Utils.Uscreen;
import Utils.prefloader;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

public class SplashScreen extends AppCompatActivity {
    /**
     * Created and loaded first in onCreate, then read later by the listener callbacks and by
     * tryToShowInter.
     */
    private InterstitialAd mInterstitialAd;
    Button permissionButton;
    Button notificationButton;
    View permissions;
    /**
     * Set only by showPermissionLayout once both grants are present; the ad callbacks read it to
     * decide whether they may show the ad or leave.
     */
    boolean permissionsFinished;
    boolean adsFinished = false;
    Dialog privacyDialog;

    void loadInter() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adsFinished = true;
                // If permissions are still pending, nothing happens here; tryToShowInter decides
                // later from isLoaded and isLoading.
                if (permissionsFinished)
                    nextActivity();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A loaded ad waits while permissions are pending, and tryToShowInter shows it
                // once they are done.
                if (permissionsFinished) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad is the normal way out once it has been shown.
                nextActivity();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starting the ad load before the rest of the setup gives it the whole privacy and
        // permission step to finish.
        loadInter();
        Fabric.with(this, new Crashlytics());
        MobileAds.initialize(this,
                getString(R.string.ADMOB_APP_ID));

        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler(getApplicationContext()))
                .init();

        setContentView(R.layout.splash_screen);

        permissions = findViewById(R.id.permissions);

        permissionButton = findViewById(R.id.allow1);
        notificationButton = findViewById(R.id.allow2);

        // Stays hidden until showPermissionLayout finds a grant still missing.
        permissions.setVisibility(View.GONE);

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askPermission();
            }
        });

        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving for the notification access screen pauses this activity; onResume
                // re-checks both grants when the user comes back.
                NotificationAccessHelper.ShowNotificationAccessIntent(SplashScreen.this);
            }
        });

    }


    public void askPermission() {
        //ask for read external storage permission
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {

                    }
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes straight on to the system prompt without showing a rationale of its
                        // own.
                        token.continuePermissionRequest();
                    }
                }).check();


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so after returning from settings or the prompt, buttons for grants
        // already given turn INVISIBLE (keeping their space) and the others stay VISIBLE.
        checkPermissionLayout();

        //check if privacy accepted
        if (prefloader.LoadPref("acceptPrivacy", this) == 0) {
            //show Priveacy dialog
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted only while LoadPref returns 0 for acceptPrivacy; accepting saves "1"
                    // under that key, so later resumes take the other branch.
                    showPrivacyDialog();
                }
            }, 500);
        }else
        {new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after each resume, so every return to this screen re-evaluates
                // whether it can move on.
                showPermissionLayout();
            }
        }, 500);}
    }

    void checkPermissionLayout () {
        if (checkPermission())
            permissionButton.setVisibility(View.INVISIBLE);
        else permissionButton.setVisibility(View.VISIBLE);

        if (checkNotif())
            notificationButton.setVisibility(View.INVISIBLE);
        else notificationButton.setVisibility(View.VISIBLE);

    }

    boolean checkPermission()
    {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

    }

    boolean checkNotif()
    {
        return NotificationAccessHelper.CheckNotificationAccess(this, false);
    }

    void showPrivacyDialog () {
        // onResume posts this again after the privacy link returns; one dialog is enough.
        if (privacyDialog != null && privacyDialog.isShowing())
            return;
        final Dialog dialog = privacyDialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.disclaim_layout);
        // Not cancelable, so back or an outside tap cannot skip it; the user must accept or close.
        dialog.setCancelable(false);
        dialog.show();

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing also finishes the splash, leaving without reaching MainActivity.
                finish();
            }
        });

        dialog.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacyLink)));
                // Opens the privacy link in its own task with no history, so this activity resumes
                // when the user returns.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(intent);
            }
        });

        Uscreen.Init(this);
        ViewGroup.LayoutParams params = dialog.findViewById(R.id.bg).getLayoutParams();
        // Sets the background to 90% of Uscreen.width; for example, 1080 gives (int) 972.0 = 972,
        // and the cast drops any fraction.
        params.width = (int) (Uscreen.width*0.9);

        dialog.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before dismissing, so any later resume skips the dialog.
                prefloader.SavePref("acceptPrivacy", "1", SplashScreen.this);
                dialog.dismiss();
                privacyAccepted();
            }
        });

    }

    /**
     * Waits the same 500 ms as onResume before checking the grants.
     */
    void privacyAccepted() {
        //show permission if not granted
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPermissionLayout();
            }
        }, 500);
    }

    void showPermissionLayout()
    {
        // Both grants are required; if either is missing, the panel with its two buttons shows and
        // the flow waits for a later resume that finds both.
        if (checkNotif() && checkPermission()) {
            permissionsFinished = true;
            tryToShowInter();
        }
        else {
            permissions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three cases: a loaded ad is shown and its close callback moves on; with no ad and no pending
     * load it moves on now; an ad still loading is left to its callbacks, which then see
     * permissionsFinished set.
     */
    private void tryToShowInter () {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (!mInterstitialAd.isLoading()) {
            nextActivity();
        }
    }

    private void nextActivity () {
        // Once finishing, MainActivity is already on its way (a resume after the ad posts again).
        if (isFinishing())
            return;
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
