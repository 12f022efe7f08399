/*
 * Runs the home screen. It starts loading one interstitial ad, sets up the shared image loader,
 * binds the views and sends two server requests: one for the header video list and one for the
 * category rows. It also builds a navigation drawer of nine fixed entries. Server replies come
 * back through onTaskCompleted, keyed by service code. They fill the static videoLists, the
 * category list behind categoryRecyclerAdapter and the reward-points label. The mInterstitialAd
 * field is shared by the back, drawer and logout paths, and each path shows the ad before moving
 * on. initialize must run before any use of shared, which it assigns last.
 */
package com.pelneno.letsdoit.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.adapter.CategoryRecyclerAdapter;
import com.pelneno.letsdoit.common.RecyclerItemClickListener;
import com.pelneno.letsdoit.helper.BlurTransform;
import com.pelneno.letsdoit.helper.CommonVars;
import com.pelneno.letsdoit.models.Category;
import com.pelneno.letsdoit.models.CategoryVideos;
import com.pelneno.letsdoit.models.VideoList;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.services.SharedUtil;
import com.pelneno.letsdoit.volley_support.AppController;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;
import com.thefinestartist.ytpa.utils.YouTubeUrlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the listener to every MyVolleyPostMethod it creates, so each reply lands in
 * onTaskCompleted or onTaskFailed along with the service code that was used for the request.
 */
public class DashboardActivity extends AppCompatActivity implements VolleyCompleteListener {

    DrawerLayout drawer;
    Toolbar toolbar;

    RecyclerView rv_Drawer;
    /**
     * Drawer entries built by loadData. A row's position in rv_Drawer is its index here, which the
     * item-touch listener in onCreate relies on when it maps a tap back to an entry.
     */
    ArrayList<Category> categories;
    TextView txtNameDrawer, txtEmailDrawer, txtPointDrawer, txtVideoTitle;
    ImageView mainPic, imgHamburger, imgSearch, imgMainVideo;
    SharedUtil shareUtil;
    NestedScrollView nestedScroll;
    public RecyclerView recyclerVideo;
    /**
     * Built by loadData over the same categories list. The click handlers in its rows do the real
     * drawer navigation.
     */
    public DrawerRecyclerAdapter drawerRecyclerAdapter;
    /**
     * Static and replaced with a fresh list for each category parsed in onTaskCompleted. After a
     * reply it points to the last category's list, while each CategoryVideos keeps the list it was
     * given.
     */
    public static ArrayList<VideoList> arrayListHorizontalVideos;
    /**
     * Static list of header candidates. initialize recreates it, and the GETALLVIDEOS branch fills
     * and shuffles it. Index 0 after the shuffle is the video whose title and image fill the
     * header.
     */
    public static ArrayList<VideoList> videoLists;
    /**
     * Backing list of categoryRecyclerAdapter. The GETCATEGORYALLVIDEOS branch clears and refills
     * it in place, so the adapter sees the new rows without being rebuilt.
     */
    ArrayList<CategoryVideos> arrayListCategoryVideos;
    CategoryRecyclerAdapter categoryRecyclerAdapter;
    /**
     * Set by the first home-screen back press and cleared by a Handler 2000 ms later. The app
     * closes only if the second press lands while it is still true.
     */
    boolean doubleBackToExitPressedOnce = false;
    private static final String TAG = DashboardActivity.class.getSimpleName();
    ImageView imageIntro;
    String android_id;
    /**
     * Name of the preferences file that holds the First_run flag cleared in onResume.
     */
    public static final String PREFS_NAME = "com.unzipped.app";

    /**
     * The one interstitial requested in onCreate. The back, drawer and logout paths each check
     * isLoaded, show it, and then attach a new AdListener that continues their own action.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Gates the header image tap. It is recomputed from the shuffled first entry of videoLists,
     * and is true only when that entry's URL is not empty.
     */
    boolean isVideoUrl = false;
    /**
     * Assigned at the end of initialize, so it is null while the earlier steps of initialize run.
     * The logout dialog skips navigation when it is null.
     */
    SharedUtil shared;
    DisplayImageOptions options;
    ImageLoaderConfiguration config;
    /**
     * Index into videoLists of the video VideoPlay launches. Nothing in this class assigns it, so
     * it holds its default of 0, the index of the header entry.
     */
    int randomImage;
    ImageLoader imageLoader;

    /**
     * Preferences file holding the marker string that the SEND_DEVICE_ID reply writes under the
     * Firebase_Id key.
     */
    SharedPreferences prefss;
    SharedPreferences prefs = null;
    boolean isFromBackPress = true;
    /**
     * Holds the name of the last drawer entry acted on, or "Logout" after the double back press
     * exit.
     */
    String activityName = "";
    private static final String LDI_SHAREDPREFERENCES = "LDI_SharedPreferences";

