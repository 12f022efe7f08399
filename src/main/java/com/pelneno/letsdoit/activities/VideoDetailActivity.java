/*
 * Shows one video's detail screen. It reads a video id from the launching intent, asks the server
 * for that video's details, and fills the text views, preview image and two horizontal
 * recommendation lists from the JSON reply. It then starts an autoplay countdown. Replies come
 * back in onTaskCompleted, which branches on the service code sent with each request. The
 * countdown is a Runnable posted on the static Handler hand, with its delay taken from the reply;
 * touching the layout, leaving the screen or pressing back cancels it. Playback, whether from a
 * tap or the countdown, goes through callVideoPlay, which may show an interstitial ad first, and
 * then playVideo, which records a view and opens the YouTube player.
 */
package com.pelneno.letsdoit.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.adapter.Recommended_adapter;
import com.pelneno.letsdoit.helper.MyNestedScrollView;
import com.pelneno.letsdoit.models.Recommended_model;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.services.SharedUtil;
import com.pelneno.letsdoit.volley_support.AppController;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayer;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;
import com.thefinestartist.ytpa.utils.YouTubeUrlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each MyVolleyPostMethod gets this activity as its first argument, and the service code given
 * with each request is the same code onTaskCompleted switches on.
 */
public class VideoDetailActivity extends AppCompatActivity implements VolleyCompleteListener {

