/*
 * Shows a "Contact Us" screen by reusing the about-us layout. onCreate sets the toolbar title,
 * styles the text view and posts a request for the "Contact Us" static page, and onTaskCompleted
 * writes the returned page text into that view. Unlike the about screen it loads no ad, and both
 * back paths open DashboardActivity.
 */
package com.pelneno.letsdoit.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

public class ContactActivity extends AppCompatActivity implements VolleyCompleteListener {

    TextView mToolbarText;

    ImageView imgBack;
    TextView msg_heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        // Because the about-us layout is reused, the ids toolbar, toolbar_title, imgBack and
        // messageheading must stay in activity_aboutus.
        setContentView(R.layout.activity_aboutus);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbarText = findViewById(R.id.toolbar_title);
        mToolbarText.setText("Contact Us");
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();
            }
        });
        // initialization runs before callWebservice so msg_heading is assigned before any reply
        // can write to it.
        initialization();
        callWebservice();

    }

    private void callWebservice() {
        HashMap<String, String> map = new HashMap<>();
        // The same endpoint serves the about screen; only the page_name value differs, selecting
        // which static page comes back.
        map.put("url", "http://vod-service.example/letsdoit_vod/web_services/staticContent");
        map.put("page_name", "Contact Us");
        new MyVolleyPostMethod(this, map, ServiceCode.CONTENT,true);
    }

    private void initialization() {
        Typeface.createFromAsset(getAssets(), "font/russo.ttf");
        // Only the font7 face is kept, and it is applied to the heading.
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "font/font7.otf");
        Typeface.createFromAsset(getAssets(), "font/font4.ttf");
        Typeface.createFromAsset(getAssets(), "font/font8.ttf");

        msg_heading = findViewById(R.id.messageheading);
        msg_heading.setTypeface(tf2);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }


    @Override
    public void onTaskCompleted(String response, int urlId) {
        switch (urlId){
            case ServiceCode.CONTENT:
                try {
                    // Expects a JSON object with a string "page"; a malformed reply or a missing
                    // key throws and is swallowed, so the heading keeps its layout text.
                    JSONObject jsonObject=new JSONObject(response);
                    String contact = jsonObject.getString("page");

                    msg_heading.setText(contact);

                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public void onTaskFailed(String response, int urlId) {

    }

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        // No ad view exists here, so only the superclass cleanup runs.
        super.onDestroy();
    }
}
