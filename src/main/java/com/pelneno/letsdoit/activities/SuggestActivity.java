/*
 * Lists suggested apps from a web service in a two-column grid below a banner ad, and opens the
 * chosen app's link. onCreate builds the toolbar and back button, then initialize creates the list
 * and requests the data. onTaskCompleted parses the reply into suggestArray, shortening long
 * names, and binds a SuggestAdapter whose item clicks come back to onClick. onClick reads
 * suggestArray at the clicked position, so it relies on that list being the one the adapter was
 * given. Both forms of back navigation start DashboardActivity and finish this screen.
 */
package com.pelneno.letsdoit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.adapter.SuggestAdapter;
import com.pelneno.letsdoit.common.ItemClickListener;
import com.pelneno.letsdoit.models.SuggestData;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestActivity extends AppCompatActivity implements VolleyCompleteListener,ItemClickListener{
    AdView mAdView;
    TextView mToolbarText,txtNoData;
    ImageView imgBack;
    RecyclerView recyclerSuggest;
    SuggestAdapter suggestAdapter;
    /**
     * Holds the parsed suggestions in reply order; the adapter receives this same list, and
     * onClick indexes into it by position.
     */
    private ArrayList<SuggestData> suggestArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbarText = findViewById(R.id.toolbar_title);
        mToolbarText.setText("Suggestion");
        imgBack = findViewById(R.id.imgBack);
        // The toolbar's back image starts DashboardActivity and finishes this screen, rather than
        // returning to whatever activity was below it.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SuggestActivity.this, DashboardActivity.class));
                finish();
            }
        });
        // Must run before the layout manager is set, because recyclerSuggest is only assigned
        // inside initialize; swapping these lines would dereference a null field.
        initialize();
        GridLayoutManager gridlayout = new GridLayoutManager(this, 2);
        recyclerSuggest.setLayoutManager(gridlayout);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: a new DashboardActivity is started and this activity
        // is finished.
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    private void initialize() {
        suggestArray=new ArrayList<>();
        recyclerSuggest = findViewById(R.id.recyclerSuggest);
        txtNoData = findViewById(R.id.txtNoData);
        callWebservice();
    }

    /**
     * Posts to the suggested-app endpoint; onTaskCompleted handles the reply under
     * ServiceCode.SUGGEST, the code passed here.
     */
    private void callWebservice() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://vod-api.example/letsdoit_vod/web_services/suggested_app");
        new MyVolleyPostMethod(this, map, ServiceCode.SUGGEST, true);
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case ServiceCode.SUGGEST:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("user_app");
                    // An empty user_app array shows the no-data text and hides the grid; a missing
                    // user_app key throws instead and is only logged.
                    if (jsonArray.length() <= 0) {
                        txtNoData.setVisibility(View.VISIBLE);
                        recyclerSuggest.setVisibility(View.GONE);
                    } else {
                        // Cleared so that a repeated reply replaces the list instead of appending
                        // to it.
                        suggestArray.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            // getString throws if any of these six keys is absent, which sends the
                            // loop into the catch below and leaves the grid unbound.
                            String id = jobj.getString("id");
                            String name = jobj.getString("name");
                            String image_url = jobj.getString("image_url");
                            String description = jobj.getString("description");
                            String link = jobj.getString("link");
                            String store = jobj.getString("store");
                            // Example: the 25-character name "The Quick Brown Fox Jumps" is cut to
                            // "The Quick Brown Fox ", whose last space is at index 19, giving "The
                            // Quick Brown Fox...". A name of 20 or fewer characters is kept whole,
                            // and a cut with no space keeps all 20 characters before the dots.
                            String movieName;
                            // Shorten long names at the last word boundary
                            if (name.length() > 20) {
                                String subStr = name.substring(0,20);
                                int lastSpace = subStr.lastIndexOf(" ");
                                movieName = (lastSpace >= 0 ? subStr.substring(0, lastSpace) : subStr)+"...";
                            } else {
                                movieName = name;
                            }
                            SuggestData model = new SuggestData();
                            model.setId(id);
                            model.setName(movieName);
                            model.setImage_url(image_url);
                            model.setDescription(description);
                            model.setLink(link);
                            model.setStore(store);
                            suggestArray.add(model);
                        }
                        txtNoData.setVisibility(View.GONE);
                        recyclerSuggest.setVisibility(View.VISIBLE);
                        // A new adapter is built for each reply, and the listener is attached so
                        // that item taps reach onClick below.
                        suggestAdapter = new SuggestAdapter(this, suggestArray,recyclerSuggest);
                        recyclerSuggest.setAdapter(suggestAdapter);
                        suggestAdapter.setClickListener(this);
                    }

                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
                break;
        }
    }

    @Override
    public void onTaskFailed(String response, int serviceCode) {

    }

    @Override
    public void onClick(View view, int position) {
        SuggestData suggest=suggestArray.get(position);
        // Store values are compared ignoring case. "other" opens the in-app web view with every
        // field, "google" tries an external viewer, and any other value does nothing.
        if(suggest.getStore().equalsIgnoreCase("other")){
            Bundle bundle = new Bundle();
            Intent i = new Intent(SuggestActivity.this, SuggestWebViewActivity.class);
            bundle.putString("id", suggest.getId());
            bundle.putString("image_url", suggest.getImage_url());
            bundle.putString("name", suggest.getName());
            bundle.putString("description", suggest.getDescription());
            bundle.putString("link", suggest.getLink());
            bundle.putString("store", suggest.getStore());
            i.putExtras(bundle);
            startActivity(i);
        }
        else if(suggest.getStore().equalsIgnoreCase("google")){
            getPackageName();
            try {
                // ACTION_VIEW lets the system choose an app for the link. If none can handle it,
                // ActivityNotFoundException falls back to the in-app web view, passing only the
                // name and link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggest.getLink().toString())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(SuggestActivity.this, SuggestWebViewActivity.class).putExtra("name", suggest.getName()).putExtra("link", suggest.getLink()));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner ad view's resources when it was assigned.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
