package com.pelneno.letsdoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void cleanInstallReachesLogin() throws Exception {
        assertEquals(LoginActivity.class, AppLauncher.launch().getClass());
    }

    @Test
    public void informalPushWaitsForATapOnTheSplash() throws Exception {
        AppLauncher.install();
        Activity splash = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("message", "{\"message\":{\"purpose\":\"informal\",\"videoid\":\"11\"}}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        splash.findViewById(R.id.imagePrize).performClick();
        assertEquals(LoginActivity.class, AppLauncher.next().getClass());
    }

    @Test
    public void deniedPermissionsKeepTheSplash() throws Exception {
        AppLauncher.install();
        Activity splash = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void storedUserReachesDashboard() throws Exception {
        new SharedUtil(RuntimeEnvironment.getApplication()).addUserDetails(
                new UserDetails("7", "Sam", "sam@example.com", "pw", "1990-1-1", "9876543210", "0", "1"));
        assertEquals(DashboardActivity.class, AppLauncher.launch().getClass());
    }
}
