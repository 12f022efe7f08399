/*
 * Launch screen that routes to a deep-linked video, the dashboard, or login. onCreate logs the
 * signing-key hash and starts crash reporting. It then either passes a "message" extra to
 * callDeepLinking or takes the normal path, which on Android 6.0+ requests runtime permissions
 * first and otherwise calls handler directly. handler posts a one-second delayed jump to
 * DashboardActivity when a stored user id exists and to LoginActivity otherwise, while tapping
 * imagePrize clears that pending jump and makes the same choice at once. Each scheduling path
 * first clears the shared Handler, so at most one delayed navigation is queued.
 */
package com.pelneno.letsdoit.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.common.RuntimePermissionsActivity;
import com.pelneno.letsdoit.helper.FullscreenVideoLayoutSplash;
import com.pelneno.letsdoit.services.SharedUtil;
import com.pelneno.letsdoit.volley_support.AppController;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends RuntimePermissionsActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Request code passed with the permission request in getPermisson.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    FullscreenVideoLayoutSplash videoLayout;
    ImageView imagePrize;
    SharedUtil shared;
    /**
     * Gate checked by the delayed runnable; it starts true and nothing in this class sets it
     * false.
     */
    boolean isSplashDefault = true;
    boolean isPermissionGranted = false;
    String videoid;
    String purpose;
    /**
     * Shared by handler and the imagePrize tap; created while the activity is constructed on the
     * main thread, so posted runnables run there.
     */
    Handler hand = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        System.gc();
        try {

            // Reads this package's signatures and logs a Base64 SHA digest of each under
            // "KeyHash:"; lookup or digest failures are ignored and startup continues.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.pelneno.letsdoit",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }
        // Crash reporting is initialised before the layout is set.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        imagePrize = findViewById(R.id.imagePrize);
        imagePrize.setVisibility(View.VISIBLE);

        imagePrize.setVisibility(View.VISIBLE);

        shared = new SharedUtil(SplashActivity.this);


        // A "message" extra takes the deep-link path; an intent with extras but no "message" falls
        // back to the same permission-or-timer path as one without extras.
        if (getIntent().getExtras() != null) {

            if (getIntent().getStringExtra("message") != null) {
                callDeepLinking(getIntent().getStringExtra("message"));
            } else {
                if (isDeviceBuildVersionMarshmallow()) {
                    getPermisson();
                } else {
                    handler();
                }
            }
        } else {
            if (isDeviceBuildVersionMarshmallow()) {
                getPermisson();
            } else {
                handler();
            }
        }
        final ImageView imgLogo_Splash = findViewById(R.id.imgLogo_Splash);

        videoLayout = findViewById(R.id.videoview);

        videoLayout.setActivity(this);

        videoLayout.hideControls();


        // Playback starts as soon as the video is prepared; when it completes, the video view is
        // hidden and imagePrize is shown.
        videoLayout.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoLayout.start();
            }
        });

        videoLayout.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoLayout.setVisibility(View.GONE);
                imagePrize.setVisibility(View.VISIBLE);

            }
        });
        imagePrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending delayed navigation so the tap and the timer cannot both
                // start an activity.
                hand.removeCallbacksAndMessages(null);
                if (shared != null) {
                    // A non-null stored user id counts as logged in; otherwise the login screen
                    // opens.
                    if (shared.getUserDetails().getId() != null) {

                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen as "Splash Screen" through AppController each time it resumes.
        AppController.getInstance().trackScreenView("Splash Screen");

    }

    /**
     * Expects the extra to be JSON with an inner "message" object holding "purpose". Any purpose
     * other than "informal" (case ignored) opens VideoDetailActivity with its "videoid" under
     * "video_Id" and finishes, while "informal" continues the normal startup path. If parsing
     * fails, only the stack trace is printed and no navigation is scheduled here.
     */
    private void callDeepLinking(String message) {

        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonObject1 = jsonObject.getJSONObject("message");
            purpose = jsonObject1.getString("purpose");
            if (!purpose.equalsIgnoreCase("informal")) {
                videoid = jsonObject1.getString("videoid");
                Intent intent = new Intent(this, VideoDetailActivity.class);
                intent.putExtra("video_Id", videoid);
                startActivity(intent);
                finish();
            } else if (isDeviceBuildVersionMarshmallow()) {
                getPermisson();
            } else {
                handler();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isDeviceBuildVersionMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void getPermisson() {
        // requestAppPermissions belongs to RuntimePermissionsActivity; a grant comes back through
        // onPermissionsGranted, which starts the timer.
        super.requestAppPermissions(new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WAKE_LOCK}, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen re-requests permissions on Android 6.0+, so a grant restarts
        // the timer; below that no new timer is scheduled here.
        if (isDeviceBuildVersionMarshmallow()) {
            getPermisson();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Records the grant and starts the one-second timer.
        isPermissionGranted = true;
        handler();
    }

    private void handler() {
        // Clears any earlier post so repeated calls, for example after onRestart, leave only one
        // navigation queued.
        hand.removeCallbacksAndMessages(null);
        Runnable run = new Runnable() {

            public void run() {
                if (isSplashDefault) {
                    if (shared != null) {
                        if (shared.getUserDetails().getId() != null) {

                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    }

                }
            }
        };
        // The route is chosen after 1000 ms; the user id is read when the runnable runs, not when
        // it is posted.
        hand.postDelayed(run, 1000);
    }

}