    /**
     * Id of the header video, taken from the first entry after the shuffle. videoViewPoints sends
     * it when the header video is played.
     */
    String DashVideoID;

    /**
     * Setup order matters here. initialize binds views and starts the server requests before the
     * drawer toggle, drawer list and category list are configured. The category adapter is
     * attached to arrayListCategoryVideos, the same list the reply handler later refills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only asks the VM to run garbage collection. The VM may ignore the request, so nothing
        // below depends on it.
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Requesting the ad this early gives it time to load before a drawer, back or logout
        // action checks isLoaded.
        mInterstitialAd = new InterstitialAd(this);
        // Load intertitail ads.
        mInterstitialAd.setAdUnitId(getString(R.string.Interetitial_appid));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        ///Image Loader..
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(300)).build();

        // WeakMemoryCache lets the garbage collector reclaim cached bitmaps under memory pressure.
        // The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
        config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // Must come before the next block, which reads the drawer text views and shared, both set
        // inside initialize.
        initialize();

        // A non-null user id from stored details is treated as a signed-in user. Signed-in users
        // get a points request and their name and email in the drawer header. For anyone else the
        // three header labels are removed from layout.
        if (new SharedUtil(this).getUserDetails().getId() != null) {
            callRewardsPoints();
            txtNameDrawer.setText(shared.getUserDetails().getFirstName());
            txtEmailDrawer.setText(shared.getUserDetails().getEmail_id());
        } else {
            txtNameDrawer.setVisibility(View.GONE);
            txtEmailDrawer.setVisibility(View.GONE);
            txtPointDrawer.setVisibility(View.GONE);
        }

        android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A local that shadows the image-loader options field, with sample size 8 (a decode at one
        // eighth of the width and height). It goes out of scope at the end of onCreate.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;

        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefss = getSharedPreferences(LDI_SHAREDPREFERENCES, MODE_PRIVATE);

        if (!prefss.getString("Firebase_Id", "").equals("already_send")) {
        }

        // Links the drawer to the toolbar's navigation icon. The overrides hide the soft keyboard
        // whenever the drawer starts sliding or finishes opening, so it does not cover the drawer.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                try {
                    // getCurrentFocus returns null when no view has focus. The catch absorbs the
                    // exception that dereferencing it would throw.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called repeatedly while the drawer is dragged, so the keyboard is hidden as soon as
            // the drag begins, not only once the drawer is fully open.
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // syncState after registration aligns the hamburger indicator with the drawer's current
        // open or closed state.
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // Vertical list for the nine drawer rows. loadData then attaches the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(DashboardActivity.this);
        rv_Drawer.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_Drawer.setHasFixedSize(true);
        loadData();

        LinearLayoutManager linearlayout = new LinearLayoutManager(DashboardActivity.this);
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerVideo.setLayoutManager(linearlayout);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        // initialize has already created arrayListCategoryVideos, so this branch runs. Sharing
        // that list with the adapter lets reply handling update the rows through
        // notifyDataSetChanged alone.
        if (arrayListCategoryVideos != null) {
            categoryRecyclerAdapter = new CategoryRecyclerAdapter(DashboardActivity.this, DashboardActivity.this, arrayListCategoryVideos);
            recyclerVideo.setAdapter(categoryRecyclerAdapter);
            categoryRecyclerAdapter.notifyDataSetChanged();

        }

        // Maps a touched row back to its Category by position and passes its name to
        // displayActivity, then closes the drawer if it is open.
        rv_Drawer.addOnItemTouchListener(new RecyclerItemClickListener(DashboardActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Category category = categories.get(position);
                String navDrawerString = category.getNAME();
                displayActivity(navDrawerString);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        }));

        // Replaces the layout manager set a few lines above with one that refuses scrolling on
        // both axes, so the enclosing NestedScrollView scrolls the whole page. Nested scrolling is
        // switched off again on each query.
        recyclerVideo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                recyclerVideo.setNestedScrollingEnabled(false);
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                recyclerVideo.setNestedScrollingEnabled(false);

                return false;
            }
        });

    }

    /**
     * Posts the signed-in user's id for their point total. The USER_POINT branch of
     * onTaskCompleted reads the reply and updates txtPointDrawer. shared must already be set,
     * which initialize ensures.
     */
    private void callRewardsPoints() {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("url", "https://vod-service.example/letsdoit_vod/web_services/getUserPoint");
        hashmap.put("user_id", shared.getUserDetails().getId());
        new MyVolleyPostMethod(DashboardActivity.this, hashmap, ServiceCode.USER_POINT, true);
    }

