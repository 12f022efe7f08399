/*
 * The start of the app under Robolectric, its host here: it does the phone's part and no more.
 * It starts the stub web service, installs the app signed, opens the manifest's MAIN/LAUNCHER
 * activity with the real Application, answers the permission request with the user's "Allow",
 * lets the splash timer run, then prints the screen it reached with its visible texts and writes
 * a PNG of it.
 * Run it with: mvn -q test -Dtest=AppLauncher
 * With -Dlogin=e-mail:password it also types those into the login screen and taps Login.
 */
package com.pelneno.letsdoit.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.stub.StubWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubWebService service = new StubWebService().start();
        try {
            Activity screen = launch();
            String login = System.getProperty("login");
            if (login != null && screen.findViewById(R.id.btnLogin) != null) {
                screen = logIn(screen, login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
            }
            // Three seconds for the screen's answers and images to arrive.
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return false;
                }
            }, 3000);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            File png = new File("target/screen-" + screen.getClass().getSimpleName() + ".png");
            writePng(screen, png);
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            service.stop();
        }
    }

    /** Starts the app from its launcher icon and returns the screen it reaches once the splash is done. */
    public static Activity launch() throws Exception {
        Application app = install();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        Activity splash = open(main);
        allowPermissions(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next();
    }

    /** The user's taps on the login screen: e-mail, password, Login; returns the screen that follows. */
    private static Activity logIn(Activity screen, String email, String password) throws Exception {
        ((TextView) screen.findViewById(R.id.editEmailId)).setText(email);
        ((TextView) screen.findViewById(R.id.editPassword)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
        Intent next = awaitStarted(10000);
        return next == null ? screen : open(next);
    }

    /** Waits up to the time (ms) for the app to start an activity and returns its intent, or null. */
    public static Intent awaitStarted(long millis) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }, millis);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Installs the app signed, as a phone holds it: the splash logs its signature's hash. */
    public static Application install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d0101010500")};
        return app;
    }

    /** The user's "Allow" on the permission request the activity made, if it made one. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // The system's permission screen, answered here, is done with.
        shadowOf(activity.getApplication()).getNextStartedActivity();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** Starts the activity an intent names, as the system does, through onCreate, onStart and onResume. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the app started last, or returns null when it started none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    /** Runs the main looper until the condition holds or the time (ms) is up; says whether it held. */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The texts (or, when empty, the hints) of the text views shown in a view tree. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
