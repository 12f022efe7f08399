/*
 * Drives the search, prize, suggested-app, static-page and push-token screens end to end under
 * Robolectric. The answers behind these screens come from the inherited service field. Each test
 * opens real activities with the inherited open helper and waits with await for anything loaded
 * asynchronously. It then clicks views and checks the texts, started intents, toasts, dialogs and
 * the state the service has kept. The private helpers items and search cover the repeated steps of
 * waiting for a RecyclerView to fill and of running one search from the screen's own text box and
 * button.
 */
package com.pelneno.letsdoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelneno.letsdoit.activities.AboutUsActivity;
import com.pelneno.letsdoit.activities.ContactActivity;
import com.pelneno.letsdoit.activities.DashboardActivity;
import com.pelneno.letsdoit.activities.MyFirebaseInstanceIDService;
import com.pelneno.letsdoit.activities.PrivacyPolocy;
import com.pelneno.letsdoit.activities.PrizesActivity;
import com.pelneno.letsdoit.activities.SearchActivity;
import com.pelneno.letsdoit.activities.SuggestActivity;
import com.pelneno.letsdoit.activities.SuggestWebViewActivity;
import com.pelneno.letsdoit.activities.VideoDetailActivity;
import com.pelneno.letsdoit.adapter.Search_Adapter;
import com.pelneno.letsdoit.models.SearchModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MoreTest extends AppTest {

    /**
     * Casts to TextView, so a view of any other type fails the test with a ClassCastException
     * instead of yielding a wrong text.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The list's items, once it has as many as expected. */
    private static List<View> items(final RecyclerView list, final int count) throws Exception {
        // Both counts must match. The adapter count shows the data arrived, and the child count
        // shows the rows are laid out; without the latter, findViewHolderForAdapterPosition below
        // could return null. A list that settles on any other count never satisfies this
        // condition.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
        assertEquals(count, list.getAdapter().getItemCount());
        List<View> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Rows are taken by adapter position, so the returned list keeps the adapter's order:
            // index 1 is the second result.
            items.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return items;
    }

    /**
     * Runs one search as a user would, by typing the query into editSearch and clicking
     * imageSearch. With results 0 it returns null without waiting on the list, for cases whose
     * only outcome is a toast.
     */
    private static List<View> search(SearchActivity screen, String query, int results) throws Exception {
        // Cleared first so that the latest toast a caller reads comes from this search and not
        // from an earlier one.
        ShadowToast.reset();
        ((AutoCompleteTextView) screen.findViewById(R.id.editSearch)).setText(query);
        screen.findViewById(R.id.imageSearch).performClick();
        return results == 0 ? null : items((RecyclerView) screen.findViewById(R.id.recyclerSearch), results);
    }

    @Test
    public void searchBySuggestionsNamesAndDirectors() throws Exception {
        final SearchActivity screen = open(SearchActivity.class);
        final ListAdapter suggestions = ((AutoCompleteTextView) screen.findViewById(R.id.editSearch)).getAdapter();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first run's blank history entry and the service's nine.
                return suggestions.getCount() == 10;
            }
        });
        // Collects the offered entries as strings so that the assertion message below prints the
        // whole list when an expected entry is missing. One video name and one director must both
        // be offered.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            shown.add(String.valueOf(suggestions.getItem(i)));
        }
        assertTrue(shown.toString(), shown.contains("Soup Basics") && shown.contains("Anna Rossi"));

        // A name search lists the single matching video and records the query in the AppSearchFile
        // preferences.
        List<View> byName = search(screen, "Soup Basics", 1);
        assertEquals("Soup Basics", text(byName.get(0).findViewById(R.id.title)));
        assertTrue(screen.getSharedPreferences("AppSearchFile", 0).getAll().containsValue("Soup Basics"));

        // A director search returns that director's two videos, in the order asserted below.
        List<View> byDirector = search(screen, "Anna Rossi", 2);
        assertEquals("Pasta From Scratch In Ten Minutes", text(byDirector.get(0).findViewById(R.id.title)));
        assertEquals("Morning Stretch", text(byDirector.get(1).findViewById(R.id.title)));

        // Clicking the second result's picture starts VideoDetailActivity with that video's id,
        // 21, in the video_Id extra.
        byDirector.get(1).findViewById(R.id.image).performClick();
        Intent detail = awaitStarted();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("21", detail.getStringExtra("video_Id"));

        // The empty query is rejected before any request is made, so its toast can be read at
        // once. The Juggling search has to go to the service, so its toast is awaited.
        search(screen, "", 0);
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        search(screen, "Juggling", 0);
        assertEquals("No Result Found", awaitToast());
    }

    @Test
    public void searchHistoryIsKeptAndOfferedAndPicturesClearOnReuse() throws Exception {
        SearchActivity screen = open(SearchActivity.class);
        search(screen, "Soup", 1);
        // The second SearchActivity must offer the query typed in the first, so the history
        // outlives the screen that stored it.
        SearchActivity again = open(SearchActivity.class);
        ListAdapter offered = ((AutoCompleteTextView) again.findViewById(R.id.editSearch)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < offered.getCount(); i++) {
            shown.add(String.valueOf(offered.getItem(i)));
        }
        assertTrue(shown.toString(), shown.contains("Soup"));

        // Builds two results with the same name, one with an image address and one with none. Both
        // are bound in turn to a single holder, as happens to a recycled row.
        ArrayList<SearchModel> results = new ArrayList<>();
        for (String image : new String[]{"http://vod-api.example/letsdoit_vod/uploads/cat12.png", null}) {
            SearchModel result = new SearchModel();
            result.setVideo_name("Soup Basics");
            result.setImagename(image);
            results.add(result);
        }
        Search_Adapter adapter = new Search_Adapter(again, results);
        final Search_Adapter.MyDataHolder holder = adapter.createViewHolder((RecyclerView) again.findViewById(R.id.recyclerSearch), 0);
        adapter.bindViewHolder(holder, 0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) holder.itemView.findViewById(R.id.image)).getDrawable() != null;
            }
        });
        // Rebinding the holder to the result with a null image must clear the picture; otherwise
        // the first result's image would stay on the reused row.
        adapter.bindViewHolder(holder, 1);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void prizesShowClaimForCoveredPointsAndRedeem() throws Exception {
        storeDemoUser();
        // Before the dashboard has fetched the user's points, no prize is claimable.
        PrizesActivity early = open(PrizesActivity.class);
        // Three prizes are listed, and the second cell still shows its name, Headphones, rather
        // than Claim It.
        assertEquals("Headphones", text(items((RecyclerView) early.findViewById(R.id.recyclerPrizes), 3).get(1).findViewById(R.id.title)));

        // The wait ends once the dashboard's drawer shows any points text, which is the point at
        // which the user's points are known.
        final DashboardActivity dashboard = open(DashboardActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(dashboard.findViewById(R.id.txtPointDrawer)).length() > 0;
            }
        });
        // Reopened after the points are known, the first two prizes now read Claim It, while the
        // third keeps its name, Smart Watch, and loads its picture.
        PrizesActivity prizes = open(PrizesActivity.class);
        final List<View> cells = items((RecyclerView) prizes.findViewById(R.id.recyclerPrizes), 3);
        assertEquals("Claim It", text(cells.get(0).findViewById(R.id.title)));
        assertEquals("Claim It", text(cells.get(1).findViewById(R.id.title)));
        assertEquals("Smart Watch", text(cells.get(2).findViewById(R.id.title)));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) cells.get(2).findViewById(R.id.image)).getDrawable() != null;
            }
        });
        assertNotNull(((ImageView) cells.get(2).findViewById(R.id.image)).getDrawable());

        // Clicking the second cell's Claim It opens the claim dialog, which is then fetched as the
        // latest dialog.
        cells.get(1).findViewById(R.id.title).performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        // The three arrays run in step. Each submit with the next field still empty gives that
        // field's toast and leaves the dialog open, and then the field is filled. Mobile, operator
        // and remark are therefore checked in that order.
        String[] toasts = {"Please Enter Mobile number", "Please Enter Operator", "Please Enter Remark"};
        int[] fields = {R.id.edtMob, R.id.edtOperator, R.id.edtRemark};
        String[] values = {"9876543210", "Jio", "Thanks"};
        for (int i = 0; i < fields.length; i++) {
            claim.findViewById(R.id.btnSubmit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(claim.isShowing());
            ((TextView) claim.findViewById(fields[i])).setText(values[i]);
        }
        // Reset so that awaitToast waits for the redemption reply and not the last validation
        // toast still on record.
        ShadowToast.reset();
        claim.findViewById(R.id.btnSubmit).performClick();
        // After the 450-point claim the user holds 50 points. The kept claim joins user id 1,
        // prize id 2, the mobile number, the operator and the remarks with colons.
        assertEquals("Headphones claimed for 450 points", awaitToast());
        assertEquals("50", service.points("demo@example.com"));
        assertEquals("1:2:9876543210:Jio:Thanks", service.claims.get(0));

        // The first cell's holder, reused for the Smart Watch, no longer opens a claim.
        RecyclerView list = prizes.findViewById(R.id.recyclerPrizes);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        list.getAdapter().bindViewHolder(first, 2);
        assertEquals("Smart Watch", text(first.itemView.findViewById(R.id.title)));
        // Binding position 2 into the first cell's holder must also replace its click handler. The
        // latest dialog staying the same object shows that the click opened nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        first.itemView.findViewById(R.id.title).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void suggestionsOpenInWebViewOrStore() throws Exception {
        SuggestActivity screen = open(SuggestActivity.class);
        // There are two suggested apps: the first opens inside the app, and the second through an
        // ACTION_VIEW store link.
        List<View> apps = items((RecyclerView) screen.findViewById(R.id.recyclerSuggest), 2);
        assertEquals("Recipe Notes", text(apps.get(0).findViewById(R.id.title)));

        apps.get(0).performClick();
        Intent web = awaitStarted();
        assertEquals(SuggestWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The captured intent is used to open SuggestWebViewActivity directly, and that screen
        // must show the app's title and load its address in the WebView.
        Activity page = open(SuggestWebViewActivity.class, web);
        assertEquals("Recipe Notes", text(page.findViewById(R.id.toolbar_title)));
        assertEquals("http://apps.example/recipe-notes", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        apps.get(1).performClick();
        Intent store = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.steps", store.getDataString());

        // With no app to view the link, it opens in the app's own page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric's startActivity throw ActivityNotFoundException
        // when no activity resolves the intent, so this second click sees the store link fail to
        // open. The same link then travels in the link extra of the in-app page.
        apps.get(1).performClick();
        Intent inApp = awaitStarted();
        assertEquals(SuggestWebViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=example.steps", inApp.getStringExtra("link"));
    }

    @Test
    public void pagesShowServiceText() throws Exception {
        Class<?>[] screens = {AboutUsActivity.class, ContactActivity.class, PrivacyPolocy.class};
        final String[] texts = {"We make short videos that teach one thing well.", "Write to support@example.com.",
                "We keep your e-mail and points, and nothing else."};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass turns each Class<?> into a Class of Activity for open, and throws
            // ClassCastException for any entry that is not an Activity.
            final TextView page = (TextView) open(screens[i].asSubclass(Activity.class)).findViewById(R.id.messageheading);
            final String expected = texts[i];
            // Each page's text arrives after the screen opens, so it is awaited before being
            // compared.
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return page.getText().toString().equals(expected);
                }
            });
            assertEquals(expected, page.getText().toString());
        }
    }

    @Test
    public void pushTokenIsStoredSentAndUsedAtSignUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted and a device id set, and the token is later expected in the
        // service's device keys under this same id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Starting the service with the INSTANCE_ID_EVENT action makes the
        // FirebaseInstanceIdService stub call onTokenRefresh. The call passes flags 0 and start id
        // 1.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // The FirebaseInstanceId stub creates its token on the first request and returns the same
        // one afterwards, so this matches the token the service read.
        final String token = FirebaseInstanceId.getInstance().getToken();
        // The token is saved at once in LDI_SharedPreferences under Firebase_Id, while its
        // delivery as a device key happens asynchronously and is awaited.
        assertEquals(token, app.getSharedPreferences("LDI_SharedPreferences", Context.MODE_PRIVATE).getString("Firebase_Id", null));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return token.equals(service.deviceKeys.get("356938035643809"));
            }
        });
        assertEquals(token, service.deviceKeys.get("356938035643809"));

        // Signing up afterwards sends the same token, which the service keeps as the registration
        // key for that e-mail.
        signUp("pushed@example.com", "pass1234", "pass1234");
        awaitStarted();
        assertEquals(token, service.registrationKeys.get("pushed@example.com"));
    }
}
