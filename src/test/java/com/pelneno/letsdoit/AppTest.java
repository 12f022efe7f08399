package com.pelneno.letsdoit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelneno.letsdoit.activities.CreateAccount;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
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

    /** How many times the service was called as given, e.g. "https:userLogin". */
    static int calls(String call) {
        synchronized (service.calls) {
            return Collections.frequency(service.calls, call);
        }
    }

    /** Waits for the app to start an activity and returns its intent, or null. */
    static Intent awaitStarted() throws Exception {
        return AppLauncher.awaitStarted(10000);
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

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills the sign-up form as a user does, picking the birth date, and taps Continue. */
    static CreateAccount signUp(String email, String password, String confirmation) throws Exception {
        final CreateAccount form = open(CreateAccount.class);
        type(form, R.id.editFirstName, "New Person");
        type(form, R.id.editEmailId, email);
        type(form, R.id.editMobileNumber, "9123456780");
        type(form, R.id.editCreatePassword, password);
        type(form, R.id.editConformPassword, confirmation);
        form.findViewById(R.id.textBirthDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Spinner) form.findViewById(R.id.spinnerCountry)).getAdapter() != null;
            }
        });
        form.findViewById(R.id.textContinue).performClick();
        return form;
    }

    /** Stores the stub's seeded user, as a login does. */
    static void storeDemoUser() {
        new SharedUtil(RuntimeEnvironment.getApplication()).addUserDetails(new UserDetails(
                "1", "Demo User", "demo@example.com", "secret1", "1990-1-1", "9876543210", "500", "1"));
    }
}
