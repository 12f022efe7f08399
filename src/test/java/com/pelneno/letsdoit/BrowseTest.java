/*
 * Robolectric tests that browse the app as a user would. They cover the dashboard's banner,
 * category rows and drawer, the category and view-all lists, push-message routing from the splash
 * screen, and the video detail screen's data, autoplay countdown, play, favourite and share.
 * Robolectric only records activity starts, so each tap is followed by awaitStarted and a check of
 * the target class and extras; when a test continues on a started screen, it opens that screen by
 * hand. Effects on the stub, such as view counts, favourites and reward points, arrive
 * asynchronously and are polled until they change. The countdown tests switch animations off and
 * move the main looper clock themselves.
 */
package com.pelneno.letsdoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.letsdoit.activities.CategoryActivity;
import com.pelneno.letsdoit.activities.DashboardActivity;
import com.pelneno.letsdoit.activities.LoginActivity;
import com.pelneno.letsdoit.activities.SearchActivity;
import com.pelneno.letsdoit.activities.SplashActivity;
import com.pelneno.letsdoit.activities.VideoDetailActivity;
import com.pelneno.letsdoit.activities.ViewAllVideo_Activity;
import com.pelneno.letsdoit.launcher.AppLauncher;
import com.pelneno.letsdoit.services.SharedUtil;
import com.thefinestartist.ytpa.YouTubePlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class BrowseTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at a position of a list, once the list shows it. */
    private static View row(final RecyclerView list, final int position) throws Exception {
        // Scrolling first makes the list lay the row out, since a RecyclerView only creates
        // holders for positions it shows.
        list.scrollToPosition(position);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        // The message names the expected screen, so a missing start fails clearly instead of with
        // a NullPointerException on the next line.
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void pushMessageOpensItsVideo() throws Exception {
        AppLauncher.install();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("message", "{\"message\":{\"purpose\":\"video\",\"videoid\":\"21\"}}");
        open(SplashActivity.class, push);
        Intent detail = awaitStarted();
        assertStarted(VideoDetailActivity.class, detail);
        assertEquals("21", detail.getStringExtra("video_Id"));
    }

    @Test
    public void dashboardShowsBannerRowsAndDrawer() throws Exception {
        storeDemoUser();
        final DashboardActivity dashboard = open(DashboardActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the banner image and the points label, since each is filled by
                // its own request.
                return ((ImageView) dashboard.findViewById(R.id.imgMainVideo)).getDrawable() != null
                        && text(dashboard, R.id.txtPointDrawer).length() > 0;
            }
        });
        String title = text(dashboard, R.id.txtVideoTitle);
        // The banner can show any seeded video, so its title is checked as part of the seeded
        // names joined together.
        assertTrue(title, "Pasta From Scratch In Ten Minutes Soup Basics Morning Stretch Core Workout Paper Boats".contains(title));
        assertNotNull(((ImageView) dashboard.findViewById(R.id.mainPic)).getDrawable());
        assertEquals("Demo User", text(dashboard, R.id.txtNameDrawer));
        assertEquals("demo@example.com", text(dashboard, R.id.txtEmailDrawer));
        assertEquals("Rewards Points: " + service.points("demo@example.com"), text(dashboard, R.id.txtPointDrawer));
        assertEquals(0, calls("http:getUserPoint"));

        RecyclerView rows = dashboard.findViewById(R.id.recyclerVideo);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1 is the second category, Fitness, which holds two videos.
        View fitness = row(rows, 1);
        assertEquals("Fitness", ((TextView) fitness.findViewById(R.id.txtCategoryName)).getText().toString());
        RecyclerView videos = fitness.findViewById(R.id.recyclerVideo);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Morning Stretch", ((TextView) row(videos, 0).findViewById(R.id.txtTitleHoriz)).getText().toString());

        // Tapping the second video must open its detail screen with id 22.
        row(videos, 1).performClick();
        Intent detail = awaitStarted();
        assertStarted(VideoDetailActivity.class, detail);
        assertEquals("22", detail.getStringExtra("video_Id"));

        fitness.findViewById(R.id.txtViewall).performClick();
        Intent viewAll = awaitStarted();
        assertStarted(ViewAllVideo_Activity.class, viewAll);
        assertEquals("Fitness", viewAll.getStringExtra("category_name"));
    }

    @Test
    public void bannerTapPlaysVideoAndCountsView() throws Exception {
        final DashboardActivity dashboard = open(DashboardActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(dashboard, R.id.txtVideoTitle).length() > 0;
            }
        });
        // videoLists is the dashboard's static banner list, and element 0 is the video the banner
        // tap plays.
        final String video = DashboardActivity.videoLists.get(0).getID();
        final int before = service.views(video);
        dashboard.findViewById(R.id.imgMainVideo).performClick();
        Intent player = awaitStarted();
        assertStarted(YouTubePlayerActivity.class, player);
        String url = DashboardActivity.videoLists.get(0).getURL();
        // The player receives the YouTube id, which is the tail of the video's URL.
        assertTrue(url, url.endsWith(player.getStringExtra("video_id")));
        // The view is counted by a separate request, so it is polled until it has risen by exactly
        // one.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.views(video) == before + 1;
            }
        });
        assertEquals(before + 1, service.views(video));

        // The first Back only shows a warning toast; the second finishes the screen.
        dashboard.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());

        dashboard.findViewById(R.id.imgSearch).performClick();
        assertStarted(SearchActivity.class, awaitStarted());
    }

    @Test
    public void categoryRowWithAnAdSlotShowsItsRows() throws Exception {
        final DashboardActivity dashboard = open(DashboardActivity.class);
        final RecyclerView rows = dashboard.findViewById(R.id.recyclerVideo);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 3;
            }
        });
        // An empty video id marks an ad slot in a category's row.
        dashboard.onTaskCompleted("{\"videolist\":[{\"category_name\":\"Cooking\",\"shape\":\"1\",\"videos\":["
                + "{\"video_id\":\"\",\"category_id\":\"1\",\"video_name\":\"Ad\",\"video_url\":\"\",\"images\":[]},"
                + "{\"video_id\":\"12\",\"category_id\":\"1\",\"video_name\":\"Soup Basics\",\"video_url\":\"\",\"images\":[]}]}]}", 104);
        // The callback replaced the rows with this single category, so row 0 holds the ad slot at
        // position 0 and Soup Basics at 1. Finding Soup Basics shows the ad slot does not hide the
        // items after it.
        RecyclerView videos = (RecyclerView) row(rows, 0).findViewById(R.id.recyclerVideo);
        assertEquals("Soup Basics", ((TextView) row(videos, 1).findViewById(R.id.txtTitleHoriz)).getText().toString());
    }

    /** Taps a drawer entry by its name and returns what the app started. */
    private static Intent drawer(DashboardActivity dashboard, int position, String name) throws Exception {
        // Checking the label first means a reordered drawer fails on the name instead of opening
        // an unexpected screen.
        View entry = row((RecyclerView) dashboard.findViewById(R.id.rv_Drawer), position);
        TextView label = entry.findViewById(R.id.txt_name);
        assertEquals(name, label.getText().toString());
        label.performClick();
        return awaitStarted();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        storeDemoUser();
        DashboardActivity dashboard = open(DashboardActivity.class);
        String[] names = {"Categories", "Prizes", "Suggestion", "About Us", "Privacy Policy"};
        // Positions 4 and 5 are left out here because they start a chooser and a market link
        // instead of app screens; they are checked below.
        int[] positions = {1, 2, 3, 6, 7};
        String[] screens = {"CategoryActivity", "PrizesActivity", "SuggestActivity", "AboutUsActivity", "PrivacyPolocy"};
        for (int i = 0; i < names.length; i++) {
            // The short class name is relative to the package, such as
            // ".activities.CategoryActivity", so removing ".activities." leaves the bare screen
            // name.
            assertEquals(screens[i], drawer(dashboard, positions[i], names[i]).getComponent().getShortClassName().replace(".activities.", ""));
        }

        final String points = service.points("demo@example.com");
        Intent invite = drawer(dashboard, 4, "Invite");
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        Intent shared = invite.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.pelneno.letsdoit"));
        // An invite earns points on the stub; the test waits for any change, then checks it was
        // exactly 10, for example 500 becoming 510.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !points.equals(service.points("demo@example.com"));
            }
        });
        assertEquals(Integer.parseInt(points) + 10, Integer.parseInt(service.points("demo@example.com")));

        Intent rate = drawer(dashboard, 5, "Rate Us");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.pelneno.letsdoit", rate.getDataString());

        // Entry 8 asks for confirmation before logging out; accepting returns to the login screen
        // and clears the stored user.
        row((RecyclerView) dashboard.findViewById(R.id.rv_Drawer), 8).findViewById(R.id.txt_name).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertStarted(LoginActivity.class, awaitStarted());
        assertNull(new SharedUtil(RuntimeEnvironment.getApplication()).getUserDetails().getId());
    }

    @Test
    public void categoriesAndViewAllListTheirVideos() throws Exception {
        CategoryActivity categories = open(CategoryActivity.class);
        final RecyclerView rows = categories.findViewById(R.id.recyclerVideo);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 3;
            }
        });
        View cooking = row(rows, 0);
        assertEquals("Cooking", ((TextView) cooking.findViewById(R.id.txtCategoryName)).getText().toString());
        cooking.findViewById(R.id.txtViewall).performClick();
        Intent intent = awaitStarted();
        assertStarted(ViewAllVideo_Activity.class, intent);

        // Robolectric only records the start, so the view-all screen is built by hand from the
        // recorded intent, which carries the category name.
        ViewAllVideo_Activity viewAll = open(ViewAllVideo_Activity.class, intent);
        assertEquals("Cooking", text(viewAll, R.id.toolbar_title));
        final RecyclerView grid = viewAll.findViewById(R.id.recyclerVideo);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        // Cooking holds two videos, and the second, Soup Basics, opens detail id 12.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Soup Basics", ((TextView) row(grid, 1).findViewById(R.id.txtTitleHoriz)).getText().toString());
        row(grid, 1).performClick();
        Intent detail = awaitStarted();
        assertStarted(VideoDetailActivity.class, detail);
        assertEquals("12", detail.getStringExtra("video_Id"));
    }

    private static VideoDetailActivity detail(String videoId) throws Exception {
        // Animations off, as in a phone's developer settings: the countdown's animation then
        // doesn't move the looper clock, and the tests move it.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // Returns only once the title shows, which means the details have arrived and the autoplay
        // countdown has begun.
        final VideoDetailActivity detail = open(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_Id", videoId));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.txtVideoTitle).length() > 0;
            }
        });
        return detail;
    }

    @Test
    public void videoDetailShowsServiceDataAndAutoplays() throws Exception {
        VideoDetailActivity detail = detail("11");
        assertEquals("Pasta From Scratch In Ten Minutes", text(detail, R.id.txtVideoTitle));
        assertEquals("English", text(detail, R.id.txtLanguage));
        assertEquals("2018", text(detail, R.id.txtYear));
        // The views label is a base of 120 plus the views the stub has counted for video 11 so
        // far.
        assertEquals(String.valueOf(120 + service.views("11")), text(detail, R.id.textView));
        assertEquals("10 Min", text(detail, R.id.txtTimeVideo));
        assertEquals("Anna Rossi", text(detail, R.id.txtDirected));
        assertEquals("Fresh pasta with flour, eggs and a fork.", text(detail, R.id.txtVideoSubTitle));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerViewRecommendedVideo)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recyclerUnzipViewRecommendedVideo)).getAdapter().getItemCount());
        // Nothing has started yet, because the countdown waits on the looper clock.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Moving the looper clock on 5 seconds lets the countdown finish and start the player for
        // video 11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertStarted(YouTubePlayerActivity.class, player);
        assertEquals("pastaVid011", player.getStringExtra("video_id"));
    }

    @Test
    public void touchStopsAutoplayAndPlayButtonCountsView() throws Exception {
        VideoDetailActivity detail = detail("12");
        int[] title = new int[2];
        detail.findViewById(R.id.txtVideoTitle).getLocationInWindow(title);
        long now = SystemClock.uptimeMillis();
        // A touch down 5 px inside the title's corner, in window coordinates, counts as user
        // activity and stops autoplay, so 6 seconds later nothing has started.
        detail.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, title[0] + 5, title[1] + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        final int before = service.views("12");
        detail.findViewById(R.id.imgPlay).performClick();
        Intent player = awaitStarted();
        assertStarted(YouTubePlayerActivity.class, player);
        assertEquals("soupVideo12", player.getStringExtra("video_id"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.views("12") == before + 1;
            }
        });
        assertEquals(before + 1, service.views("12"));

        detail.findViewById(R.id.imgBackArrowr).performClick();
        assertStarted(DashboardActivity.class, awaitStarted());
    }

    @Test
    public void playAndAutoplayNeedLoadedDetailsAndStopWithTheScreen() throws Exception {
        // Video 99 has no details on the stub, so pressing Play starts nothing.
        VideoDetailActivity missing = open(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_Id", "99"));
        missing.findViewById(R.id.imgPlay).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // A second detail screen asks for its details twice, at its start and at its resume.
        final int asked = calls("http:VideoDetailsById");
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_Id", "11")).setup();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls("http:VideoDetailsById") == asked + 2;
            }
        });
        // This condition never holds, so the call works as a pause of about a second, letting the
        // countdown get under way before the user leaves.
        AppLauncher.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 1000);
        // The user leaves the screen (Home) before the countdown ends.
        detail.pause().stop();
        // Even past the countdown's length, the stopped screen starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void favouriteAndShareOnVideoDetail() throws Exception {
        VideoDetailActivity detail = detail("31");
        detail.findViewById(R.id.imageFavourite).performClick();
        // Without a stored user, favouriting is refused with a toast.
        assertEquals("You are a guest user!", ShadowToast.getTextOfLatestToast());

        storeDemoUser();
        detail.findViewById(R.id.imageFavourite).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub stores favourites as userId:videoId.
                return service.favourites.contains("1:31");
            }
        });
        assertTrue(service.favourites.contains("1:31"));

        final String points = service.points("demo@example.com");
        detail.findViewById(R.id.imageShare).performClick();
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text names the video, Paper Boats for id 31.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Paper Boats"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !points.equals(service.points("demo@example.com"));
            }
        });
        // Sharing earns 10 points, checked once the stub's value has changed.
        assertEquals(Integer.parseInt(points) + 10, Integer.parseInt(service.points("demo@example.com")));
    }
}
