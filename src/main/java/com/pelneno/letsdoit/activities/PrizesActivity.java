/*
 * Shows a two-column grid of prizes fetched from the server, with a banner ad and a toolbar back
 * arrow. onCreate loads the ad and wires back navigation. It then calls initialize, which reads
 * the stored user id, binds the views and posts the prize request, and only after that attaches
 * the grid's layout manager. The reply comes back through onTaskCompleted, keyed by the service
 * code sent with the request, which refills prizeArray and installs a new PrizeAdapter. Both the
 * back arrow and the system back key open DashboardActivity and finish this screen.
 */
package com.pelneno.letsdoit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.adapter.PrizeAdapter;
import com.pelneno.letsdoit.models.Prize_model;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.services.SharedUtil;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizesActivity extends AppCompatActivity implements VolleyCompleteListener {

    /**
     * Prize rows parsed from the last usable response; cleared only once a non-empty prizes array
     * arrives, so an empty reply keeps whatever was shown before.
     */
    private ArrayList<Prize_model> prizeArray;
    RecyclerView recyclerPrize;
    PrizeAdapter prizeAdapter;
    TextView txtNoData;

    TextView mToolbarText;
    ImageView imgBack;
    String userid;
    AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prizes);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbarText = findViewById(R.id.toolbar_title);
        mToolbarText.setText("Prizes");
        imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same route as onBackPressed: start DashboardActivity and finish this activity
                // rather than popping back.
                Intent goBack = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(goBack);
                finish();
            }
        });
        // initialize must run before setLayoutManager because recyclerPrize is only looked up
        // inside it; reversing the order would dereference a null field.
        initialize();
        GridLayoutManager gridlayout = new GridLayoutManager(this, 2);
        recyclerPrize.setLayoutManager(gridlayout);
    }

    @Override
    public void onBackPressed() {
        Intent goBack = new Intent(this, DashboardActivity.class);
        startActivity(goBack);
        finish();
    }

    private void initialize() {

        userid = new SharedUtil(PrizesActivity.this).getUserDetails().getId();
        prizeArray = new ArrayList<>();
        recyclerPrize = findViewById(R.id.recyclerPrizes);
        txtNoData = findViewById(R.id.txtNoData);
        // The request is issued last, after txtNoData and recyclerPrize are bound, so both views
        // exist when onTaskCompleted uses them.
        callWebservice();
    }

    private void callWebservice() {

        HashMap<String, String> params = new HashMap<>();
        // The endpoint travels inside the params map under the "url" key rather than as a separate
        // argument.
        params.put("url", "http://vod-api.example/letsdoit_vod/web_services/playonprizes");
        // ServiceCode.PRIZE is the tag onTaskCompleted switches on to pick the prize-parsing case.
        new MyVolleyPostMethod(this, params, ServiceCode.PRIZE, true);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Routes the raw response text by the service code that started the request; codes not
        // listed are ignored.
        switch (serviceCode) {
            case ServiceCode.PRIZE:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if "prizes" is missing or not an array, which drops to
                    // the catch below and only logs, leaving the screen unchanged.
                    JSONArray jsonArray = jsonObject.getJSONArray("prizes");
                    if (jsonArray.length() > 0) {
                        // Cleared just before refilling so repeated responses don't stack; if a
                        // later item is missing a field, the loop aborts with the list partly
                        // refilled while the previously attached adapter stays in place.
                        prizeArray.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            // Every field is read with getString, so each item needs all seven
                            // keys; one missing key ends the whole parse.
                            String prizes_id = jobj.getString("prizes_id");
                            String name = jobj.getString("name");
                            String image = jobj.getString("image");
                            String rewardingpoint = jobj.getString("rewardingpoint");
                            String lang_id = jobj.getString("lang_id");
                            String createddate = jobj.getString("createddate");
                            String status = jobj.getString("status");

                            Prize_model model = new Prize_model();
                            model.setPrizes_id(prizes_id);
                            model.setName(name);
                            model.setImage(image);
                            model.setRewardingpoint(rewardingpoint);
                            model.setLang_id(lang_id);
                            model.setCreateddate(createddate);
                            model.setStatus(status);
                            prizeArray.add(model);
                        }
                        if (prizeArray.size() == 0) {
                            txtNoData.setVisibility(View.VISIBLE);
                            recyclerPrize.setVisibility(View.GONE);

                        } else {
                            txtNoData.setVisibility(View.GONE);
                            recyclerPrize.setVisibility(View.VISIBLE);
                            // A new adapter is built for each response instead of notifying the
                            // old one; it receives the same prizeArray instance and the recycler.
                            prizeAdapter = new PrizeAdapter(PrizesActivity.this, prizeArray, recyclerPrize);
                            recyclerPrize.setAdapter(prizeAdapter);
                        }
                    } else {
                        // An empty prizes array only shows this toast; txtNoData is not made
                        // visible on this path.
                        Toast.makeText(PrizesActivity.this, "No Prizes", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
                break;
            // Redeem replies carry "status" and "message"; a status of "1" (case ignored) gets a
            // short toast and anything else a long one, both showing the server's message text.
            case ServiceCode.REDEEMPOINTSPRIZES:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A malformed redeem reply is only printed; no toast appears.
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onTaskFailed(String response, int serviceCode) {

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner ad once the activity is being destroyed.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

}
