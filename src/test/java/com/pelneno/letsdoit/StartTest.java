/*
 * Runs the app's start-up path under RobolectricTestRunner through AppLauncher. It checks which
 * first screen a clean install and a stored user reach. It also checks how the splash reacts to a
 * push extra, a tap, the Android 6 permission request and denied permissions. Timed starts are
 * driven by advancing the main looper with idleFor, and a later peekNextStartedActivity of null
 * shows that nothing further was started.
 */
package com.pelneno.letsdoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.pelneno.letsdoit.activities.DashboardActivity;
import com.pelneno.letsdoit.activities.LoginActivity;
import com.pelneno.letsdoit.activities.SplashActivity;
import com.pelneno.letsdoit.launcher.AppLauncher;
import com.pelneno.letsdoit.models.UserDetails;
import com.pelneno.letsdoit.services.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void cleanInstallReachesLogin() throws Exception {
        assertEquals(LoginActivity.class, AppLauncher.launch().getClass());
    }

    @Test
    public void informalPushStartsTheAppAsTheLauncherDoes() throws Exception {
        AppLauncher.install();
        // The message extra holds push JSON with purpose informal and a video id. With no stored
        // user, the splash still leads to LoginActivity after one second of looper time, as a
        // normal launch does.
        Activity splash = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("message", "{\"message\":{\"purpose\":\"informal\",\"videoid\":\"11\"}}"));
        AppLauncher.allowPermissions(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class, AppLauncher.next().getClass());
    }

    @Test
    public void tapOnTheSplashOpensTheNextScreenOnce() throws Exception {
        AppLauncher.install();
        Activity splash = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AppLauncher.allowPermissions(splash);
        // A tap starts the next screen at once. Idling two more seconds then proves that no second
        // start follows, such as a delayed one.
        splash.findViewById(R.id.imagePrize).performClick();
        assertEquals(LoginActivity.class, AppLauncher.next().getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void android6AsksForThePermissions() throws Exception {
        AppLauncher.install();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to M only while the splash is created, so that its runtime permission
        // request runs. The finally block restores the real value even if open throws, keeping
        // later tests unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        Activity splash;
        try {
            splash = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionsKeepTheSplash() throws Exception {
        AppLauncher.install();
        Activity splash = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // Pops any start already queued, so the peek at the end sees only starts that follow the
        // denial.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every requested permission is answered as denied, using the request's own code and
        // permission order.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void storedUserReachesDashboard() throws Exception {
        // A user saved through SharedUtil before launch sends the start to DashboardActivity
        // instead of LoginActivity.
        new SharedUtil(RuntimeEnvironment.getApplication()).addUserDetails(
                new UserDetails("7", "Sam", "sam@example.com", "pw", "1990-1-1", "9876543210", "0", "1"));
        assertEquals(DashboardActivity.class, AppLauncher.launch().getClass());
    }
}
