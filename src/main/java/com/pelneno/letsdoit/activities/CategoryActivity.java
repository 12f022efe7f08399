/*
 * Lists video categories, each holding its own set of videos, fetched in one server call. onCreate
 * sets up the ad and toolbar, then initialize() finds the RecyclerView, creates the lists and
 * sends the request, after which the adapter is bound to arrayListCategoryVideos. When the JSON
 * reply arrives, onTaskCompleted clears that list and rebuilds it as CategoryVideos entries
 * holding VideoList items, notifying the adapter after each category. The back icon and back key
 * lead to DashboardActivity.
 */
package com.pelneno.letsdoit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.adapter.CategoryRecyclerAdapter;
import com.pelneno.letsdoit.models.CategoryVideos;
import com.pelneno.letsdoit.models.VideoList;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity implements VolleyCompleteListener {

    private static final String TAG = CategoryActivity.class.getSimpleName();
    TextView mToolbarText;
    public RecyclerView recyclerVideo;
    /**
     * Static and replaced by a fresh list for each category during parsing, so after a reply it
     * refers to the last category's videos.
     */
    public static ArrayList<VideoList> arrayListHorizontalVideos;
    /**
     * Static; reset to a new empty list each time initialize runs.
     */
    public static ArrayList<VideoList> videoLists;
    /**
     * Adapter data source; onTaskCompleted clears and refills this same list instance.
     */
    ArrayList<CategoryVideos> arrayListCategoryVideos;
    ImageView imgBack;
    AdView mAdView;
    CategoryRecyclerAdapter categoryRecyclerAdapter;
    TextView txtNoData;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.categoryToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbarText = findViewById(R.id.toolbar_title);
        txtNoData=findViewById(R.id.txtNoData);
        mToolbarText.setText("Categories");
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();
            }
        });

        // initialize must come first: it assigns recyclerVideo and arrayListCategoryVideos, which
        // the lines below use, and it sends the request.
        initialize();
        LinearLayoutManager linearlayout = new LinearLayoutManager(this);
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerVideo.setLayoutManager(linearlayout);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        // initialize has just created this list, so the check passes and the adapter is bound
        // here.
        if (arrayListCategoryVideos!=null) {
            categoryRecyclerAdapter = new CategoryRecyclerAdapter(this, CategoryActivity.this, arrayListCategoryVideos);
            recyclerVideo.setAdapter(categoryRecyclerAdapter);
            categoryRecyclerAdapter.notifyDataSetChanged();
        }

        // Outer list does not scroll by itself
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

    private void initialize() {
        recyclerVideo=findViewById(R.id.recyclerVideo);
        videoLists = new ArrayList<>();
        arrayListCategoryVideos=new ArrayList<>();
        serverCallCategoryData();
    }

    private void serverCallCategoryData() {
        // Only the url is sent; the reply is routed back under the GETCATEGORYALLVIDEOS id.
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "http://vod-service.example/letsdoit_vod/web_services/get_all_videos_categories");
        new MyVolleyPostMethod(this, map, ServiceCode.GETCATEGORYALLVIDEOS,true);
    }

    @Override
    public void onTaskCompleted(String response, int urlId) {
        switch (urlId){
            case ServiceCode.GETCATEGORYALLVIDEOS:
                try {

                    JSONObject jsonObject=new JSONObject(response);

                    // A missing or null videolist leaves the current categories untouched.
                    if (jsonObject.has("videolist")
                            && !jsonObject.isNull("videolist")){

                        JSONArray jsonArray=jsonObject.getJSONArray("videolist");

                        // Clearing first makes a repeated reply replace the categories instead of
                        // appending duplicates.
                        arrayListCategoryVideos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A category without a videos array keeps these empty defaults and is
                            // still added, with an empty video list.
                            String category_name="",shape="";
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            arrayListHorizontalVideos=new ArrayList<>();
                            arrayListHorizontalVideos.clear();

                            if (jsonObject1.has("videos")
                                    && !jsonObject1.isNull("videos")){

                                // getString throws on a missing key; the catch below then stops
                                // parsing, and the categories already added stay in the list.
                                category_name=jsonObject1.getString("category_name");
                                shape=jsonObject1.getString("shape");

                                JSONArray jsonArrayVideo=jsonObject1.getJSONArray("videos");
                                for (int j = 0; j < jsonArrayVideo.length(); j++) {
                                    JSONObject jsonObject2 = jsonArrayVideo.getJSONObject(j);
                                    String video_id = jsonObject2.getString("video_id");
                                    String category_id = jsonObject2.getString("category_id");
                                    String video_name = jsonObject2.getString("video_name");
                                    String video_url = jsonObject2.getString("video_url");
                                    String name = "";
                                    // Shorten long names at the last word boundary
                                    if (video_name.length() > 20) {
                                        String space = video_name.substring(0, 20);
                                        int lastSpace = space.lastIndexOf(" ");
                                        String str = lastSpace >= 0 ? space.substring(0, lastSpace) : space;
                                        name = str + "...";
                                    } else {
                                        name = video_name;
                                    }

                                    JSONArray jsonArrayImage=jsonObject2.getJSONArray("images");
                                    // Stays null when no entry has type "Category Image", compared
                                    // ignoring case; when several match, the last one wins.
                                    String image=null;
                                    for (int k = 0; k < jsonArrayImage.length(); k++) {
                                        JSONObject jsonObject3 = jsonArrayImage.getJSONObject(k);
                                        if (jsonObject3.getString("imagetype").equalsIgnoreCase("Category Image")){
                                            image=jsonObject3.getString("imagename");
                                        }
                                    }
                                    arrayListHorizontalVideos.add(new VideoList(video_id,category_id,name,video_url,image));
                                }
                            }

                            // The adapter is notified once per category instead of once after the
                            // loop.
                            arrayListCategoryVideos.add(new CategoryVideos(category_name,shape,arrayListHorizontalVideos));
                            categoryRecyclerAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    // Parse errors are only logged under the tag "Message".
                    Log.e("Message", e.toString());
                }
                break;
        }
    }

    @Override
    public void onTaskFailed(String response, int urlId) {

    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner ad's resources when the view was found.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then DashboardActivity is started and this
        // activity finished.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }
}
