/*
 * Shows the videos of one category in a two-column grid under a banner ad. onCreate sets up the
 * views, takes a category id from the VideoList entries passed in the intent, and requests every
 * category's videos. onTaskCompleted walks the whole reply and keeps only videos whose category_id
 * matches. It collects their "Category Image" images into the static videoImgLists and builds one
 * ViewAll_Data per matching video. The grid adapter is built from the image list. Back navigation
 * starts DashboardActivity and finishes this screen.
 */
package com.pelneno.letsdoit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.adapter.ViewAll_Adapter;
import com.pelneno.letsdoit.models.VideoList;
import com.pelneno.letsdoit.models.ViewAll_Data;
import com.pelneno.letsdoit.models.ViewAll_ImageData;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAllVideo_Activity extends AppCompatActivity implements VolleyCompleteListener {

    ImageView imgBack;
    TextView txtTitle, txtNoData;
    RecyclerView recyclerVideo;
    /**
     * Category id used to filter the reply. It stays null if the intent list is empty, and in that
     * case no video matches.
     */
    String fetchCatId;
    /**
     * Static and shared: it is cleared on every GETCATEGORYALLVIDEOS reply, and the same list
     * object is handed to each ViewAll_Data and to the adapter.
     */
    public static ArrayList<ViewAll_ImageData> videoImgLists;
    /**
     * One ViewAll_Data per matching video, rebuilt on every GETCATEGORYALLVIDEOS reply.
     */
    ArrayList<ViewAll_Data> arrayListCategoryVideos;
    /**
     * Entries read from the "category_id" intent extra; only their category ids are used.
     */
    ArrayList<VideoList> mycategoryList;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_video);

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Runs before the extras are read and the request is sent, so the lists and views exist
        // when the reply is parsed.
        initialization();

        //get category_id
        mycategoryList = (ArrayList<VideoList>) getIntent().getSerializableExtra("category_id");
        // Each pass overwrites fetchCatId, so the last entry's id is the one used. For entries
        // with ids 4, 7 and 9, the filter uses 9.
        for (int k = 0; k < mycategoryList.size(); k++) {
            fetchCatId = mycategoryList.get(k).getCATEGORY_ID();
        }
        serverCallMainVideoData();
    }

    private void serverCallMainVideoData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Fetches the videos of all categories at once; the filtering to this category happens in
        // onTaskCompleted.
        params.put("url", "https://vod-api.example/letsdoit_vod/web_services/get_all_videos_categories");
        new MyVolleyPostMethod(
                ViewAllVideo_Activity.this, params, ServiceCode.GETCATEGORYALLVIDEOS, false);
    }

    private void initialization() {
        arrayListCategoryVideos = new ArrayList<>();
        txtNoData = findViewById(R.id.txtNoData);

        // Assigning a new list here means each new instance of this screen replaces the static
        // list rather than reusing the earlier one's contents.
        videoImgLists = new ArrayList<>();
        recyclerVideo = findViewById(R.id.recyclerVideo);
        Toolbar toolbar = findViewById(R.id.categoryToolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txtTitle = findViewById(R.id.toolbar_title);
        // The title comes from the "category_name" intent extra.
        txtTitle.setText(getIntent().getStringExtra("category_name"));

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewAllVideo_Activity.this.getApplicationContext(), DashboardActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then DashboardActivity is started and this
        // activity is finished.
        super.onBackPressed();

        Intent intent = new Intent(this.getApplicationContext(), DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case ServiceCode.GETCATEGORYALLVIDEOS:
                try {
                    // Both lists are cleared before parsing so that a repeated reply adds no
                    // duplicates; the static image list loses any earlier contents here.
                    arrayListCategoryVideos.clear();
                    videoImgLists.clear();
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing or null videolist leaves both lists empty and changes no view
                    // visibility.
                    if (jsonObject.has("videolist") && !jsonObject.isNull("videolist")) {
                        JSONArray jsonArrayVideo = jsonObject.getJSONArray("videolist");
                        // Only an empty videolist shows the no-data text. A non-empty one with no
                        // matching videos leaves both views as they were.
                        if (jsonArrayVideo.length() <= 0) {
                            txtNoData.setVisibility(View.VISIBLE);
                            recyclerVideo.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < jsonArrayVideo.length(); i++) {
                                JSONObject jsonObjectVideo = jsonArrayVideo.getJSONObject(i);

                                // Categories whose videos array is missing or null are skipped.
                                if (jsonObjectVideo.has("videos") && !jsonObjectVideo.isNull("videos")) {
                                    JSONArray jsonArray = jsonObjectVideo.getJSONArray("videos");
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                        // getString throws JSONException when a key is absent, so
                                        // every field read below is required. One missing key ends
                                        // parsing of the whole reply in the catch, keeping
                                        // whatever was added so far.
                                        String category_id = jsonObject1.getString("category_id");
                                        if (category_id.equals(fetchCatId)) {
                                            String video_id = jsonObject1.getString("video_id");
                                            String video_name = jsonObject1.getString("video_name");

                                            String subtitles_id = jsonObject1.getString("subtitles_id");
                                            String video_desc = jsonObject1.getString("video_desc");

                                            String video_url = jsonObject1.getString("video_url");
                                            String video_size = jsonObject1.getString("video_size");

                                            String video_timing = jsonObject1.getString("video_timing");
                                            String video_autoplay_timing = jsonObject1.getString("video_autoplay_timing");

                                            String year = jsonObject1.getString("year");
                                            String director = jsonObject1.getString("director");

                                            String video_type = jsonObject1.getString("video_type");
                                            String price = jsonObject1.getString("price");

                                            String lang_id = jsonObject1.getString("lang_id");
                                            String status = jsonObject1.getString("status");

                                            String points = jsonObject1.getString("points");
                                            String created_by = jsonObject1.getString("created_by");

                                            String created_date = jsonObject1.getString("created_date");
                                            String views = jsonObject1.getString("views");

                                            String is_banner_image = jsonObject1.getString("is_banner_image");

                                            String is_recommended_video = jsonObject1.getString("is_recommended_video");

                                            JSONArray jsonArray2 = jsonObject1.getJSONArray("images");
                                            for (int j = 0; j < jsonArray2.length(); j++) {
                                                JSONObject jsonObject3 = jsonArray2.getJSONObject(j);

                                                // Only images whose imagetype equals "Category
                                                // Image", ignoring case, are collected; other image
                                                // types of the same video are skipped.
                                                if (jsonObject3.getString("imagetype").equalsIgnoreCase("Category Image")) {

                                                    String id = jsonObject3.getString("id");
                                                    // videoid and status are read only for their
                                                    // presence: getString throws if either key is
                                                    // missing.
                                                    jsonObject3.getString("videoid");
                                                    String imagename = jsonObject3.getString("imagename");
                                                    jsonObject3.getString("status");
                                                    String imagetype = jsonObject3.getString("imagetype");

                                                    // The image is tied to the enclosing video's
                                                    // video_id, not to the image's own videoid value.
                                                    videoImgLists.add(new ViewAll_ImageData(id, video_id, imagename, video_name, imagetype));
                                                }
                                            }

                                            // Example: "A Very Long Movie Title" (23 characters)
                                            // is cut to "A Very Long Movie Ti", whose last space
                                            // is at index 17, giving "A Very Long Movie...". A
                                            // name of exactly 20 characters is kept as is.
                                            String movieName;
                                            // Shorten long names at the last word boundary
                                            if (video_name.length() > 20) {
                                                String subStr = video_name.substring(0, 20);
                                                int lastSpace = subStr.lastIndexOf(" ");
                                                movieName = (lastSpace >= 0 ? subStr.substring(0, lastSpace) : subStr) + "...";
                                            } else {
                                                movieName = video_name;
                                            }

                                            // The stored name is the shortened movieName, not the
                                            // full video_name.
                                            arrayListCategoryVideos.add(new ViewAll_Data(video_id, category_id, subtitles_id, movieName, video_desc
                                                    , video_url, video_size, video_timing, video_autoplay_timing, year, director,
                                                    video_type, price, lang_id, status, points, created_by, created_date, views,
                                                    is_banner_image, is_recommended_video, videoImgLists
                                            ));
                                        }
                                    }
                                }
                            }
                            // The grid is made visible and bound only when at least one category
                            // image was collected across all matching videos.
                            if (videoImgLists.size() != 0) {
                                int numberOfColumns = 2;

                                txtNoData.setVisibility(View.GONE);
                                recyclerVideo.setVisibility(View.VISIBLE);
                                recyclerVideo.setHasFixedSize(true);
                                // A new two-column layout manager and adapter are installed on
                                // each reply that yields images.
                                recyclerVideo.setLayoutManager(new GridLayoutManager(this,numberOfColumns));
                                ViewAll_Adapter mAdapter = new ViewAll_Adapter(this, this, videoImgLists, recyclerVideo);
                                recyclerVideo.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onTaskFailed(String response, int serviceCode) {
    }

    @Override
    public void onDestroy() {
        // Releases the banner ad view before the superclass teardown.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