    /**
     * The shared Universal Image Loader instance, set up in onCreate with config. It shows the
     * preview image and supplies the disk cache that is checked before loading.
     */
    ImageLoader imageLoader;
    Recommended_adapter recomendAdapter;
    ImageLoaderConfiguration config;
    /**
     * Built in onCreate: cache on disk and in memory, EXACTLY scaling, and a 300 ms fade-in for
     * every image displayed with these options.
     */
    DisplayImageOptions options;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewRecommendedVideo;
    private RecyclerView recyclerUnzipViewRecommendedVideo;
    private RecyclerView recyclerViewDirector;
    ImageView imageFavourite, imgBackArrowr;
    CoordinatorLayout coordinatorLayout;
    TextView txtLanguage, txtYear, txtVideoName, txtDirected, txtViewVideo, txtVideoSubTitle, txtTimeVideo;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView imgBig;
    public ImageView imgPlay;
    /**
     * The visual countdown, animated to 100 over the same time as the handler delay. It is hidden,
     * and imgPlay shown, when the countdown ends or is cancelled.
     */
    public CircularProgressBar circularProgressBar;
    LinearLayout llMain;
    /**
     * Static, so its value is shared by every instance of this screen. It is false while a touch
     * can still cancel the countdown and true once the countdown has been cancelled. initialize
     * and each new countdown reset it to false.
     */
    public static boolean isTouch = false;
    ImageView imageShare;
    ImageView imageDemo;
    MyNestedScrollView nestedScroll;
    SharedUtil shareUtil;
    /**
     * Static handler that holds the countdown runnable. Every cancel path calls
     * removeCallbacksAndMessages(null), which drops all pending posts, and onTaskCompleted
     * replaces it with a new Handler for each new countdown.
     */
    public static Handler hand;
    Runnable run;
    /**
     * Both lists are cleared and refilled in place on each details reply, so refetching does not
     * duplicate entries.
     */
    ArrayList<Recommended_model> recommendList = new ArrayList<>();
    ArrayList<Recommended_model> unziprecommendList = new ArrayList<>();
    /**
     * VideoURL comes from the details reply and playVideo takes the YouTube id from it. videoID is
     * the id from the intent and is sent with the details, favourite and view requests.
     */
    String VideoURL, videoID;
    /**
     * isVideoUrl gates both play taps and autoplay; it stays false until a reply carries a
     * non-empty URL. isFavourite only lives for this instance and is never read from the server.
     */
    boolean isFavourite, isVideoUrl = false;
    SharedPreferences prefs = null;
    /**
     * autoPlayCount holds the countdown length in seconds as text and is parsed with
     * Integer.parseInt. shape selects the layout code passed to the recommended-list adapter.
     */
    String autoPlayCount = "", shape = "";
    /**
     * Set to true by any touch or play tap. Once true, the countdown runnable will not start
     * playback, and no code in this class sets it back to false.
     */
    boolean isAlredyPlaying = false;
    AdView mAdView;
    /**
     * Allows at most one automatic start per instance. It is cleared when the countdown starts
     * playback or when back is pressed.
     */
    boolean isAuto_play = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.activity_videodetail);
        // Loads the banner ad as soon as the layout is set. onDestroy releases it.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);


        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(300)).build();
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache. The weak memory cache lets the
        // garbage collector reclaim bitmaps when memory is short.
        config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // videoID must be read before initialize(), because initialize calls events(), which sends
        // the first details request using this id.
        videoID = getIntent().getStringExtra("video_Id");
        initialize();

        // Used only for the first-run flag checked in onResume.
        prefs = getSharedPreferences("com.unzipped.app", MODE_PRIVATE);
        // The first touch anywhere on the coordinator cancels the countdown and swaps the progress
        // ring for the play icon. Returning false lets the touch carry on to the views underneath,
        // so scrolling still works.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marking playback here means that even if the runnable has already been queued,
                // it will not start the video.
                isAlredyPlaying = true;
                if (!isTouch) {
                    circularProgressBar.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                    if (hand != null) {
                        hand.removeCallbacksAndMessages(null);
                    }
                    isTouch = true;
                }
                return false;
            }
        });
        // Same cancellation for the inner layout, except that isTouch becomes true only when a
        // handler exists. With no countdown started yet, later touches still pass the !isTouch
        // check.
        llMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isAlredyPlaying = true;
                if (!isTouch) {
                    circularProgressBar.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                    if (hand != null) {
                        hand.removeCallbacksAndMessages(null);
                        isTouch = true;
                    }
                }
                return false;
            }
        });

        // Tapping the large image plays only after a details reply has supplied a non-empty URL.
        // It logs a Flurry event and an analytics event with the current title.
        imgBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVideoUrl) {
                    isAlredyPlaying = true;
                    callVideoPlay();
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("VideoName", txtVideoName.getText().toString());
                    FlurryAgent.logEvent("Video_Play", param);
                    AppController.getInstance().trackEvent("Letsdoit Video Details", "Video play Letsdoit", txtVideoName.getText().toString());
                }
            }
        });

        // The play icon behaves like the large image, differing only in the analytics action
        // label.
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVideoUrl) {
                    isAlredyPlaying = true;
                    callVideoPlay();
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("VideoName", txtVideoName.getText().toString());
                    FlurryAgent.logEvent("Video_Play", param);
                    AppController.getInstance().trackEvent("Letsdoit Video Details", "Video Play Letsdoit", txtVideoName.getText().toString());
                }
            }
        });


        // Goes to the dashboard and finishes this screen. The countdown is not cancelled here, but
        // onStop and onDestroy cancel it as the activity leaves.
        imgBackArrowr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(i);
                VideoDetailActivity.this.finish();
            }
        });

    }


    /**
     * Creates a fresh interstitial for every play request and loads it. If the ad reports loaded
     * at the moment of the check it is shown and the video starts after it closes; otherwise the
     * video starts at once.
     */
    private void callVideoPlay() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Interetitial_appid));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Both closing the ad and failing to load it lead to playVideo, so the video starts
            // either way once the ad path is taken.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    playVideo();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    playVideo();
                }
            });
        } else {
            playVideo();
        }
    }

    /**
     * Sends the sharing-points request only when a user id is stored; guests send nothing. The
     * reply is handled under VIDEOSHARINGPOINTS.
     */
    private void vidoSharingPointWS() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "http://media-service.example/letsdoit_vod/web_services/add_video_sharing_points");
        if (new SharedUtil(VideoDetailActivity.this).getUserDetails().getId() != null) {
            map.put("user_id", (new SharedUtil(VideoDetailActivity.this).getUserDetails().getId()));
            new MyVolleyPostMethod(VideoDetailActivity.this, map, ServiceCode.VIDEOSHARINGPOINTS, false);
        }
    }

    /**
     * Records a view for videoID. Signed-in users also send user_id, while guests send only
     * video_id. The two id checks are complementary, so one request goes out per call.
     */
    private void vidoCountWebservice() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "http://media-service.example/letsdoit_vod/web_services/add_video_views");

        if (new SharedUtil(VideoDetailActivity.this).getUserDetails().getId() != null) {
            map.put("user_id", (new SharedUtil(VideoDetailActivity.this).getUserDetails().getId()));
            map.put("video_id", videoID);
            new MyVolleyPostMethod(VideoDetailActivity.this, map, ServiceCode.ADD_VIDEO_COUNT, false);
        }
        if (new SharedUtil(VideoDetailActivity.this).getUserDetails().getId() == null) {
            map.put("video_id", videoID);
            new MyVolleyPostMethod(VideoDetailActivity.this, map, ServiceCode.ADD_VIDEO_COUNT, false);
        }
    }

    /**
     * Binds the views, styles the progress ring and gives four lists horizontal layout managers.
     * Its last step, events(), sends the first details request, so videoID must already be set.
     */
    private void initialize() {
        shareUtil = new SharedUtil(this);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("");
        // Reset because the static flag may still be true from an earlier instance, which would
        // stop touches from cancelling this screen's countdown.
        isTouch = false;
        imageDemo = findViewById(R.id.imageDemo);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        llMain = findViewById(R.id.llMain);
        nestedScroll = findViewById(R.id.nestedScroll);
        recyclerViewRecommendedVideo = findViewById(R.id.recyclerViewRecommendedVideo);
        recyclerUnzipViewRecommendedVideo = findViewById(R.id.recyclerUnzipViewRecommendedVideo);
        imageShare = findViewById(R.id.imageShare);
        txtViewVideo = findViewById(R.id.textView);
        imageFavourite = findViewById(R.id.imageFavourite);
        imgBackArrowr = findViewById(R.id.imgBackArrowr);
        txtLanguage = findViewById(R.id.txtLanguage);
        txtYear = findViewById(R.id.txtYear);
        txtDirected = findViewById(R.id.txtDirected);
        txtVideoName = findViewById(R.id.txtVideoTitle);
        txtVideoSubTitle = findViewById(R.id.txtVideoSubTitle);
        imgBig = findViewById(R.id.imgBig);
        // Placeholder shown until a preview image arrives. It stays if the reply has no preview or
        // loading fails.
        imgBig.setBackgroundResource(R.drawable.splash_background);
        imgPlay = findViewById(R.id.imgPlay);
        txtTimeVideo = findViewById(R.id.txtTimeVideo);
        circularProgressBar = findViewById(R.id.yourCircularProgressbar);
        circularProgressBar.setColor(ContextCompat.getColor(this, R.color.white));
        circularProgressBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        circularProgressBar.setProgressBarWidth(6);
        circularProgressBar.setBackgroundProgressBarWidth(5);
        recyclerView = findViewById(R.id.recyclerViewCast);
        // Each list's size does not depend on its adapter contents, which lets RecyclerView skip
        // relayout when items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager castLayoutManager = new LinearLayoutManager(VideoDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(castLayoutManager);

        recyclerViewRecommendedVideo.setHasFixedSize(true);
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(VideoDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewRecommendedVideo.setLayoutManager(recommendLayoutManager);

        recyclerUnzipViewRecommendedVideo.setHasFixedSize(true);
        LinearLayoutManager UnziprecommendLayoutManager = new LinearLayoutManager(VideoDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerUnzipViewRecommendedVideo.setLayoutManager(UnziprecommendLayoutManager);

        recyclerViewDirector = findViewById(R.id.recyclerViewDirector);
        recyclerViewDirector.setHasFixedSize(true);
        LinearLayoutManager directorLayoutManager = new LinearLayoutManager(VideoDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewDirector.setLayoutManager(directorLayoutManager);

        // Turns off nested scrolling so these horizontal lists do not take part in the vertical
        // scrolling of the enclosing scroll view and collapsing toolbar.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerViewRecommendedVideo.setNestedScrollingEnabled(false);
        recyclerViewDirector.setNestedScrollingEnabled(false);
        recyclerUnzipViewRecommendedVideo.setNestedScrollingEnabled(false);

        events();
    }

    private void events() {

        // Tapping this view hides it and requests the details again.
        imageDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDemo.setVisibility(View.GONE);
                callWebServices();
            }
        });
        // The initial details request. Its reply drives the text, images, lists and countdown.
        callWebServices();

        imageShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // package name of the app
                // The message uses whatever title the text view shows when tapped, which is the
                // layout's text if no reply has arrived yet.
                String sharingText = "Hey, Checkout this video "+txtVideoName.getText().toString() + "On Let's Do It App" + "\n\nhttps://play.google.com/store/apps/details?id=" + appPackageName;

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Lets Do It");
                i.putExtra(Intent.EXTRA_TEXT, sharingText);
                startActivity(Intent.createChooser(i, "Share Via"));
                Map<String, String> param = new HashMap<String, String>();
                param.put("VideoName", txtVideoName.getText().toString());
                FlurryAgent.logEvent("Video_Share", param);
                AppController.getInstance().trackEvent("Letsdoit Video Details", "Video share Letsdoit", txtVideoName.getText().toString());
                // Guests can still share but earn no points, because the request is sent only with
                // a stored user id.
                if (shareUtil.getUserDetails().getId() != null) {
                    vidoSharingPointWS();
                }


            }
        });


        imageFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored user id, favouriting is refused with a toast and nothing is
                // sent.
                if (shareUtil.getUserDetails().getId() == null) {
                    Toast.makeText(getApplicationContext(), "You are a guest user!", Toast.LENGTH_LONG).show();

                } else {
                    // Only the first tap per instance sends the request, because isFavourite
                    // starts false with each new screen and nothing sets it back. No request
                    // removes a favourite.
                    if (!isFavourite) {
                        callWebservice();
                        isFavourite = true;

                        Map<String, String> param = new HashMap<String, String>();
                        param.put("VideoName", txtVideoName.getText().toString());
                        FlurryAgent.logEvent("Video_Like", param);
                        AppController.getInstance().trackEvent("Letsdoit Video Details", "Video like Letsdoit", txtVideoName.getText().toString());
                    }
                }

            }
        });
    }

    /**
     * Adds videoID to the signed-in user's favourites. Callers must check that a user id exists
     * first, since it is put into the map unchecked.
     */
    private void callWebservice() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "http://media-service.example/letsdoit_vod/web_services/user_favourites");
        map.put("user_id", shareUtil.getUserDetails().getId());
        map.put("video_id", videoID);
        new MyVolleyPostMethod(VideoDetailActivity.this, map, ServiceCode.ADD_FAVOURITE, false);
    }

    /**
     * Requests this video's details, answered under GETVIDEOSDETAILS. It is called from events,
     * from the imageDemo tap and from onResume after the first run.
     */
    private void callWebServices() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "http://media-service.example/letsdoit_vod/web_services/VideoDetailsById");
        map.put("videoid", videoID);
        new MyVolleyPostMethod(VideoDetailActivity.this, map, ServiceCode.GETVIDEOSDETAILS, false);
    }

    @Override
    public void onBackPressed() {
        // Cancels any pending countdown and clears isAuto_play so nothing can start playback while
        // the screen is returning to the dashboard.
        if (hand != null) {
            hand.removeCallbacksAndMessages(null);
            isTouch = true;
        }
        isAuto_play = false;
        circularProgressBar.setVisibility(View.GONE);
        imgPlay.setVisibility(View.VISIBLE);
        Intent dashboard = new Intent(VideoDetailActivity.this, DashboardActivity.class);
        startActivity(dashboard);
        finish();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Each branch matches the service code given to MyVolleyPostMethod by one of the request
        // methods above.
        switch (serviceCode) {
            case ServiceCode.GETVIDEOSDETAILS:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray arrayVideodetails = jsonObject.getJSONArray("videodetails");
                    // Every entry overwrites the same views and fields, so with several entries
                    // the last one wins.
                    for (int i = 0; i < arrayVideodetails.length(); i++) {
                        JSONObject objVideosList = arrayVideodetails.getJSONObject(i);
                        txtLanguage.setText(objVideosList.getString("lang_id"));
                        txtVideoName.setText(objVideosList.getString("video_name"));
                        txtYear.setText(objVideosList.getString("year"));
                        txtViewVideo.setText(objVideosList.getString("views"));
                        txtTimeVideo.setText(objVideosList.getString("video_timing") + " Min");
                        txtDirected.setText(objVideosList.getString("director"));
                        txtVideoSubTitle.setText(objVideosList.getString("video_desc"));
                        VideoURL = objVideosList.getString("video_url");
                        autoPlayCount = objVideosList.getString("video_autoplay_timing");
                        shape = objVideosList.getString("shape");
                        Log.i("All Video Details    ", response);
                        Log.i("Video View Count:   ", objVideosList.getString("views"));

                        // An empty URL disables both play taps and autoplay until a later reply
                        // brings one.
                        if (!VideoURL.equalsIgnoreCase("")) {
                            isVideoUrl = true;
                        } else {
                            isVideoUrl = false;
                        }

                    }
                    // The director array is not used further, but getJSONArray throws if the key
                    // is absent. The catch then skips everything after it, including the lists and
                    // the countdown.
                    JSONArray arrayDirector = jsonObject.getJSONArray("director");
                    JSONArray arrayImages = jsonObject.getJSONArray("images");

                    String imagePreviw = null;
                    // The last image whose type matches "Preview" ignoring case is used. A missing
                    // or empty name keeps the placeholder.
                    for (int m = 0; m < arrayImages.length(); m++) {
                        JSONObject objImage = arrayImages.getJSONObject(m);
                        if (objImage.getString("imagetype").equalsIgnoreCase("Preview")) {
                            imagePreviw = objImage.getString("imagename");
                        }
                    }
                    final String finalImagePreviw = imagePreviw;
                    if (imagePreviw == null || imagePreviw.equals("")) {
                        imgBig.setBackgroundResource(R.drawable.splash_background);
                    } else {
                        // If the image is already on disk it is displayed directly. Otherwise it
                        // is loaded first, and displayImage runs only after loading finishes.
                        File image = DiskCacheUtils.findInCache(imagePreviw, imageLoader.getDiskCache());
                        if ((image != null) && image.exists()) {
                            ImageLoader.getInstance().displayImage(imagePreviw, imgBig, options);
                        } else {
                            // The loaded bitmap is not used directly. onLoadingComplete calls
                            // displayImage, which can now take the image from the cache and apply
                            // the fade-in options. Failure or cancellation leaves the placeholder.
                            imageLoader.loadImage(imagePreviw, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    imgBig.setBackgroundResource(R.drawable.splash_background);
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    ImageLoader.getInstance().displayImage(finalImagePreviw, imgBig, options);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });

                        }
                    }

                    // getString throws if any listed key is missing from an entry, and that aborts
                    // the rest of this case, including the countdown.
                    JSONArray jarray = jsonObject.getJSONArray("recommended");
                    recommendList.clear();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jobjSec = jarray.getJSONObject(i);
                        String video_id = jobjSec.getString("video_id");
                        String category_id = jobjSec.getString("category_id");
                        String subtitles_id = jobjSec.getString("subtitles_id");
                        final String video_name = jobjSec.getString("video_name");
                        String video_desc = jobjSec.getString("video_desc");
                        String video_url = jobjSec.getString("video_url");
                        String video_size = jobjSec.getString("video_size");
                        String video_timing = jobjSec.getString("video_timing");
                        String video_autoplay_timing = jobjSec.getString("video_autoplay_timing");
                        String year = jobjSec.getString("year");
                        String director = jobjSec.getString("director");
                        String video_type = jobjSec.getString("video_type");
                        String price = jobjSec.getString("price");
                        String lang_id = jobjSec.getString("lang_id");
                        String status = jobjSec.getString("status");
                        String points = jobjSec.getString("points");
                        String created_by = jobjSec.getString("created_by");
                        String created_date = jobjSec.getString("created_date");
                        String views = jobjSec.getString("views");

                        JSONArray jsonArray = jobjSec.getJSONArray("images");

                        String image = null;
                        // Keeps the last image of type "Category Image" ignoring case. If there is
                        // none, image stays null on the model.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            if (jsonObject1.getString("imagetype").equalsIgnoreCase("Category Image")) {
                                image = jsonObject1.getString("imagename");
                            }
                        }
                        String vName = null;

                        // Shorten long names at the last word boundary within 20 characters
                        if (video_name.length() > 20) {
                            // Example: "The quick brown fox jumps over" (30 characters) becomes
                            // "The quick brown fox " after 20 characters. The cut at the last
                            // space, index 19, gives "The quick brown fox...". A 20-character
                            // prefix with no space is kept whole before the "...".
                            String subStr = video_name.substring(0, 20);
                            if (subStr.lastIndexOf(" ") >= 0) {
                                subStr = subStr.substring(0, subStr.lastIndexOf(" "));
                            }
                            vName = "" + subStr + "...";
                        } else {
                            vName = video_name;
                        }
                        Recommended_model model = new Recommended_model();
                        model.setVideo_id(video_id);
                        model.setCategory_id(category_id);
                        model.setSubtitles_id(subtitles_id);
                        model.setVideo_name(vName);
                        model.setVideo_desc(video_desc);
                        model.setVideo_url(video_url);
                        model.setVideo_size(video_size);
                        model.setVideo_timing(video_timing);
                        model.setVideo_autoplay_timing(video_autoplay_timing);
                        model.setYear(year);
                        model.setDirector(director);
                        model.setVideo_type(video_type);
                        model.setPrice(price);
                        model.setLang_id(lang_id);
                        model.setStatus(status);
                        model.setPoints(points);
                        model.setCreated_by(created_by);
                        model.setCreated_date(created_date);
                        model.setViews(views);
                        model.setVideoimage(image);

                        recommendList.add(model);

                    }

                    // shape maps "1" to layout code 2, "2" to 3, "3" to 1 and "4" to 0. Any other
                    // value leaves the list with its previous adapter, or none on the first reply.
                    if (shape.equalsIgnoreCase("1")) {
                        recomendAdapter = new Recommended_adapter(VideoDetailActivity.this, recommendList, 2, recyclerViewRecommendedVideo);
                        recyclerViewRecommendedVideo.setAdapter(recomendAdapter);
                    } else if (shape.equalsIgnoreCase("2")) {
                        recomendAdapter = new Recommended_adapter(VideoDetailActivity.this, recommendList, 3, recyclerViewRecommendedVideo);
                        recyclerViewRecommendedVideo.setAdapter(recomendAdapter);
                    } else if (shape.equalsIgnoreCase("3")) {
                        recomendAdapter = new Recommended_adapter(VideoDetailActivity.this, recommendList, 1, recyclerViewRecommendedVideo);
                        recyclerViewRecommendedVideo.setAdapter(recomendAdapter);
                    } else if (shape.equalsIgnoreCase("4")) {
                        recomendAdapter = new Recommended_adapter(VideoDetailActivity.this, recommendList, 0, recyclerViewRecommendedVideo);
                        recyclerViewRecommendedVideo.setAdapter(recomendAdapter);
                    }


                    // The second list is filled exactly like the first: same keys, same image
                    // choice and same name shortening.
                    JSONArray jarray2 = jsonObject.getJSONArray("unzipedrecommended");
                    unziprecommendList.clear();

                    for (int i = 0; i < jarray2.length(); i++) {
                        JSONObject jobjSec = jarray2.getJSONObject(i);
                        String video_id = jobjSec.getString("video_id");
                        String category_id = jobjSec.getString("category_id");
                        String subtitles_id = jobjSec.getString("subtitles_id");
                        final String video_name = jobjSec.getString("video_name");
                        String video_desc = jobjSec.getString("video_desc");
                        String video_url = jobjSec.getString("video_url");
                        String video_size = jobjSec.getString("video_size");
                        String video_timing = jobjSec.getString("video_timing");
                        String video_autoplay_timing = jobjSec.getString("video_autoplay_timing");
                        String year = jobjSec.getString("year");
                        String director = jobjSec.getString("director");
                        String video_type = jobjSec.getString("video_type");
                        String price = jobjSec.getString("price");
                        String lang_id = jobjSec.getString("lang_id");
                        String status = jobjSec.getString("status");
                        String points = jobjSec.getString("points");
                        String created_by = jobjSec.getString("created_by");
                        String created_date = jobjSec.getString("created_date");
                        String views = jobjSec.getString("views");

                        JSONArray jsonArray = jobjSec.getJSONArray("images");

                        String image = null;
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            if (jsonObject1.getString("imagetype").equalsIgnoreCase("Category Image")) {
                                image = jsonObject1.getString("imagename");
                            }
                        }
                        String vName = null;

                        // Same shortening as the first list: at most 20 characters, cut back to
                        // the last space, then "...".
                        if (video_name.length() > 20) {
                            String subStr = video_name.substring(0, 20);
                            if (subStr.lastIndexOf(" ") >= 0) {
                                subStr = subStr.substring(0, subStr.lastIndexOf(" "));
                            }
                            vName = "" + subStr + "...";
                        } else {
                            vName = video_name;
                        }
                        Recommended_model model = new Recommended_model();
                        model.setVideo_id(video_id);
                        model.setCategory_id(category_id);
                        model.setSubtitles_id(subtitles_id);
                        model.setVideo_name(vName);
                        model.setVideo_desc(video_desc);
                        model.setVideo_url(video_url);
                        model.setVideo_size(video_size);
                        model.setVideo_timing(video_timing);
                        model.setVideo_autoplay_timing(video_autoplay_timing);
                        model.setYear(year);
                        model.setDirector(director);
                        model.setVideo_type(video_type);
                        model.setPrice(price);
                        model.setLang_id(lang_id);
                        model.setStatus(status);
                        model.setPoints(points);
                        model.setCreated_by(created_by);
                        model.setCreated_date(created_date);
                        model.setViews(views);
                        model.setVideoimage(image);
                        unziprecommendList.add(model);

                    }
                    // This list always uses layout code 3, whatever shape is. The recomendAdapter
                    // field now refers to this adapter rather than the first list's.
                    recomendAdapter = new Recommended_adapter(VideoDetailActivity.this, unziprecommendList, 3, recyclerUnzipViewRecommendedVideo);
                    recyclerUnzipViewRecommendedVideo.setAdapter(recomendAdapter);


                    // Re-armed so the next touch can cancel the countdown that starts below.
                    isTouch = false;
                    // Example: an autoplay timing of "5" gives 5000 ms. A value that is not a
                    // number throws here, and the catch skips the countdown and the Flurry view
                    // event.
                    int animationDuration = 1000 * Integer.parseInt(autoPlayCount);
                    circularProgressBar.setProgressWithAnimation(100, animationDuration);
                    // A refetch from onResume or imageDemo would otherwise leave the earlier
                    // countdown pending next to the new one.
                    if (hand != null) {
                        hand.removeCallbacksAndMessages(null);
                    }
                    hand = new Handler();
                    run = new Runnable() {
                        @Override
                        public void run() {
                            // Countdown finished: start playback unless the user already interacted
                            circularProgressBar.setVisibility(View.GONE);
                            imgPlay.setVisibility(View.VISIBLE);
                            // Starts playback only if no touch or tap happened, autoplay has not
                            // fired before, and a URL exists. isAuto_play is cleared first so this
                            // cannot repeat.
                            if (!isAlredyPlaying) {
                                if (isAuto_play && isVideoUrl) {
                                    isAuto_play = false;
                                    callVideoPlay();
                                }
                            }
                        }
                    };
                    // Uses the same delay as the ring animation, so playback starts when the ring
                    // fills.
                    hand.postDelayed(run, Integer.parseInt(autoPlayCount) * 1000);


                    // The view event is logged only if every parsing step above succeeded.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("VideoName", txtVideoName.getText().toString());
                    FlurryAgent.logEvent("Video_View", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The favourite reply is parsed but nothing in the screen changes. A parse error is
            // only logged.
            case ServiceCode.ADD_FAVOURITE:
                try {
                    JSONObject jobjcount = new JSONObject(response);
                } catch (Exception e) {
                    Log.e("Error Message", e.toString());
                }
                break;

            // status and message are read but only the raw reply is logged. Parse errors are
            // swallowed.
            case ServiceCode.ADD_VIDEO_COUNT:

                try {
                    JSONObject jobjcount = new JSONObject(response);
                    String stsurl = jobjcount.getString("status");
                    String msg = jobjcount.getString("message");
                    Log.i("Video Count:   ", response);
                } catch (Exception e) {
                }
                break;
            // Handled like the view count: the reply is logged and errors are swallowed.
            case ServiceCode.VIDEOSHARINGPOINTS:

                try {
                    JSONObject jobjcount = new JSONObject(response);
                    String stsurl = jobjcount.getString("status");
                    String msg = jobjcount.getString("message");
                    Log.i("Video Sharing Points:", response);
                } catch (Exception e) {
                }
                break;
            case ServiceCode.SHARE_REWARD:

                try {
                    JSONObject jobjcount = new JSONObject(response);
                } catch (Exception e) {
                }
                break;
        }

    }

    /**
     * Failures change nothing. The details are fetched again only by a tap on imageDemo or by
     * onResume after the first run.
     */
    @Override
    public void onTaskFailed(String response, int serviceCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("VideoDetails Screen");

        // The flag is stored across launches, so only the very first resume after install skips
        // the request. Every later resume, including the one right after onCreate, refetches and
        // restarts the countdown. commit writes synchronously.
        if (prefs.getBoolean("VideoDetailFirst_run", true)) {
            prefs.edit().putBoolean("VideoDetailFirst_run", false).commit();
        } else {
            callWebServices();

        }
    }

