package com.pelneno.letsdoit;

import static org.junit.Assert.assertEquals;

import com.pelneno.letsdoit.activities.DashboardActivity;
import com.pelneno.letsdoit.activities.LoginActivity;
import com.pelneno.letsdoit.launcher.AppLauncher;
import com.pelneno.letsdoit.models.UserDetails;
import com.pelneno.letsdoit.services.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void cleanInstallReachesLogin() throws Exception {
        assertEquals(LoginActivity.class, AppLauncher.launch().getClass());
    }

    @Test
    public void storedUserReachesDashboard() throws Exception {
        new SharedUtil(RuntimeEnvironment.getApplication()).addUserDetails(
                new UserDetails("7", "Sam", "sam@example.com", "pw", "1990-1-1", "9876543210", "0", "1"));
        assertEquals(DashboardActivity.class, AppLauncher.launch().getClass());
    }
}
