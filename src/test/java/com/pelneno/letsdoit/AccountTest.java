/*
 * Robolectric tests of login and sign-up against the stub web service that AppTest starts. Each
 * test drives the real screens by typing into fields and tapping buttons. It then checks which
 * activity was started, which toast or field error appeared, what SharedUtil stored and what the
 * stub recorded. The stub records each call as scheme:name, so a count of zero "http:" calls shows
 * the request did not go over plain http. One test stops the service and restarts it in a finally
 * block so later tests in the class can still reach it.
 */
package com.pelneno.letsdoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelneno.letsdoit.activities.CreateAccount;
import com.pelneno.letsdoit.activities.DashboardActivity;
import com.pelneno.letsdoit.activities.LoginActivity;
import com.pelneno.letsdoit.services.SharedUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class AccountTest extends AppTest {

    /**
     * Opens a fresh LoginActivity on every call, so errors from an earlier attempt never carry
     * over; it returns the activity so field errors can be read.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editEmailId, email);
        type(login, R.id.editPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void registeredUserLogsInAndReachesDashboard() throws Exception {
        login("demo@example.com", "secret1");
        Intent next = awaitStarted();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", new SharedUtil(RuntimeEnvironment.getApplication()).getUserDetails().getId());
        assertEquals("demo@example.com", new SharedUtil(RuntimeEnvironment.getApplication()).getUserDetails().getEmail_id());
        assertEquals(0, calls("http:userLogin"));
        // The typed password must not appear among the stored preference values.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(SharedUtil.PREFS_NAME, 0).getAll().containsValue("secret1"));
    }

    @Test
    public void wrongPasswordToastsServerMessage() throws Exception {
        login("demo@example.com", "wrong");
        assertEquals("Invalid e-mail or password", awaitToast());
        // A rejected login leaves no stored user id.
        assertNull(new SharedUtil(RuntimeEnvironment.getApplication()).getUserDetails().getId());
    }

    @Test
    public void loginWithServiceDownClosesProgressAndStays() throws Exception {
        service.stop();
        try {
            login("demo@example.com", "secret1");
            // The progress dialog is up straight after the tap, while the request is still
            // pending.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Waits for the failed request to close the dialog; the screen must then start nothing
            // and store no user.
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            assertNull(new SharedUtil(RuntimeEnvironment.getApplication()).getUserDetails().getId());
        } finally {
            service.start();
        }
    }

    @Test
    public void loginFieldErrorsSendNothing() throws Exception {
        LoginActivity login = login("", "secret1");
        assertEquals("Enter Email ID", ((EditText) login.findViewById(R.id.editEmailId)).getError().toString());
        login = login("not-an-email", "secret1");
        assertEquals("Invalid Email", ((EditText) login.findViewById(R.id.editEmailId)).getError().toString());
        login = login("demo@example.com", "");
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.editPassword)).getError().toString());
        // No progress dialog ever appeared, so validation stopped each attempt before any request
        // was made.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signUpRegistersOnceAndFillsCountries() throws Exception {
        CreateAccount form = signUp("new@example.com", "pass1234", "pass1234");
        // The picker was set to month 4, which is zero-based, so May is shown as 5.
        assertEquals("1995-5-20", ((TextView) form.findViewById(R.id.textBirthDate)).getText().toString());
        Spinner countries = form.findViewById(R.id.spinnerCountry);
        assertEquals(4, countries.getAdapter().getCount());
        // Four countries came from the service, and checking index 2 tests their order as well as
        // their content.
        assertEquals("Sri Lanka", ((TextView) countries.getAdapter().getView(2, null, countries)).getText().toString());
        Intent next = awaitStarted();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new@example.com", new SharedUtil(RuntimeEnvironment.getApplication()).getUserDetails().getEmail_id());
        // A points record exists only once the stub has registered the account.
        assertNotNull(service.points("new@example.com"));
        assertEquals(0, calls("http:userRegistration"));

        // Clears the earlier toast so awaitToast waits for a new one instead of returning the old
        // text.
        ShadowToast.reset();
        signUp("new@example.com", "pass1234", "pass1234");
        assertEquals("User Already Exist", awaitToast());
    }

    @Test
    public void mismatchedPasswordsShowFieldError() throws Exception {
        CreateAccount form = signUp("other@example.com", "pass1234", "pass9999");
        assertEquals("Enter  Same Password", ((EditText) form.findViewById(R.id.editConformPassword)).getError().toString());
        // No points record means no account was created from the mismatched form.
        assertNull(service.points("other@example.com"));
    }
}