/**
 * Leaving the screen cancels the countdown and shows the play icon, so playback cannot start in
 * the background.
 */
@Override
protected void onStop()
        {
        super.onStop();
        circularProgressBar.setVisibility(View.GONE);
        imgPlay.setVisibility(View.VISIBLE);

        if(hand!=null)
        {
        hand.removeCallbacksAndMessages(null);
        isTouch=true;
        }
        }
/**
 * Cancels the countdown like onStop and also destroys the banner ad created in onCreate.
 */
@Override
public void onDestroy()
        {
        super.onDestroy();
        circularProgressBar.setVisibility(View.GONE);
        imgPlay.setVisibility(View.VISIBLE);
        if(hand!=null)
        {
        hand.removeCallbacksAndMessages(null);
        isTouch=true;
        }
        if (mAdView != null) {
        mAdView.destroy();
        }
        }


    /**
     * Records a view through vidoCountWebservice before opening the player, so each start from
     * either play tap or the countdown counts once.
     */
    public void playVideo() {
        vidoCountWebservice();

        Intent intent = new Intent(VideoDetailActivity.this, YouTubePlayerActivity.class);
        // YouTubeUrlParser takes the video id out of the URL from the details reply, and the
        // player receives only that id.
        intent.putExtra("video_id", YouTubeUrlParser.getVideoId(VideoURL));
        intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
        intent.putExtra("orientation", Orientation.AUTO);
        intent.putExtra("show_audio_ui", true);
        intent.putExtra("handle_error", true);
        // Starts the player with the new-task flag set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