    /**
     * Plays the header video behind an interstitial. This uses a new local ad rather than the
     * field. If it reports loaded, it is shown and playback starts once it closes or fails;
     * otherwise VideoPlay runs at once.
     */
    private void callVideoPlay() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        // Load intertitail ads.
        mInterstitialAd.setAdUnitId(getString(R.string.Interetitial_appid));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Both callbacks call VideoPlay, so playback starts exactly once, whichever way the ad
            // ends.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    VideoPlay();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    VideoPlay();
                }
            });
        } else {
            VideoPlay();
        }
    }

    /**
     * Acts only while CommonVars.status equals "home". In any other status back presses are
     * ignored, because super.onBackPressed is not reached. Two presses within 2000 ms close the
     * screen, after an ad when one is loaded.
     */
    @Override
    public void onBackPressed() {
        if (CommonVars.status.equals("home")) {
            if (doubleBackToExitPressedOnce) {
                // Default back handling runs first. finish is still reached in every branch below,
                // directly or through the ad callbacks, so the screen closes whether or not an ad
                // shows.
                super.onBackPressed();
                isFromBackPress = false;
                activityName = "Logout";
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            finish();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                } else {
                    finish();
                }

            } else {
                // Example: a press at 0 s sets the flag and shows the toast, and a press at 1.5 s
                // exits. A press at 2.5 s finds the flag already cleared and starts the cycle
                // again.
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // The Handler is bound to the main thread's looper, so the reset runs on the UI
                // thread 2000 ms later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Binds the views, creates the lists, wires the click listeners and sends the header and
     * category requests, in that order. The lists must exist before replies arrive, and events
     * needs the bound views. shared is assigned only at the end.
     */
    private void initialize() {
        shareUtil = new SharedUtil(DashboardActivity.this);
        mainPic = findViewById(R.id.mainPic);
        nestedScroll = findViewById(R.id.nestedScroll);
        imgSearch = findViewById(R.id.imgSearch);
        toolbar = findViewById(R.id.toolbar);

        imageIntro = findViewById(R.id.imageIntro);
        // The intro image is hidden from the start and never shown again in this class.
        imageIntro.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        rv_Drawer = findViewById(R.id.rv_Drawer);
        recyclerVideo = findViewById(R.id.recyclerVideo);
        imgMainVideo = findViewById(R.id.imgMainVideo);
        imgHamburger = findViewById(R.id.imgHamburger);
        txtVideoTitle = findViewById(R.id.txtVideoTitle);
        txtNameDrawer = findViewById(R.id.txtNameDrawer);
        txtEmailDrawer = findViewById(R.id.txtEmailDrawer);
        txtPointDrawer = findViewById(R.id.txtPointDrawer);
        // Because videoLists is static, any other class reading it sees this new empty list until
        // the GETALLVIDEOS reply fills it.
        videoLists = new ArrayList<>();
        arrayListCategoryVideos = new ArrayList<>();
        events();
        serverCallMainVideoData();
        serverCallCategoryData();
        shared = new SharedUtil(DashboardActivity.this);
    }

    /**
     * Reports the screen view, clears the first-run flag once, and refreshes reward points on
     * every resume so values earned on other screens show up. On a fresh start both onCreate and
     * onResume send a points request.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppController.getInstance().trackScreenView("Dashboard Screen");
        if (prefs.getBoolean("First_run", true)) {
            // commit writes synchronously, so the flag is on disk before any later read of it.
            prefs.edit().putBoolean("First_run", false).commit();
        }

        if (new SharedUtil(this).getUserDetails().getId() != null) {
            callRewardsPoints();
        } else {
            txtNameDrawer.setVisibility(View.GONE);
            txtEmailDrawer.setVisibility(View.GONE);
            txtPointDrawer.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the click handlers for search, the hamburger icon and the header video image.
     */
    private void events() {

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashboard finishes after opening search, so coming back needs a new instance
                // of this screen.
                startActivity(new Intent(DashboardActivity.this, SearchActivity.class));
                finish();
            }
        });

        imgHamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer only when it is closed, so repeated taps do not restart the
                // animation.
                if (!drawer.isDrawerOpen(GravityCompat.START))
                    drawer.openDrawer(GravityCompat.START);
            }
        });
        imgMainVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without a playable URL on the shown header video, the tap does nothing. Any
                    // exception raised while starting playback is swallowed.
                    if (isVideoUrl) {
                        callVideoPlay();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reports the view first, then opens the full-screen YouTube player. The video id is parsed
     * from the URL of the videoLists entry at randomImage. The tap is then logged to Flurry and
     * app analytics under the header title.
     */
    private void VideoPlay() {
        videoViewPoints();
        Intent intent = new Intent(this, YouTubePlayerActivity.class);
        intent.putExtra("video_id", YouTubeUrlParser.getVideoId(videoLists.get(randomImage).getURL()));
        intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
        intent.putExtra("orientation", Orientation.AUTO);
        intent.putExtra("show_audio_ui", true);
        intent.putExtra("handle_error", true);
        // FLAG_ACTIVITY_NEW_TASK lets the player start as a new task, separate from the
        // dashboard's back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);


        // Log the played video's name to Flurry and analytics.
        final Map<String, String> param = new HashMap<>();
        param.put("VideoName", txtVideoTitle.getText().toString());
        FlurryAgent.logEvent("Video_Play", param);

        // Records category, action and label, with the header title as the label, matching the
        // Flurry parameter above.
        AppController.getInstance().trackEvent("letsdoit Dashboard", "Video play letsdoit", txtVideoTitle.getText().toString());
    }

    /**
     * Sends a view for DashVideoID. The two conditions are exact complements: signed-in users
     * include their user_id, and anonymous views send only the video id. DashVideoID is null if
     * the header reply has not arrived yet.
     */
    private void videoViewPoints() {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("url", "http://vod-service.example/letsdoit_vod/web_services/add_video_views");
        if (new SharedUtil(DashboardActivity.this).getUserDetails().getId() != null) {
            hashmap.put("user_id", new SharedUtil(DashboardActivity.this).getUserDetails().getId());
            hashmap.put("video_id", DashVideoID);
            new MyVolleyPostMethod(DashboardActivity.this, hashmap, ServiceCode.ADD_VIDEO_COUNT, false);
        }
        if (new SharedUtil(DashboardActivity.this).getUserDetails().getId() == null) {
            hashmap.put("video_id", DashVideoID);
            new MyVolleyPostMethod(DashboardActivity.this, hashmap, ServiceCode.ADD_VIDEO_COUNT, false);
        }
    }

    /**
     * Matches the drawer entry name against "Home" and "Articles". The screens each drawer row
     * opens are chosen by the click listeners bound in DrawerRecyclerAdapter.
     */
    private void displayActivity(String name) {
        switch (name) {
            case "Home":

                break;

            case "Articles":

                break;
        }
    }

    /**
     * Builds the nine drawer entries in display order. Each name must match a case label in
     * onBindViewHolder exactly, because those switches compare strings. "Home" has no case there,
     * so tapping its icon or label does nothing.
     */
    private void loadData() {
        categories = new ArrayList<>();
        categories.add(new Category(getResources().getDrawable(R.drawable.home), "Home"));
        categories.add(new Category(getResources().getDrawable(R.drawable.movieone), "Categories"));
        categories.add(new Category(getResources().getDrawable(R.drawable.prizes), "Prizes"));
        categories.add(new Category(getResources().getDrawable(R.drawable.suggest), "Suggestion"));
        categories.add(new Category(getResources().getDrawable(R.drawable.invite), "Invite"));
        categories.add(new Category(getResources().getDrawable(R.drawable.rateus), "Rate Us"));
        categories.add(new Category(getResources().getDrawable(R.drawable.about), "About Us"));
        categories.add(new Category(getResources().getDrawable(R.drawable.privacy), "Privacy Policy"));
        categories.add(new Category(getResources().getDrawable(R.drawable.logout), "Logout"));


        // The adapter receives this same list object, so row positions and categories indexes stay
        // aligned.
        drawerRecyclerAdapter = new DrawerRecyclerAdapter(DashboardActivity.this, categories);
        rv_Drawer.setAdapter(drawerRecyclerAdapter);
        drawerRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * An inner (non-static) class, so its click handlers can reach the activity's mInterstitialAd,
     * shareUtil, startActivity and finish directly.
     */
    public class DrawerRecyclerAdapter extends RecyclerView.Adapter<DrawerRecyclerAdapter.DrawerDataHolder> {

        Context context;
        ArrayList<Category> categories;

        public DrawerRecyclerAdapter(Context context, ArrayList<Category> categories) {
            this.context = context;
            this.categories = categories;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public DrawerDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //ADAPTER VIEW XML FILE NAME
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_drawer, parent, false);
            return new DrawerDataHolder(v);
        }

        @Override
        public void onBindViewHolder(DrawerDataHolder holder, int position) {
            final Category category = categories.get(position);
            // The badge shows the first character of the name, for example "R" for "Rate Us".
            // charAt(0) requires a non-empty name, which all nine entries have.
            String alpha = String.valueOf(category.getNAME().charAt(0));
            holder.txt_first_letter.setText(alpha);
            holder.txt_name.setText(category.getNAME());
            holder.imgNavIcon.setImageDrawable(category.getICON());

            // A new listener capturing the final category is set on every bind, so a recycled
            // holder always acts for the entry it now shows.
            holder.imgNavIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each navigation case follows one pattern: record the name, and if an ad is
                    // loaded show it and continue when it closes or fails; otherwise continue at
                    // once. finish after startActivity removes the dashboard, so back from the
                    // target screen does not return here.
                    switch (category.getNAME()) {
                        case "Categories":
                            activityName = category.getNAME();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                // The listener is attached right after show. Both callbacks run
                                // the same navigation, so the user reaches the screen whether the
                                // ad completes or fails.
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), CategoryActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), CategoryActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), CategoryActivity.class));
                                finish();
                            }
                            break;
                        case "About Us":
                            activityName = category.getNAME();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                                finish();
                            }
                            break;
                        case "Privacy Policy":
                            activityName = category.getNAME();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), PrivacyPolocy.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), PrivacyPolocy.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), PrivacyPolocy.class));
                                finish();
                            }

                            break;
                        case "Prizes":
                            activityName = category.getNAME();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), PrizesActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), PrizesActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), PrizesActivity.class));
                                finish();
                            }

                            break;
                        // Signed-in users are credited sharing points, then a chooser offers a
                        // plain-text share of the store link built from the package name. The
                        // dashboard is not finished, so it stays underneath the chooser.
                        case "Invite":
                            activityName = category.getNAME();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        if (shareUtil.getUserDetails().getId() != null)
                                            vidoSharingPointWS();

                                        // Read at click time, so the link always names the running
                                        // app's own package.
                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        String sharingText = "Hey, Checkout this new app: Let's Do It\n\nhttps://play.google.com/store/apps/details?id=" + appPackageName;
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
                                        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        if (shareUtil.getUserDetails().getId() != null)
                                            vidoSharingPointWS();
                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        String sharingText = "Hey, Checkout this new app: Let's Do It\n\nhttps://play.google.com/store/apps/details?id=" + appPackageName;
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
                                        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                                    }
                                });
                            } else {
                                if (shareUtil.getUserDetails().getId() != null)
                                    vidoSharingPointWS();
                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                String sharingText = "Hey, Checkout this new app: Let's Do It\n\nhttps://play.google.com/store/apps/details?id=" + appPackageName;
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
                                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                            }
                            break;
                        case "Suggestion":
                            activityName = category.getNAME();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), SuggestActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), SuggestActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), SuggestActivity.class));
                                finish();
                            }

                            break;

                        // Credits sharing points to signed-in users, then opens the store app's
                        // market page for this package. If no app handles that URI, startActivity
                        // throws ActivityNotFoundException and the web store page opens instead.
                        case "Rate Us":
                            activityName = category.getNAME();
                            // Declared final so the anonymous AdListener below can capture it.
                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        if (shareUtil.getUserDetails().getId() != null)
                                            vidoSharingPointWS();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        if (shareUtil.getUserDetails().getId() != null)
                                            vidoSharingPointWS();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                });
                            } else {
                                if (shareUtil.getUserDetails().getId() != null)
                                    vidoSharingPointWS();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                            break;
                        // No ad is shown here. The confirmation dialog shows the ad itself once
                        // the user chooses Yes.
                        case "Logout":
                            activityName = category.getNAME();
                            logoutPopup();
                            break;
                    }
                }
            });

            // The label repeats the icon's switch case by case. Any change to one switch must be
            // mirrored in the other, or tapping the icon and tapping the text of the same row will
            // behave differently.
            holder.txt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (category.getNAME()) {
                        case "Categories":
                            activityName = category.getNAME();

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), CategoryActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), CategoryActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), CategoryActivity.class));
                                finish();
                            }

                            break;
                        case "About Us":
                            activityName = category.getNAME();

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                                finish();
                            }

                            break;
                        case "Privacy Policy":
                            activityName = category.getNAME();

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), PrivacyPolocy.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), PrivacyPolocy.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), PrivacyPolocy.class));
                                finish();
                            }


                            break;
                        case "Prizes":
                            activityName = category.getNAME();

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), PrizesActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), PrizesActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), PrizesActivity.class));
                                finish();
                            }

                            break;
                        case "Invite":
                            activityName = category.getNAME();

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        if (shareUtil.getUserDetails().getId() != null)
                                            vidoSharingPointWS();
                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        String sharingText = "Hey, Checkout this new app: Let's Do It\n\nhttps://play.google.com/store/apps/details?id=" + appPackageName;
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
                                        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        if (shareUtil.getUserDetails().getId() != null)
                                            vidoSharingPointWS();
                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        String sharingText = "Hey, Checkout this new app: Let's Do It\n\nhttps://play.google.com/store/apps/details?id=" + appPackageName;
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
                                        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                                    }
                                });
                            } else {
                                if (shareUtil.getUserDetails().getId() != null)
                                    vidoSharingPointWS();
                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                String sharingText = "Hey, Checkout this new app: Let's Do It\n\nhttps://play.google.com/store/apps/details?id=" + appPackageName;
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
                                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                            }
                            break;
                        case "Suggestion":
                            activityName = category.getNAME();

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        startActivity(new Intent(getApplicationContext(), SuggestActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(new Intent(getApplicationContext(), SuggestActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(getApplicationContext(), SuggestActivity.class));
                                finish();
                            }

                            break;

                        case "Rate Us":
                            activityName = category.getNAME();
                            // Declared final for capture by the AdListener, as in the icon
                            // handler's Rate Us case.
                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object


                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);

                                        if (shareUtil.getUserDetails().getId() != null)
                                            vidoSharingPointWS();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }

                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();

                                        if (shareUtil.getUserDetails().getId() != null)
                                            vidoSharingPointWS();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }

                                    }
                                });
                            } else {
                                if (shareUtil.getUserDetails().getId() != null)
                                    vidoSharingPointWS();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                            break;
                        case "Logout":
                            activityName = category.getNAME();
                            logoutPopup();
                            break;
                    }
                }
            });
        }

        /**
         * Holds the row's views so onBindViewHolder sets text and icons without repeated lookups.
         */
        public class DrawerDataHolder extends RecyclerView.ViewHolder {
            ImageView imgNavIcon;
            TextView txt_name, txt_first_letter;
            LinearLayout layout_drawer;

            public DrawerDataHolder(View v) {
                super(v);
                layout_drawer = v.findViewById(R.id.layout_drawer);
                txt_first_letter = v.findViewById(R.id.txt_first_letter);
                txt_name = v.findViewById(R.id.txt_name);
                imgNavIcon = v.findViewById(R.id.imgNavIcon);
            }
        }
    }

    /**
     * Posts the signed-in user's id for an invite reward. The DASHBOARD_INVITE_REWARD branch of
     * onTaskCompleted parses the reply.
     */
    private void addInviteReward() {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("url", "http://vod-service.example/letsdoit_vod/web_services/add_video_recommended_points");
        hashmap.put("user_id", shareUtil.getUserDetails().getId());
        new MyVolleyPostMethod(DashboardActivity.this, hashmap, ServiceCode.DASHBOARD_INVITE_REWARD, false);

    }

    /**
     * Requests every video with no parameters besides the URL. The GETALLVIDEOS branch turns the
     * reply into videoLists and the header.
     */
    private void serverCallMainVideoData() {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("url", "http://vod-service.example/letsdoit_vod/web_services/get_all_videos");
        new MyVolleyPostMethod(DashboardActivity.this, hashmap, ServiceCode.GETALLVIDEOS, false);
    }

    /**
     * Requests the videos grouped by category. The GETCATEGORYALLVIDEOS branch builds one
     * CategoryVideos per group.
     */
    private void serverCallCategoryData() {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("url", "http://vod-service.example/letsdoit_vod/web_services/get_all_videos_categories");
        new MyVolleyPostMethod(DashboardActivity.this, hashmap, ServiceCode.GETCATEGORYALLVIDEOS, true);
    }

    /**
     * Repeats the signed-in check its callers already make, so no request is ever sent without a
     * user_id.
     */
    private void vidoSharingPointWS() {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("url", "http://vod-service.example/letsdoit_vod/web_services/add_video_sharing_points");
        if (new SharedUtil(DashboardActivity.this).getUserDetails().getId() != null) {
            hashmap.put("user_id", new SharedUtil(DashboardActivity.this).getUserDetails().getId());
            new MyVolleyPostMethod(DashboardActivity.this, hashmap, ServiceCode.VIDEOSHARINGPOINTS, false);
        }
    }

    /**
     * Asks for confirmation before leaving for the login screen. The dialog is not cancelable, so
     * back presses and outside taps cannot dismiss it; only Yes or No closes it.
     */
    private void logoutPopup() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(DashboardActivity.this);
        builder1.setMessage("Are you sure you want to exit?");
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes shows the loaded ad first and leaves when it closes or fails to
                        // load; with no loaded ad it leaves at once. All three paths lead to the
                        // same navigation.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    if (shared != null) {
                                        // For a signed-in user, login is started and the dashboard
                                        // finished, then stored user details and reward points are
                                        // cleared. finish does not stop the method, so the
                                        // clearing still runs. Anonymous users only navigate.
                                        if (shared.getUserDetails().getId() != null) {
                                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i);
                                            finish();
                                            shared.clearShareUtils();
                                            shared.clearRewardsPoints();
                                        } else {
                                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    if (shared != null) {
                                        if (shared.getUserDetails().getId() != null) {
                                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i);
                                            finish();
                                            shared.clearShareUtils();
                                            shared.clearRewardsPoints();
                                        } else {
                                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }
                                }
                            });
                        } else {
                            if (shared != null) {
                                if (shared.getUserDetails().getId() != null) {
                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(i);
                                    finish();
                                    shared.clearShareUtils();
                                    shared.clearRewardsPoints();
                                } else {
                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        }
                    }
                });
        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel closes the dialog and leaves every stored value and the screen
                        // unchanged.
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Dispatches each reply by the service code given when its request was made. Every branch
     * parses JSON inside a try, so a malformed reply is logged or ignored without crashing, and
     * anything not yet reached stays as before.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {

            case ServiceCode.GETALLVIDEOS:

                try {
                    // The list is emptied before parsing. A reply that fails partway through
                    // leaves only the entries parsed before the failure.
                    videoLists.clear();

                    JSONObject json = new JSONObject(response);
                    // A missing or JSON-null "videos" key leaves the list empty and the header
                    // untouched.
                    if (json.has("videos") && !json.isNull("videos")) {
                        JSONArray videos = json.getJSONArray("videos");
                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject videoObj = videos.getJSONObject(i);
                            // getString throws when a key is absent, which ends the whole branch
                            // in the catch below.
                            String videoId = videoObj.getString("video_id");
                            String categoryId = videoObj.getString("category_id");
                            String videoName = videoObj.getString("video_name");
                            String videoUrl = videoObj.getString("video_url");

                            JSONArray images = videoObj.getJSONArray("images");
                            String imageName = null;
                            // Picks the banner image. The last entry whose imagetype equals
                            // "Banner", ignoring case, wins, and imageName stays null if there is
                            // none. Example: types Banner(a), Thumb(b), banner(c) give c.
                            for (int j = 0; j < images.length(); j++) {
                                JSONObject imagesObj = images.getJSONObject(j);
                                String type = imagesObj.getString("imagetype");
                                if (type.equalsIgnoreCase("Banner")) {
                                    imageName = imagesObj.getString("imagename");
                                }
                            }
                            videoLists.add(new VideoList(videoId, categoryId, videoName, videoUrl, imageName));
                            // This per-video value is overwritten after the shuffle, where it is
                            // recomputed for the entry actually shown.
                            if (!videoUrl.equalsIgnoreCase("")) {
                                isVideoUrl = true;
                            } else {
                                isVideoUrl = false;
                            }
                        }

                        // A random order means the header video can change on every load. An empty
                        // videos array makes get(0) throw IndexOutOfBoundsException, which the
                        // catch logs, leaving the title hidden.
                        Collections.shuffle(videoLists);
                        String txtName = videoLists.get(0).getNAME();
                        String imgurl = videoLists.get(0).getIMAGE();
                        DashVideoID = videoLists.get(0).getID();
                        txtVideoTitle.setVisibility(View.VISIBLE);
                        txtVideoTitle.setText(txtName);
                        if (!videoLists.get(0).getURL().equalsIgnoreCase("")) {
                            isVideoUrl = true;
                        } else {
                            isVideoUrl = false;
                        }

                        // Loads the header image only when the first entry has a banner; see
                        // PreviewImageLoad.
                        PreviewImageLoad(imgurl);
                    }
                } catch (Exception e) {
                    Log.e("Message", e.toString());
                }
                break;
            // Rebuilds the category rows. The list is cleared only when "videolist" is present, so
            // a reply without it keeps the old rows. Each category object becomes one
            // CategoryVideos holding its own video list.
            case ServiceCode.GETCATEGORYALLVIDEOS:
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("videolist") && !json.isNull("videolist")) {
                        JSONArray videolist = json.getJSONArray("videolist");
                        arrayListCategoryVideos.clear();
                        for (int i = 0; i < videolist.length(); i++) {
                            JSONObject categoryObj = videolist.getJSONObject(i);
                            String category_name = "";
                            String shape = "";
                            // Each category gets a fresh list, so no two CategoryVideos share
                            // video entries.
                            arrayListHorizontalVideos = new ArrayList<>();
                            arrayListHorizontalVideos.clear();

                            // A category without "videos" is still added, with an empty name, an
                            // empty shape and no videos.
                            if (categoryObj.has("videos") && !categoryObj.isNull("videos")) {
                                category_name = categoryObj.getString("category_name");
                                shape = categoryObj.getString("shape");
                                JSONArray videos = categoryObj.getJSONArray("videos");

                                for (int j = 0; j < videos.length(); j++) {
                                    JSONObject videoObj = videos.getJSONObject(j);
                                    String videoId = videoObj.getString("video_id");
                                    String categoryId = videoObj.getString("category_id");
                                    String videoName = videoObj.getString("video_name");
                                    String videoUrl = videoObj.getString("video_url");
                                    String video_disp_name = "";
                                    // Names over 20 characters are cut to 20, trimmed back to the
                                    // last space and given "...". Example: "How to Build a
                                    // Birdhouse Fast" becomes "How to Build a Birdh", then "How to
                                    // Build a...". A 20-character name is kept whole, and one with
                                    // no space in its first 20 characters keeps all 20.
                                    if (videoName.length() > 20) {
                                        video_disp_name = videoName.substring(0, 20);
                                        // Cut back to the last whole word, if there is one.
                                        int lastSpace = video_disp_name.lastIndexOf(" ");
                                        if (lastSpace != -1) {
                                            video_disp_name = video_disp_name.substring(0, lastSpace);
                                        }
                                        video_disp_name = video_disp_name + "...";
                                    } else
                                        video_disp_name = videoName;

                                    JSONArray images = videoObj.getJSONArray("images");
                                    String imageName = null;
                                    for (int k = 0; k < images.length(); k++) {
                                        JSONObject imagesObj = images.getJSONObject(k);
                                        String type = imagesObj.getString("imagetype");
                                        // Uses the last image whose type is "Category Image",
                                        // ignoring case, or null when there is none.
                                        if (type.equalsIgnoreCase("Category Image")) {
                                            imageName = imagesObj.getString("imagename");
                                        }
                                    }
                                    arrayListHorizontalVideos.add(new VideoList(videoId, categoryId, video_disp_name, videoUrl, imageName));

                                }

                            }

                            arrayListCategoryVideos.add(new CategoryVideos(category_name, shape, arrayListHorizontalVideos));
                            // Notifying after each category lets rows appear as they are parsed.
                            // It requires categoryRecyclerAdapter to have been created in
                            // onCreate.
                            categoryRecyclerAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Message", e.toString());
                }
                break;
            // The reply is only parsed. Its content changes nothing on screen or in storage.
            case ServiceCode.DASHBOARD_INVITE_REWARD:
                try {
                    JSONObject json = new JSONObject(response);

                } catch (Exception e) {

                }
                break;
            case ServiceCode.AGE_CONFORMATION_REWARD:
                try {
                    JSONObject json = new JSONObject(response);

                } catch (Exception e) {

                }
                break;
            // Status and message are read into locals only. A reply missing either key ends
            // quietly in the catch.
            case ServiceCode.ADD_VIDEO_COUNT:
                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    String message = jobj.getString("message");

                } catch (Exception e) {

                }
                break;
            case ServiceCode.VIDEOSHARINGPOINTS:
                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    String message = jobj.getString("message");

                } catch (Exception e) {

                }
                break;
            // Writes the "already_send" marker under the Firebase_Id key, the value onCreate
            // compares against.
            case ServiceCode.SEND_DEVICE_ID:

                try {
                    JSONObject jobj = new JSONObject(response);
                    Log.d("JSON_SENDDEVICEID", "Refreshed token: " + jobj);
                    prefss.edit().putString("Firebase_Id", "already_send").commit();
                } catch (Exception e) {

                }
                break;
            // Proceeds only when both "error_code" and "msg" exist and msg is exactly "success".
            // Each element of "user_point" replaces the stored points, so the last element wins.
            // Example: points "150" gives "Rewards Points: 150", while JSON null or an empty
            // string gives 0.
            case ServiceCode.USER_POINT:

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ErrorCode = jsonObject.getString("error_code");
                    String msg = jsonObject.getString("msg");
                    if (msg.equals("success")) {
                        if (jsonObject.has("user_point")) {
                            JSONArray jsonArr = jsonObject.getJSONArray("user_point");
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jsonOBJ = jsonArr.getJSONObject(i);
                                // isNull is true both for a missing "points" key and for a JSON
                                // null, and either case becomes null here.
                                String TotalPoint = jsonOBJ.isNull("points") ? null : jsonOBJ.getString("points");

                                if (TotalPoint == null) {
                                    // Stored points are cleared before the new value is added. The
                                    // label is updated as well, so storage and the screen show the
                                    // same figure.
                                    new SharedUtil(this).clearRewardsPoints();
                                    new SharedUtil(this).addRewardsPoint("0");
                                    txtPointDrawer.setText("Rewards Points: " + "0");

                                } else if (TotalPoint.isEmpty()) {
                                    new SharedUtil(this).clearRewardsPoints();
                                    new SharedUtil(this).addRewardsPoint("0");
                                    txtPointDrawer.setText("Rewards Points: " + "0");

                                } else {
                                    new SharedUtil(this).clearRewardsPoints();
                                    new SharedUtil(this).addRewardsPoint(TotalPoint);
                                    txtPointDrawer.setText("Rewards Points: " + TotalPoint);
                                }

                            }
                        }
                    }


                } catch (JSONException e) {
                    // Only JSONException is caught here. Any other runtime exception raised in
                    // this branch leaves the method.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A failed request changes nothing. The screen keeps whatever it showed before, such as a
     * hidden header title or empty category rows.
     */
    @Override
    public void onTaskFailed(String response, int serviceCode) {

    }


    /**
     * Skips null or empty URLs. Otherwise Picasso loads the image twice: a blurred copy into the
     * mainPic background and a sharp copy into the header video image. FIT_XY is set only after a
     * successful load, so the image view keeps its earlier scale type if the load fails.
     */
    private void PreviewImageLoad(final String ImageUrl) {
        if ((ImageUrl != null && !ImageUrl.equals(""))) {
            Picasso.with(this).load(ImageUrl).transform(new BlurTransform(this)).into(mainPic);
            Picasso.with(DashboardActivity.this).load(ImageUrl).into(imgMainVideo, new Callback() {
                @Override
                public void onSuccess() {
                    imgMainVideo.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Only defers to the framework. The static lists are not cleared when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
