package com.pelneno.letsdoit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelneno.letsdoit.launcher.AppLauncher;
import com.pelneno.letsdoit.models.UserDetails;
import com.pelneno.letsdoit.services.SharedUtil;
import com.pelneno.letsdoit.stub.StubWebService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Runs each test class against a fresh stub web service; helpers for a user's taps and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static StubWebService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = new StubWebService().start();
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the app to start an activity and returns its intent, or null. */
    static Intent awaitStarted() throws Exception {
        AppLauncher.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }, 10000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for a toast and returns its text, or null. */
    static String awaitToast() throws Exception {
        AppLauncher.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        AppLauncher.await(condition, 10000);
    }

    /** Stores the stub's seeded user, as a login does. */
    static void storeDemoUser() {
        new SharedUtil(RuntimeEnvironment.getApplication()).addUserDetails(new UserDetails(
                "1", "Demo User", "demo@example.com", "secret1", "1990-1-1", "9876543210", "500", "1"));
    }
}
